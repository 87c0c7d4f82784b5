/*
 * Holds final title and subtitle TextView references, stored by the constructor after the binding
 * component, root view and local field count are handed to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding4 extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;

    public TwoTextBinding4(Object layoutComponent, View view, int i, TextView title, TextView subtitle) {
        super(layoutComponent, view, i);
        this.titleText = title;
        this.subtitleText = subtitle;
    }
}
