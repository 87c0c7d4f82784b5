/*
 * Abstract binding holding a content frame, a root RelativeLayout and an AppCompat toolbar. Each
 * is set once in the constructor from views that a concrete subclass supplies in that order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarContainerBinding extends ViewDataBinding {
    public final FrameLayout contentFrame;

    public final RelativeLayout rootLayout;

    public final Toolbar toolbar;

    public ToolbarContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout contentFrame, RelativeLayout rootLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }
}
