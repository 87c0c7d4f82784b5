/*
 * Abstract binding for a row holding a Switch, its container, and a title and a subtitle text
 * view. The constructor stores each of them once in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SwitchRowBinding extends ViewDataBinding {
    public final RelativeLayout rowContainer;

    public final TextView subtitleText;

    public final Switch toggleSwitch;

    public final TextView titleText;

    /**
     * titleText and subtitleText share a type, so a subclass passing them in the wrong order still
     * compiles.
     */
    public SwitchRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Switch toggleSwitch, RelativeLayout rowContainer, TextView titleText,
        TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggleSwitch = toggleSwitch;
        this.rowContainer = rowContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
