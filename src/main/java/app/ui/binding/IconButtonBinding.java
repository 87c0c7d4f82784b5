/*
 * Abstract holder for a button, a title text view and an icon image view. The constructor stores
 * each in a final public field once, and subclasses pass in the views they map.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconButtonBinding extends ViewDataBinding {

    public final Button actionButton;
    public final TextView titleText;
    public final ImageView iconView;

    public IconButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton, TextView titleText, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.iconView = iconView;
    }

}
