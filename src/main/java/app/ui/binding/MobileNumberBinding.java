/*
 * Binds a layout whose root ScrollView holds one text input, two text views and some views found
 * by id, all handed to FirebaseScreenBinding. On a full rebind it attaches a TextChangeForwarder
 * as the input's after-text-changed watcher and sets two fonts. The forwarder is built with this
 * binding as its TextChangeListener, so edits reach onTextEdited and from there the current
 * VerifyMobileViewModel. mDirtyFlags is guarded by the binding's own monitor: invalidateAll and
 * setViewModel set bits and request a rebind, and executeBindings takes and clears them in one
 * step.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.R;
import com.valterix.valterix.newsignup.firebaseui.FirebaseScreenHeader;
import com.valterix.valterix.newsignup.firebaseui.FirebaseScreenSubHeader;
import com.valterix.valterix.newsignup.firebaseui.FirebaseUiEditText;

import app.signup.listeners.TextChangeForwarder;
import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;
import mobile.verification.VerifyMobileViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MobileNumberBinding extends FirebaseScreenBinding implements TextChangeForwarder.TextChangeListener {

    /**
     * There are no included layouts. Slots 4 to 8 of the bindings array are the views found by
     * these ids, and mapBindings fills slots 0 to 3 from the layout's binding tags.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final TextViewBindingAdapter.AfterTextChanged mCallback;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows it to the full-rebind bit.
     */
    public long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMainArea, 4);
        sViewsWithIds.put(R.id.txtMobileNumber, 5);
        sViewsWithIds.put(R.id.txtWrongMobile, 6);
        sViewsWithIds.put(R.id.email_layout, 7);
        sViewsWithIds.put(R.id.imgClear, 8);
    }

    public MobileNumberBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind bit. Bit 1, set by setViewModel, is never tested in
            // executeBindings, so a new view model does not rebind any view. It takes effect
            // because onTextEdited reads this.mViewModel on every edit.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(VerifyMobileViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    // Forwards edits of the input field to the view model, if one is set.
    @Override
    public final void onTextEdited(final int field, final Editable text) {
        VerifyMobileViewModel viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onCodeChanged(text);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set by another thread during
        // this pass are kept for the next one rather than wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // Null is passed for the before-change and on-change callbacks and for the
            // attribute-changed listener, so only mCallback is attached to the input.
            TextViewBindingAdapter.setTextWatcher(this.loginUsername, null, null, this.mCallback, null);
            FontHelper.setFont(this.tvPhoneBody, "openSansBold");
            FontHelper.setFont(this.tvPhoneFooter, "openSans");
        }
    }

    public MobileNumberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed. Each cast picks a slot: 0 is the root
        // ScrollView, 1 the edit text, 2 and 3 the two text views, and 4 to 8 the views from
        // sViewsWithIds.
        super(bindingComponent, root, 0
                , (TextInputLayout) bindings[7]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[4]
                , (ScrollView) bindings[0]
                , (FirebaseUiEditText) bindings[1]
                , (FirebaseScreenHeader) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (FirebaseScreenSubHeader) bindings[6]
        );
        this.loginScroll.setTag(null);
        this.loginUsername.setTag(null);
        this.tvPhoneBody.setTag(null);
        this.tvPhoneFooter.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll, so the full rebind that attaches it never sees it unset.
        this.mCallback = new TextChangeForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false. The value is cast without a check, so a value of the wrong
        // type throws ClassCastException.
        if (variableId == 12) { setViewModel((VerifyMobileViewModel) variable); return true; }
        return false;
    }
}
