/*
 * Abstract holder for a divider view and two text views, kept in final public fields that the
 * constructor sets once. DividerRowBinding in this package extends it and passes in the views it
 * maps from the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DividerLabelBinding extends ViewDataBinding {

    public final View divider;
    public final TextView titleText;
    public final TextView subtitleText;

    public DividerLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
