/*
 * Abstract base that passes the component, root and observed-field count to ViewDataBinding and
 * holds one label view for subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextItemBinding extends ViewDataBinding {

    // views
    public final TextView txtLabel;

    public TextItemBinding(Object component, View root, int localFieldCount
            , TextView txtLabel
    ) {
        super(component, root, localFieldCount);
        this.txtLabel = txtLabel;
    }

}
