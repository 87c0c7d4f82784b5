/*
 * Abstract base for a screen binding that holds the screen's header, sub-header, edit text, scroll
 * view and supporting views, together with a VerifyMobileViewModel field. The constructor stores
 * each view reference it is given in a final field, so the views are fixed for the life of the
 * binding. Setting the model is left to subclasses through the abstract setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.newsignup.firebaseui.FirebaseScreenHeader;
import com.valterix.valterix.newsignup.firebaseui.FirebaseScreenSubHeader;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditText;

import mobile.verification.VerifyMobileViewModel;

public abstract class FirebaseScreenBinding extends ViewDataBinding {
  /**
   * Public and not final; no code in this class assigns it.
   */
  public VerifyMobileViewModel mViewModel;

  @NonNull
  public final TextInputLayout employerEmailLayout;

  @NonNull
  public final ImageView imgEmailVerify;

  @NonNull
  public final LinearLayout llSignIn;

  @NonNull
  public final ScrollView loginScroll;

  @NonNull
  public final FirebaseUiEditText loginUsername;

  @NonNull
  public final FirebaseScreenHeader tvOops;

  @NonNull
  public final TextView tvPhoneBody;

  @NonNull
  public final TextView tvPhoneFooter;

  @NonNull
  public final FirebaseScreenSubHeader tvPhoneHeader;

  public FirebaseScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout employerEmailLayout, ImageView imgEmailVerify, LinearLayout llSignIn,
      ScrollView loginScroll, FirebaseUiEditText loginUsername, FirebaseScreenHeader tvOops,
      TextView tvPhoneBody, TextView tvPhoneFooter, FirebaseScreenSubHeader tvPhoneHeader) {
    // The local field count tells ViewDataBinding how many observables a subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.employerEmailLayout = employerEmailLayout;
    this.imgEmailVerify = imgEmailVerify;
    this.llSignIn = llSignIn;
    this.loginScroll = loginScroll;
    this.loginUsername = loginUsername;
    this.tvOops = tvOops;
    this.tvPhoneBody = tvPhoneBody;
    this.tvPhoneFooter = tvPhoneFooter;
    this.tvPhoneHeader = tvPhoneHeader;
  }

  /**
   * Subclasses decide how a new model is stored and what it marks dirty.
   */
  public abstract void setViewModel(VerifyMobileViewModel viewModel);
}
