/*
 * Holds the views of a phone-entry layout and a MobileViewModel slot for a subclass to fill.
 * CountryPhoneLayoutBinding passes the views to the constructor from its bindings array and
 * implements setPhoneViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.firebase.ui.auth.ui.phone.CountryListSpinner;
import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditText;

import account.profile.viewmodel.MobileViewModel;

public abstract class CountryPhoneBinding extends ViewDataBinding {
   public final CountryListSpinner countryList;
   public final ImageView imgClear;
   public final TextInputLayout phoneLayout;
   public final ScrollView scrollView;
   public final TextInputLayout tempView;
   public final FirebaseUiEditText validationPhoneInput;
   /**
    * Not final and not set by the constructor, so it is null until setPhoneViewModel runs.
    * onTextEdited checks it for null before use.
    */
   public MobileViewModel viewModel;

   public CountryPhoneBinding(Object bindingComponent, View root, int localFieldCount, CountryListSpinner countryList, ImageView imgClear, TextInputLayout phoneLayout, ScrollView scrollView, TextInputLayout tempView, FirebaseUiEditText validationPhoneInput) {
      super(bindingComponent, root, localFieldCount);
      this.countryList = countryList;
      this.imgClear = imgClear;
      this.phoneLayout = phoneLayout;
      this.scrollView = scrollView;
      this.tempView = tempView;
      this.validationPhoneInput = validationPhoneInput;
   }

   /**
    * The implementation stores the model, ORs dirty bit 1 into its flags, notifies property id 12
    * and requests a rebind.
    */
   public abstract void setPhoneViewModel(MobileViewModel viewModel);
}
