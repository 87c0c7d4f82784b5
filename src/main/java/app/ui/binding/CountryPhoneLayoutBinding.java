/*
 * Concrete binding for the phone-entry layout. It resolves seven views from the inflated root and
 * routes the phone field's after-text-changed callback through a TextChangeForwarder back to this
 * class. From there each edit goes to the MobileViewModel, if one is set. Dirty bits in
 * mDirtyFlags decide what executeBindings redoes: bit 2, set by invalidateAll, passes one label to
 * FontHelper.setFont and attaches the text watcher. Bit 1, set by setPhoneViewModel, is cleared by
 * executeBindings without any view work.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.firebase.ui.auth.ui.phone.CountryListSpinner;
import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.R;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditText;

import account.profile.viewmodel.MobileViewModel;

import app.util.FontHelper;
import app.signup.listeners.TextChangeForwarder;

public class CountryPhoneLayoutBinding extends CountryPhoneBinding implements TextChangeForwarder.TextChangeListener {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps resource ids to slots 3 to 6 of the bindings array. Slots 0 to 2 hold the other three
    * views, which the constructor reads as the scroll view, the phone field and the label.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll replaces it
    * with 2.
    */
   public long mDirtyFlags = -1L;
   public final TextView mboundView2;
   public final TextViewBindingAdapter.AfterTextChanged androidTextAttrChanged;

   static {
      sViewsWithIds.put(R.id.tempView, 3);
      sViewsWithIds.put(R.id.country_list, 4);
      sViewsWithIds.put(R.id.phone_layout, 5);
      sViewsWithIds.put(R.id.imgClear, 6);
   }

   public CountryPhoneLayoutBinding(DataBindingComponent bindingComponent, View root) {
      // 7 is the length of the bindings array, one slot for each index from 0 to 6.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   public CountryPhoneLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot indexes must match the id table: 4 country list, 6 clear icon, 5 phone layout, 0
      // scroll view, 3 temp view, 1 phone field. A wrong index throws ClassCastException here.
      super(bindingComponent, root, 0, (CountryListSpinner)bindings[4], (ImageView)bindings[6], (TextInputLayout)bindings[5], (ScrollView)bindings[0], (TextInputLayout)bindings[3], (FirebaseUiEditText)bindings[1]);
      this.mboundView2 = (TextView)bindings[2];
      this.mboundView2.setTag(null);
      this.scrollView.setTag(null);
      this.validationPhoneInput.setTag(null);
      this.setRootTag(root);
      // Built with this binding as its listener and 1 as the source id. onTextEdited ignores the
      // id.
      this.androidTextAttrChanged = new TextChangeForwarder(this, 1);
      // Must follow the assignment above, because the rebind it requests runs executeBindings,
      // which attaches androidTextAttrChanged.
      this.invalidateAll();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigns rather than ORs, so any pending bits are replaced by bit 2 alone.
         this.mDirtyFlags = 2L;
      }
      this.requestRebind();
   }

   @Override
   public void setPhoneViewModel(MobileViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         // ORs so that other pending bits such as 2 survive until the next executeBindings.
         this.mDirtyFlags |= 1L;
      }
      this.notifyPropertyChanged(12);
      super.requestRebind();
   }

   @Override
   public final void onTextEdited(int sourceId, Editable editable) {
      MobileViewModel viewModel = this.viewModel;
      if(viewModel != null) {
         // Edits made before a view model is set are ignored.
         viewModel.onMobileChanged(editable);
      }
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Reads and clears the flags under the lock, so changes that arrive while the views are
         // updated are kept for the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      if((dirtyFlags & 2L) != 0L) {
         FontHelper.setFont(this.mboundView2, "openSans");
         // Only the after-text-changed slot is filled; the before, on and attribute-changed
         // arguments are null.
         TextViewBindingAdapter.setTextWatcher(this.validationPhoneInput, null, null, this.androidTextAttrChanged, null);
      }
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
       // 12 is the binding id that setPhoneViewModel notifies
       if (12 == variableId) {
           setPhoneViewModel((MobileViewModel) variable);
           return true;
       }
       // Any id other than 12 is rejected with false.
       return false;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // The constructor passes 0 as the local field count, so no observed fields exist to report a
      // change.
      return false;
   }
}
