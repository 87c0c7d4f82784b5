/*
 * Abstract binding base for an email sign-up form. It stores four views passed in by a subclass
 * and declares setViewModel for attaching an EmailViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.ClearTextImageView;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditTextMain;

import app.email.viewmodel.EmailViewModel;

public abstract class SignUpFormBinding3 extends ViewDataBinding  {

    /**
     * This field is neither final nor set by the constructor, so it is null until assigned after
     * construction.
     */
    public EmailViewModel mViewModel;
    public final TextInputLayout textInputLayout;
    public final ClearTextImageView clearTextImage;
    public final ScrollView scrollView;
    public final FirebaseUiEditTextMain firebaseEditText;

    public SignUpFormBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputLayout textInputLayout
        , ClearTextImageView clearTextImage
        , ScrollView scrollView
        , FirebaseUiEditTextMain firebaseEditText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textInputLayout = textInputLayout;
        this.clearTextImage = clearTextImage;
        this.scrollView = scrollView;
        this.firebaseEditText = firebaseEditText;
    }
    /**
     * Subclasses implement this; the base class itself never calls it.
     */
    public abstract void setViewModel(EmailViewModel ViewModel);

}
