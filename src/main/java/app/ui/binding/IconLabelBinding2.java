/*
 * Holds final references to an icon ImageView and a label TextView, which a concrete subclass
 * supplies from the inflated layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    /**
     * Initialises ViewDataBinding, then stores both views unchanged.
     */
    public IconLabelBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconImage, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

}
