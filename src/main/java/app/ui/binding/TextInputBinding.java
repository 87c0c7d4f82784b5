/*
 * Abstract binding that stores a Material text input field and a text input layout in final
 * fields. Both are assigned once by a concrete subclass's constructor call, field first and layout
 * second.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TextInputBinding extends ViewDataBinding {
    public final TextInputEditText inputField;

    public final TextInputLayout inputLayout;

    public TextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputEditText inputField, TextInputLayout inputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }
}
