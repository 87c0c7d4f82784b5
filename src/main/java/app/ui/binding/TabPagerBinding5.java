/*
 * Abstract holder for a tabbed pager screen: a root relative layout, a divider view, a TabLayout
 * and a custom view pager. The constructor stores each in a final public field once, and
 * subclasses pass them in from their mapped layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.valterix.ui.ValterixViewPager;

public abstract class TabPagerBinding5 extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final View divider;
    public final TabLayout tabLayout;
    public final ValterixViewPager viewPager;

    public TabPagerBinding5(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, View divider, TabLayout tabLayout, ValterixViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
