/*
 * Abstract holder for a sign-up form layout: name, employee id and employer email inputs, the
 * icons beside them, two text input layouts, a registration button, and the surrounding scroll and
 * container views. The constructor passes the component, root and local field count to
 * ViewDataBinding and stores each of the nineteen views in a final field, set only there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class SignUpFormBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRegistration;

  /**
   * edFirstName, edLastName, employeeId and employerEmailInput are plain EditText fields, separate
   * from the two TextInputLayout fields further down.
   */
  @NonNull
  public final EditText edFirstName;

  @NonNull
  public final EditText edLastName;

  @NonNull
  public final EditText employeeId;

  @NonNull
  public final EditText employerEmailInput;

  /**
   * firstIcon to fourthIcon, imgEmailVerify and imgUserName are six distinct ImageView fields.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView imgEmailVerify;

  @NonNull
  public final ImageView imgUserName;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final LinearLayout llRegistration;

  /**
   * signUpEmailLayout and tlEmployeeId are the only TextInputLayout views in this binding.
   */
  @NonNull
  public final TextInputLayout signUpEmailLayout;

  @NonNull
  public final TextInputLayout tlEmployeeId;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final RelativeLayout topViewLayout;

  @NonNull
  public final ScrollView userRegistration;

  @NonNull
  public final TextView welcome;

  @NonNull
  public final TextView white;

  public SignUpFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRegistration, EditText edFirstName, EditText edLastName, EditText employeeId,
      EditText employerEmailInput, ImageView firstIcon, ImageView fourthIcon,
      ImageView imgEmailVerify, ImageView imgUserName, ImageView secondIcon, ImageView thirdIcon,
      LinearLayout llRegistration, TextInputLayout signUpEmailLayout,
      TextInputLayout tlEmployeeId, RelativeLayout topView, RelativeLayout topViewLayout,
      ScrollView userRegistration, TextView welcome, TextView white) {
    // The local field count tells the parent how many observables a subclass may watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegistration = btnRegistration;
    this.edFirstName = edFirstName;
    this.edLastName = edLastName;
    this.employeeId = employeeId;
    this.employerEmailInput = employerEmailInput;
    this.firstIcon = firstIcon;
    this.fourthIcon = fourthIcon;
    this.imgEmailVerify = imgEmailVerify;
    this.imgUserName = imgUserName;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.llRegistration = llRegistration;
    this.signUpEmailLayout = signUpEmailLayout;
    this.tlEmployeeId = tlEmployeeId;
    this.topView = topView;
    this.topViewLayout = topViewLayout;
    this.userRegistration = userRegistration;
    this.welcome = welcome;
    this.white = white;
  }
}
