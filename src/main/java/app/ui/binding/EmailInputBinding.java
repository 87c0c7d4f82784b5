/*
 * Binds an email entry form by forwarding each edit of its text field to an EmailViewModel. The
 * constructor maps four views, wraps itself in a TextChangeForwarder and calls invalidateAll. The
 * rebind that follows installs that forwarder as the field's after-text-changed watcher. Edits
 * then arrive in onTextEdited, which reads the view model at that moment, so setViewModel works
 * whether it is called before or after the first rebind. mDirtyFlags is shared between these
 * methods and is guarded by synchronizing on the binding.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.email.viewmodel.EmailViewModel;
import app.signup.listeners.TextChangeForwarder;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.ClearTextImageView;
import com.valterix.valterix.R;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditTextMain;

public class EmailInputBinding extends SignUpFormBinding3 implements TextChangeForwarder.TextChangeListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slots 2 and 3 are found by view id; slots 0 and 1, the scroll view and the edit text,
        // come from the layout's binding tags when mapBindings walks the tree.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.email_layout, 2);
        sViewIds.put(R.id.imgClear, 3);
    }

    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation; the starting -1 is replaced by 2
     * in the constructor.
     */
    public long mDirtyFlags = -1;

    public EmailInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(
            bindingComponent, root, 4, sIncludes, sViewIds));
    }

    public EmailInputBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextInputLayout) bindings[2]
            , (ClearTextImageView) bindings[3]
            , (ScrollView) bindings[0]
            , (FirebaseUiEditTextMain) bindings[1]
            );

        // Clears the tags that mapBindings read, so those view tags are free for other use.
        this.scrollView.setTag(null);
        this.firebaseEditText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new TextChangeForwarder(this, 1);
        // invalidate all etc.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 12 is the binding id that setViewModel notifies
        if (12 == variableId) {
            setViewModel((EmailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable EmailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 is set, but executeBindings acts only on bit 2, so a new view model causes no
            // view work; edits pick it up in onTextEdited.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onTextEdited(int id, @Nullable Editable sequence) {
        // viewModel
        final EmailViewModel viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model set, the edit is dropped.
        if (viewModelJavaLangObjectNull) {



            viewModel.onEmailChanged(sequence);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Example: the constructor's invalidateAll leaves the flags at 2, and 2 & 2 installs the
        // watcher; a later setViewModel leaves 1, and 1 & 2 is 0, so the watcher is not installed
        // again.
        if ((dirtyFlags & 2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.firebaseEditText, null, null,
                    this.mCallback, null);
        }
    }

    public final TextViewBindingAdapter.AfterTextChanged mCallback;
}
