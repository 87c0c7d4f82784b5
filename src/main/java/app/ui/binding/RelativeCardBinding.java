/*
 * Abstract holder for a card with title, detail and footer text views, a divider view and a
 * relative content layout. The constructor assigns each to a final public field once, so
 * subclasses must keep the parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeCardBinding extends ViewDataBinding {

    public final TextView titleText;
    public final View divider;
    public final RelativeLayout contentLayout;
    public final TextView detailText;
    public final TextView footerText;

    public RelativeCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, View divider, RelativeLayout contentLayout, TextView detailText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.detailText = detailText;
        this.footerText = footerText;
    }

}
