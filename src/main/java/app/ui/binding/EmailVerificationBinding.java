/*
 * Connects an SmsCodeViewModel to a verification layout. A text label read from the model fills
 * hintText, and a boolean from the model enables headingText. Text edited in mobileNumberInput
 * goes to the model's onCodeChanged, and clicks on headingText call submitCode. All pending work
 * is held in one bit mask, mDirtyFlags, whose four bits are listed in the flag mapping at the end
 * of the class. Setters and observable callbacks set bits under the object lock. executeBindings
 * takes the mask and clears it in one locked step, then rewrites only the views whose bits were
 * set.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valterix.valterix.R;

import app.signup.listeners.ClickCallback;
import app.signup.listeners.TextChangeForwarder;
import app.signup.verify.SmsCodeViewModel;
import app.util.FontHelper;
import app.util.FontHelper;

/**
 * Implements both listener interfaces so that the TextChangeForwarder and ClickCallback built in
 * the constructor can call back into this binding.
 */
public class EmailVerificationBinding extends MobileNumberVerificationBinding implements TextChangeForwarder.TextChangeListener, ClickCallback.ClickCallbackListener{
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids of views that have ids but no expressions to their fixed slots 8 to 11 in the
   * bindings array; slots 0 to 7 hold the tagged views that carry expressions.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rlVerificationContainer, 8);
    sViewsWithIds.put(R.id.separator, 9);
    sViewsWithIds.put(R.id.rlDetails, 10);
    sViewsWithIds.put(R.id.emailIcon, 11);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8 before the
   * first bind.
   */
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final com.google.android.material.textfield.TextInputLayout mboundView3;
  @NonNull
  public final android.widget.RelativeLayout mboundView0;
  // listeners
  public final TextViewBindingAdapter.AfterTextChanged mTextWatcherAttacher;
  public final View.OnClickListener mCallback;

  public EmailVerificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the size of the bindings array that mapBindings fills, one slot for each index 0 to 11
    // used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  public EmailVerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the number of observables this binding can watch: local field 0 for the label and 1 for
    // the valid flag, matching the cases in onFieldChange.
    super(bindingComponent, root, 2
      , (android.widget.TextView) bindings[5]
      , (android.widget.ImageView) bindings[11]
      , (android.widget.EditText) bindings[4]
      , (android.widget.RelativeLayout) bindings[10]
      , (android.widget.RelativeLayout) bindings[8]
      , (android.view.View) bindings[9]
      , (android.widget.TextView) bindings[1]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[2]
      );
    // Clears the layout tags that were used to find each bound view, once the view has been
    // captured.
    this.headingText.setTag(null);
    this.mobileNumberInput.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (com.google.android.material.textfield.TextInputLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.hintText.setTag(null);
    this.errorText.setTag(null);
    this.actionText.setTag(null);
    this.footerText.setTag(null);
    setRootTag(root);
    // listeners
    mTextWatcherAttacher = new TextChangeForwarder(this, 1);
    mCallback = new ClickCallback(this, 2);
    // Both listeners must exist before this call, because the first full bind attaches them under
    // flag 0x8. The ids 1 and 2 given to them are ignored by onTextEdited and onItemClicked.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. Bit 0x8 lies inside both the 0xd and 0xe masks in
        // executeBindings, so a full invalidate re-reads the label and the valid flag, and also
        // attaches listeners and fonts.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the initial -1, counts as pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 12 is the binding id of viewModel
    if (12 == variableId) {
      setViewModel((SmsCodeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SmsCodeViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x4 is in both 0xd and 0xe, so a new model re-reads both observables. It is not in
      // 0x8, so listeners and fonts are not applied again.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the label observable and 1 is the valid flag, as registered in
    // executeBindings; any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeText((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeEnabled((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeEnabled(ObservableBoolean ViewModelCodeValid, int fieldId) {
    // fieldId 0 is the data-binding id for a change of the observable as a whole; returning true
    // asks for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
              // Bit 0x2 falls only inside the 0xe mask, so only the enabled state of headingText
              // is refreshed.
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeText(ObservableField<String> ViewModelMobileLabel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              // Bit 0x1 falls only inside the 0xd mask, so only hintText is refreshed.
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass and is not lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String viewModelMobileLabelGet = null;
    SmsCodeViewModel viewModel = this.viewModel;
    ObservableBoolean viewModelCodeValid = null;
    boolean viewModelCodeValidGet = false;
    ObservableField<String> viewModelMobileLabel = null;

    // 0xf covers all four flags; with no bit set, no observable is read.
    if ((dirtyFlags & 0xfL) != 0) {


      // 0xd is 0x1, 0x4 and 0x8 together. The label is re-read when it changed, when the model was
      // replaced or on a full invalidate. For example, dirtyFlags 0x2 gives 0x2 & 0xd = 0, so the
      // label is skipped.
      if ((dirtyFlags & 0xdL) != 0) {
        // read viewModel != null ? viewModel.mobileLabel : null
        viewModelMobileLabel = ((viewModel != null) ? viewModel.getMobileLabel() : null);
        // Moves the watcher to the current label observable, or drops it when the value is null,
        // so that later changes arrive as local field 0.
        updateRegistration(0, viewModelMobileLabel);


        // With no model or no label, viewModelMobileLabelGet stays null and hintText is set to
        // null text.
        if (viewModelMobileLabel != null) {
          // read viewModel.mobileLabel.get()
          viewModelMobileLabelGet = viewModelMobileLabel.get();
        }
      }
      // 0xe is 0x2, 0x4 and 0x8 together, so a label-only change (0x1) skips this read.
      if ((dirtyFlags & 0xeL) != 0) {

            // read viewModel != null ? viewModel.codeValid : null
            viewModelCodeValid = ((viewModel != null) ? viewModel.getCodeValid() : null);
            updateRegistration(1, viewModelCodeValid);


            // With no model or no observable, the value stays false and headingText ends up
            // disabled.
            if (viewModelCodeValid != null) {
              // read viewModel.codeValid.get()
              viewModelCodeValidGet = viewModelCodeValid.get();
            }
      }
    }
    // Uses the same mask as the read above, so the view is only written with a value that was
    // freshly computed in this pass.
    if ((dirtyFlags & 0xeL) != 0) {
      this.headingText.setEnabled(viewModelCodeValidGet);
    }
    // Listeners and fonts are applied only when bit 0x8 is set, which only invalidateAll does.
    if ((dirtyFlags & 0x8L) != 0) {
      this.headingText.setOnClickListener(mCallback);
      FontHelper.setFont(this.mobileNumberInput, "openSans");
      // Only the after-text-changed hook is supplied; the other three arguments are null.
      TextViewBindingAdapter.setTextWatcher(this.mobileNumberInput, null, null, mTextWatcherAttacher, null);
      FontHelper.setFont(this.mboundView3, "font_opensans");
      FontHelper.setFont(this.hintText, "openSans");
      FontHelper.setFont(this.errorText, "openSans");
      FontHelper.setFont(this.actionText, "openSans");
      FontHelper.setFont(this.footerText, "openSans");
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // Runs under the same 0xd mask that read the label, so a null here means there is no model
      // or no label.
      TextViewBindingAdapter.setText(this.hintText, viewModelMobileLabelGet);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onTextEdited(final int id, final Editable text) {
    SmsCodeViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.onCodeChanged(text);
    }
  }
  @Override
  public final void onItemClicked(final int id, final View arg) {
    SmsCodeViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.submitCode();
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.mobileLabel
      flag 1 (0x2L): viewModel.codeValid
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
