/*
 * Holds final references to a FloatingActionButton, a ViewPager and a TabLayout, which a concrete
 * subclass maps from the layout and passes in together.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class TabbedPagerBinding2 extends ViewDataBinding {

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final ViewPager contentPager;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Initialises ViewDataBinding first, then stores the three views in parameter order.
     */
    public TabbedPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton addButton, ViewPager contentPager, TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.contentPager = contentPager;
        this.tabLayout = tabLayout;
    }

}
