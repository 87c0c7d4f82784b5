/*
 * Holds the views of a sign-up form: email and password TextInputLayout wrappers, first and last
 * name inputs, two clear buttons, a form container and the scrolling container. It also carries a
 * SignUpViewModel field, with setViewModel left abstract for a subclass to implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.ClearTextImageView;
import com.valterix.valterix.ClearTextImageView2;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditTextMain;

import com.app.core.signup.viewmodel.SignUpViewModel;

public abstract class SignUpFormBinding2 extends ViewDataBinding {
  public final TextInputLayout emailInputLayout;

  public final FirebaseUiEditTextMain firstNameInput;

  public final FirebaseUiEditTextMain lastNameInput;

  public final TextInputLayout passwordInputLayout;

  public final ClearTextImageView clearEmailButton;

  public final ClearTextImageView2 clearPasswordButton;

  public final LinearLayout formContainer;

  public final ScrollView scrollContainer;

  /**
   * The constructor does not set this field, so it stays null until a subclass assigns it, for
   * example in setViewModel.
   */
  public SignUpViewModel mViewModel;

  /**
   * Stores the eight views after the superclass call; the view model is not among the arguments.
   */
  public SignUpFormBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout emailInputLayout, FirebaseUiEditTextMain firstNameInput,
      FirebaseUiEditTextMain lastNameInput, TextInputLayout passwordInputLayout,
      ClearTextImageView clearEmailButton, ClearTextImageView2 clearPasswordButton,
      LinearLayout formContainer, ScrollView scrollContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailInputLayout = emailInputLayout;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.passwordInputLayout = passwordInputLayout;
    this.clearEmailButton = clearEmailButton;
    this.clearPasswordButton = clearPasswordButton;
    this.formContainer = formContainer;
    this.scrollContainer = scrollContainer;
  }

  /**
   * Each concrete subclass decides how the view model is stored and whether a rebind follows.
   */
  public abstract void setViewModel(SignUpViewModel viewModel);
}
