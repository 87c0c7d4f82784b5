/*
 * Exposes an icon image and two text views as public final fields, set once from views a subclass
 * has already looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageTextBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final TextView valueText;
    public final TextView valueText2;
    /**
     * valueText and valueText2 share a type, so only their argument order decides which view each
     * field holds.
     */
    public AbstractImageTextBinding(Object bindingComponent, View root, int localFieldCount,

                                       ImageView iconImage, TextView valueText, TextView valueText2) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.valueText2 = valueText2;
    }
}
