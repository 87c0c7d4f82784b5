/*
 * Abstract base binding that stores five views passed in by a subclass constructor as public final
 * fields and adds no binding logic of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxRowBinding2 extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    public CheckBoxRowBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox checkBox, ImageView icon, TextView titleText, TextView subtitleText,
        TextView valueText) {
        // The three TextView arguments arrive as title, subtitle, value; because they share a
        // type, a subclass call that mixes up their order still compiles.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }
}
