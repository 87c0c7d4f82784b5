/*
 * Holds final references to a text input, its icon and the TextInputLayout. The constructor passes
 * the binding component, root and observed-field count to ViewDataBinding before storing the three
 * views, and none of them can be reassigned afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFieldBinding extends ViewDataBinding {
    public final EditText inputField;
    public final ImageView iconView;
    public final TextInputLayout inputLayout;
    
    public InputFieldBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final EditText inputField,final ImageView iconView,final TextInputLayout inputLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.iconView = iconView;
        this.inputLayout = inputLayout;
    }
}
