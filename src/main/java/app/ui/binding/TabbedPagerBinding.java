/*
 * Abstract binding base that holds a tabbed layout's panel, divider, tab strip and pager as final
 * fields. Subclasses map the layout and pass these views into the constructor, and localFieldCount
 * goes to ViewDataBinding to size observable tracking.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.valterix.ui.ValterixViewPager;

public abstract class TabbedPagerBinding extends ViewDataBinding {

    public final View divider;
    public final RelativeLayout panelLayout;
    public final TabLayout tabLayout;
    public final ValterixViewPager viewPager;

    public TabbedPagerBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout panelLayout, View divider, TabLayout tabLayout, ValterixViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.panelLayout = panelLayout;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
