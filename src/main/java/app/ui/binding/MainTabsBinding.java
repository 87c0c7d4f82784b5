package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valterix.ui.ValterixViewPager;

/**
 * Views for a screen with a collapsing app bar and tabs. pager is a ValterixViewPager, the same
 * type TabbedScreenBinding casts its slot 3 to.
 */
public abstract class MainTabsBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final CoordinatorLayout coordinator;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView headerImage;
    public final RelativeLayout contentLayout;
    public final View divider;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ValterixViewPager pager;
    
    /**
     * Arguments are stored by position. titleText and subtitleText are both TextView, so their
     * order must be kept by hand.
     */
    public MainTabsBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final AppBarLayout appBar,final CoordinatorLayout coordinator,final CollapsingToolbarLayout collapsingToolbar,final ImageView headerImage,final RelativeLayout contentLayout,final View divider,final TabLayout tabLayout,final Toolbar toolbar,final TextView titleText,final TextView subtitleText,final ValterixViewPager pager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.collapsingToolbar = collapsingToolbar;
        this.headerImage = headerImage;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }
}
