/*
 * Holds final references to a list screen's title, ListView, three RelativeLayouts, counter text
 * and an included bar. The constructor passes the binding component, root and observed-field count
 * to ViewDataBinding, then stores each reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.ViewStubProxy;

/**
 * includedBar has the same ViewStubProxy type as the field in FoyerScreenBinding.
 */
public abstract class ListScreenBinding extends ViewDataBinding {
    public final TextView titleText;
    public final ListView listView;
    /**
     * leftLayout, centerLayout and rightLayout have the same type, so their order in the
     * constructor call alone decides which view each one refers to.
     */
    public final RelativeLayout leftLayout;
    public final RelativeLayout centerLayout;
    public final RelativeLayout rightLayout;
    public final TextView counterText;
    /**
     * A ViewStubProxy rather than a view: its getRoot() stays null until the stub has been
     * inflated, so callers must check before using the bar's views.
     */
    public final ViewStubProxy includedBar;
    
    public ListScreenBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final TextView titleText,final ListView listView,final RelativeLayout leftLayout,final RelativeLayout centerLayout,final RelativeLayout rightLayout,final TextView counterText, final ViewStubProxy includedBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.listView = listView;
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
        this.counterText = counterText;
        this.includedBar = includedBar;
    }
}
