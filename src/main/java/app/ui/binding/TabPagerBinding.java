/*
 * Abstract binding whose four view fields are final and assigned once by the constructor from
 * views that a concrete subclass passes in. It declares no variable, so it only exposes views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.valterix.ui.ValterixViewPager;

/**
 * Holds a TabLayout, its container and divider, and a ValterixViewPager.
 */
public abstract class TabPagerBinding extends ViewDataBinding {
    public final ValterixViewPager pager;

    public final RelativeLayout tabContainer;

    public final View tabDivider;

    public final TabLayout tabLayout;

    /**
     * The divider is typed as a plain View, so any view passed there compiles.
     */
    public TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout tabContainer, View tabDivider, TabLayout tabLayout,
        ValterixViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabContainer = tabContainer;
        this.tabDivider = tabDivider;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }
}
