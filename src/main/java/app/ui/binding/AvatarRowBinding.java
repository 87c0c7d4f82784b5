/*
 * Holds final references to a row's title text, icon and row layout. The constructor passes the
 * binding component, root and observed-field count to ViewDataBinding, then stores the three
 * views. The class is abstract, so a subclass has to supply them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AvatarRowBinding extends ViewDataBinding {
    public final TextView titleText;
    public final ImageView iconView;
    public final LinearLayout rowLayout;
    
    public AvatarRowBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final TextView titleText,final ImageView iconView,final LinearLayout rowLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.rowLayout = rowLayout;
    }
}
