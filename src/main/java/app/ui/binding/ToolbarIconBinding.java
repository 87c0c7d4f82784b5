/*
 * Holds final references to an ImageView and a nested TextInputBinding2, both supplied by a
 * concrete subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarIconBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconImage;

    /**
     * A nested binding for an included layout rather than a view; its views are reached through
     * this object.
     */
    @NonNull
    public final TextInputBinding2 contentView;

    public ToolbarIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconImage, TextInputBinding2 contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.contentView = contentView;
    }

}
