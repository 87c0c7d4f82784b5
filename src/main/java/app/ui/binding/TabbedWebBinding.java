/*
 * Abstract holder for a screen with a collapsing app bar, tabs over a ViewPager, two frame
 * containers, a nested scroll view and a web view, all inside a CoordinatorLayout. The constructor
 * passes the component, root and local field count to ViewDataBinding and stores each view in a
 * final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valterix.ui.ValterixWebView;

public abstract class TabbedWebBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout flContainer1;

  @NonNull
  public final FrameLayout flContainer2;

  @NonNull
  public final CoordinatorLayout flMain;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ViewPager vpPager;

  @NonNull
  public final TabLayout vpTabs;

  @NonNull
  public final ValterixWebView wvWebView;

  public TabbedWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar, FrameLayout flContainer1,
      FrameLayout flContainer2, CoordinatorLayout flMain, NestedScrollView nestedScroll,
      ViewPager vpPager, TabLayout vpTabs, ValterixWebView wvWebView) {
    // The local field count sets how many observables a subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.flContainer1 = flContainer1;
    this.flContainer2 = flContainer2;
    this.flMain = flMain;
    this.nestedScroll = nestedScroll;
    // vpTabs and vpPager are stored separately; this class does not connect them to each other.
    this.vpPager = vpPager;
    this.vpTabs = vpTabs;
    this.wvWebView = wvWebView;
  }
}
