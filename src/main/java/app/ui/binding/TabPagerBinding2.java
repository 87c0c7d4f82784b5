/*
 * Holds a ViewPager, a TabLayout and a divider view as final fields, so a subclass has one place
 * to supply the views of a tabbed pager layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding2 extends ViewDataBinding {
  public final ViewPager viewPager;

  public final View tabDivider;

  public final TabLayout tabLayout;

  /**
   * Stores the three views after ViewDataBinding setup.
   */
  public TabPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewPager, View tabDivider, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.tabDivider = tabDivider;
    this.tabLayout = tabLayout;
  }
}
