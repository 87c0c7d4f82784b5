/*
 * Abstract holder for a linear container and a ViewPager, stored once in final public fields by
 * the constructor for subclasses that map them from a layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class PagerLayoutBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ViewPager pager;

    public PagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.pager = pager;
    }

}
