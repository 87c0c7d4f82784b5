/*
 * Binds a two-field name form to a SignUpViewModel in both directions. Edits in either field reach
 * the model through text-change callbacks that carry a source id. Two observable flags from the
 * model control whether each field's clear button is shown. Those flags are registered as local
 * fields 0 and 1, so their changes set dirty bits, and setViewModel sets another. executeBindings
 * uses masks over these bits to redo only the affected button, and it attaches the text watchers
 * only on a full refresh.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valterix.valterix.R;

import app.signup.listeners.TextChangeForwarder;
import com.app.core.signup.viewmodel.SignUpViewModel;

public class SignUpNameBinding extends SignUpFormBinding2 implements TextChangeForwarder.TextChangeListener{

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llMainArea, 5);
        sViewsWithIds.put(R.id.firsName_layout, 6);
        sViewsWithIds.put(R.id.SurName_layout, 7);
    }
    // listeners
    public final TextViewBindingAdapter.AfterTextChanged surNameCallback;
    /**
     * Each callback carries a source id, 1 for the first name and 2 for the surname, which
     * onTextEdited switches on.
     */
    public final TextViewBindingAdapter.AfterTextChanged firstNameCallback;

    public SignUpNameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public SignUpNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observed local fields 0 and 1, which updateRegistration fills with the
        // surname and first-name flags.
        super(bindingComponent, root, 2
                , (com.google.android.material.textfield.TextInputLayout) bindings[7]
                , (com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditTextMain) bindings[1]
                , (com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditTextMain) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[6]
                , (com.valterix.valterix.ClearTextImageView) bindings[2]
                , (com.valterix.valterix.ClearTextImageView2) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ScrollView) bindings[0]
                );
        this.firstNameInput.setTag(null);
        this.lastNameInput.setTag(null);
        this.clearEmailButton.setTag(null);
        this.clearPasswordButton.setTag(null);
        this.scrollContainer.setTag(null);
        setRootTag(root);
        // listeners
        surNameCallback = new TextChangeForwarder(this, 2);
        firstNameCallback = new TextChangeForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means full refresh; the masks 0xd and 0xe both include it, so both
                // visibilities and the watchers are redone.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(SignUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Announces the change under id 12, the same id setVariable accepts.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSurName((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFirstName((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1, which only the surname mask 0xd includes; other field ids are
     * ignored.
     */
    public final boolean onChangeSurName(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 falls only in the 0xe mask, so only the first-name clear button is redone.
     */
    public final boolean onChangeFirstName(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int firstNameClearVisibility = 0;
        int surNameClearVisibility = 0;
        boolean firstNameHasValue = false;
        boolean surNameHasValue = false;
        ObservableBoolean viewModelFirstNameHasValue = null;
        ObservableBoolean viewModelSurNameHasValue = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignUpViewModel viewModel = mViewModel;
        // Bits: 0x1 surname flag, 0x2 first-name flag, 0x4 view model, 0x8 full refresh. Example:
        // a surname change alone gives 0x1, so 0xd matches and 0xe does not.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelSurNameHasValue = viewModel.getSurNameHasValue();
                }
                // Registers the current observable in slot 0 in place of the earlier one; with no
                // model it passes null, and the value stays false.
                updateRegistration(0, viewModelSurNameHasValue);
                if (viewModelSurNameHasValue != null) {
                    surNameHasValue = viewModelSurNameHasValue.get();
                }
                // mark which branch of the visibility value is now in use
                if((dirtyFlags & 0xdL) != 0) {
                    if(surNameHasValue) {
                            // These bits land in the local copy only and are never written back to
                            // mDirtyFlags.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // No model or no observable leaves the flag false, which hides the button.
                surNameClearVisibility = ((surNameHasValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelFirstNameHasValue = viewModel.getFirstNameHasValue();
                }
                // Same registration as above, in slot 1 for the first-name flag.
                updateRegistration(1, viewModelFirstNameHasValue);
                if (viewModelFirstNameHasValue != null) {
                    firstNameHasValue = viewModelFirstNameHasValue.get();
                }
                if((dirtyFlags & 0xeL) != 0) {
                    if(firstNameHasValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                firstNameClearVisibility = ((firstNameHasValue) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Watchers are attached only on a full refresh, not on each view model change.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.firstNameInput, null, null, firstNameCallback, null);
            TextViewBindingAdapter.setTextWatcher(this.lastNameInput, null, null, surNameCallback, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The button in field clearEmailButton follows the first-name flag.
            this.clearEmailButton.setVisibility(firstNameClearVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The button in field clearPasswordButton follows the surname flag.
            this.clearPasswordButton.setVisibility(surNameClearVisibility);
        }
    }
    @Override
    public final void onTextEdited(int sourceId, Editable text) {
        switch(sourceId) {
            case 1: {
                SignUpViewModel viewModel = mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onEmailChanged(text);
                }
                break;
            }
            case 2: {
                SignUpViewModel viewModel = mViewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onPasswordChanged(text);
                }
                break;
            }
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value of another type throws ClassCastException; any other id returns false.
        if (variableId == 12) { setViewModel((SignUpViewModel) variable); return true; }
        return false;
    }
}
