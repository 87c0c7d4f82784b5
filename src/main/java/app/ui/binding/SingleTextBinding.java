/*
 * Abstract binding that keeps the one text view of its layout in a final field, assigned by a
 * subclass constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {
    public final TextView messageText;

    public SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
    }
}
