/*
 * Abstract binding for a card with header and body containers, a separator and three text views.
 * The constructor receives them from a concrete subclass and stores each once in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OverviewCardBinding extends ViewDataBinding {
    public final RelativeLayout bodyContainer;

    public final TextView footerText;

    public final RelativeLayout headerContainer;

    public final View separator;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * titleText, valueText and footerText share a type and are matched by position only, so
     * callers must keep this parameter order.
     */
    public OverviewCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout headerContainer, View separator, RelativeLayout bodyContainer,
        TextView titleText, TextView valueText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerContainer = headerContainer;
        this.separator = separator;
        this.bodyContainer = bodyContainer;
        this.titleText = titleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }
}
