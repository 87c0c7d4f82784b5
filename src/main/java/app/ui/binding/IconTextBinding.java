/*
 * Holds final references to an icon, a label and their row layout. ViewDataBinding receives the
 * binding component, root and observed-field count first. The fields match AvatarRowBinding, but
 * here the icon comes before the text in the parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView labelText;
    public final LinearLayout rowLayout;
    
    public IconTextBinding(final Object bindingComponent, final View root, 
        final int localFieldCount, final ImageView iconView,final TextView labelText,final LinearLayout rowLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.labelText = labelText;
        this.rowLayout = rowLayout;
    }
}
