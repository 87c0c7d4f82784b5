/*
 * Pairs a Material TextInputLayout with a TextInputEditText as final fields, stored after the
 * constructor hands the binding component, root and local field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TextInputBinding2 extends ViewDataBinding {
        public final TextInputEditText inputEdit;
            public final TextInputLayout inputLayout;
    public TextInputBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText inputEdit
            , TextInputLayout inputLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputEdit = inputEdit;
            this.inputLayout = inputLayout;
    }
}
