/*
 * Abstract binding for the mobile number verification fragment layout. It exposes ten views as
 * final fields, plus an SmsCodeViewModel slot, and leaves setViewModel to subclasses. The static
 * inflate methods are the entry point: they inflate R.layout.fragment_mobile_number_verification
 * through ViewDataBinding.inflateInternal, which creates the binding class registered for that
 * layout, and cast the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.signup.verify.SmsCodeViewModel;
import com.valterix.valterix.R;

public abstract class MobileNumberVerificationBinding extends ViewDataBinding {
   public final TextView headingText;
   public final ImageView logoImage;
   public final EditText mobileNumberInput;
   public final RelativeLayout rootLayout;
   public final RelativeLayout contentLayout;
   public final View separator;
   public final TextView hintText;
   public final TextView errorText;
   public final TextView actionText;
   public final TextView footerText;
   /**
    * Null until something assigns it; nothing in this class writes it.
    */
   public SmsCodeViewModel viewModel;

   public MobileNumberVerificationBinding(Object dataBindingComponent, View root, int localFieldCount, TextView headingText, ImageView logoImage, EditText mobileNumberInput, RelativeLayout rootLayout, RelativeLayout contentLayout, View separator, TextView hintText, TextView errorText, TextView actionText, TextView footerText) {
      super(dataBindingComponent, root, localFieldCount);
      this.headingText = headingText;
      this.logoImage = logoImage;
      this.mobileNumberInput = mobileNumberInput;
      this.rootLayout = rootLayout;
      this.contentLayout = contentLayout;
      this.separator = separator;
      this.hintText = hintText;
      this.errorText = errorText;
      this.actionText = actionText;
      this.footerText = footerText;
   }

   public abstract void setViewModel(SmsCodeViewModel viewModel);

   /**
    * Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one was
    * set.
    */
   public static MobileNumberVerificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static MobileNumberVerificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // The cast fails with a ClassCastException if the layout's binding is not a
      // MobileNumberVerificationBinding. With attachToRoot true, the inflated view is added to
      // root.
      return (MobileNumberVerificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mobile_number_verification, root, attachToRoot, component);
   }
}
