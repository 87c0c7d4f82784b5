/*
 * Abstract base binding that holds a single TextView, supplied by a subclass constructor along
 * with the binding component, root and local field count, and adds no binding logic of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding7 extends ViewDataBinding {

    @NonNull
    public final TextView messageText;

    public SingleTextBinding7(Object _bindingComponent, View _root, int _localFieldCount,
        TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
    }
}
