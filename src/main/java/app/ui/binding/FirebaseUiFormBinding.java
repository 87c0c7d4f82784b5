/*
 * Abstract holder for a name-entry form: a custom edit text, a clear button, a text input layout,
 * a linear container and a scroll view. The constructor stores each in a final public field once.
 * The name-entry view model sits in a plain public field, and subclasses implement setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.ClearTextImageView;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditTextMain;

import app.signup.name.NameEntryViewModel;

public abstract class FirebaseUiFormBinding extends ViewDataBinding {

    public final FirebaseUiEditTextMain editText;
    public final ClearTextImageView clearButton;
    public final TextInputLayout inputLayout;
    public final LinearLayout container;
    public final ScrollView scrollView;
    /**
     * The constructor never sets this field, so it is null until something assigns it.
     */
    public NameEntryViewModel viewModel;

    public FirebaseUiFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FirebaseUiEditTextMain editText, ClearTextImageView clearButton, TextInputLayout inputLayout, LinearLayout container
        , ScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.clearButton = clearButton;
        this.inputLayout = inputLayout;
        this.container = container;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(NameEntryViewModel viewModel);

}
