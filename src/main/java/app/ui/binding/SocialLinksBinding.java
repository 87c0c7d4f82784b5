/*
 * Binds a form row, with an edit text and a clear button, to a NameEntryViewModel. Three dirty
 * bits drive executeBindings: 0x1 when the view model's enabled flag changes, 0x2 when a new view
 * model is set, and 0x4 for a full invalidation. Any of them recomputes the clear button's
 * visibility from enabled and re-registers the observer on that flag. Only 0x4 installs the text
 * watcher, whose edits come back through onTextEdited to the view model. setVariable with id 12 is
 * how the view model is set from outside.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.signup.listeners.TextChangeForwarder;
import app.signup.name.NameEntryViewModel;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.ClearTextImageView;
import com.valterix.valterix.R;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditTextMain;

public class SocialLinksBinding extends FirebaseUiFormBinding implements TextChangeForwarder.TextChangeListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Shared listener that is attached to the edit text as its after-text-changed callback.
     */
    public final TextViewBindingAdapter.AfterTextChanged mCallback;
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMainArea, 3);
        sViewsWithIds.put(R.id.instagram_layout, 4);
    }

    public SocialLinksBinding(DataBindingComponent component, View view) {
        // Five slots: the root scroll view at 0, the tagged edit text and clear button at 1 and 2,
        // and the id-mapped views at 3 and 4.
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    public SocialLinksBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 1 reserves one observable field slot, which holds the view model's enabled flag at
        // local id 0.
        super(component, view, 1
                , (FirebaseUiEditTextMain) bindings[1]
                , (ClearTextImageView) bindings[2]
                , (TextInputLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (ScrollView) bindings[0]
        );
        this.editText.setTag(null);
        this.clearButton.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(view);
        // listeners
        mCallback = new TextChangeForwarder(this, 1);
        // mCallback is assigned before this call, so the pass it schedules has a watcher to
        // install.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-rebind bit, and it alone causes the text watcher to be set.
            mDirtyFlags = 0x4L;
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
    public void setViewModel(NameEntryViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR-ed in so that pending bits from earlier changes are kept.
            mDirtyFlags |= 0x2L;
        }
        // 12 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the enabled flag registered in executeBindings.
                return onChangeStatus((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeStatus(ObservableBoolean Status, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true asks the framework to schedule a rebind.
            return true;
        }
        // Changes reported with any other field id are not acted on.
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void onTextEdited(int sourceId, Editable editable) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        NameEntryViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Edits that arrive while no view model is set are dropped.
        if (viewModelJavaLangObjectNull) {
            viewModel.onTextChanged(editable);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        NameEntryViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.enabled
        ObservableBoolean viewModelEnabled = null;
        // viewModel.enabled.get()
        boolean viewModelEnabledGet = false;
        // viewModel.enabled.get() ? View.VISIBLE : View.GONE
        int viewModelEnabledBooleanViewVISIBLEViewGONE = 0;
        // viewModelEnabled != null
        boolean viewModelEnabledJavaLangObjectNull = false;

        // Example: after setViewModel the flags are 0x2, so this branch runs and enabled is read
        // again. A null view model leaves enabled null and the button GONE.
        if ((dirtyFlags & 0x7L) != 0) {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelEnabled = viewModel.getEnabled();
                }
            // Registers a listener on the enabled flag, or drops the registration when the flag is
            // null, so later changes come back through onFieldChange with local id 0.
            this.updateRegistration(0, viewModelEnabled);

            viewModelEnabledJavaLangObjectNull = (viewModelEnabled) != (null);
            if (viewModelEnabledJavaLangObjectNull) {
                viewModelEnabledGet = viewModelEnabled.get();
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelEnabledGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // The false case covers a false flag and also a missing view model or flag.
            if(viewModelEnabledGet) {
                    viewModelEnabledBooleanViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                    viewModelEnabledBooleanViewVISIBLEViewGONE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is installed only on full invalidation, so setting a new view model does
            // not replace it.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, mCallback, null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.clearButton.setVisibility(viewModelEnabledBooleanViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is reported as unhandled.
        if (variableId == 12) { setViewModel((NameEntryViewModel) variable); return true; }
        return false;
    }
}
