package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class WorkPostCodeBinding extends EditScreenBinding implements app.signup.listeners.TextChangeForwarder.TextChangeListener  {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only slots 6 to 8 come from ids. Slots 0 to 5 have no entry here but are still cast
        // below, so the array needs 9 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llMainArea, 6);
        sViewsWithIds.put(R.id.tvWorkPostCodeError, 7);
        sViewsWithIds.put(R.id.rlWorkPostCodeContainer, 8);
    }
    // listeners
    public final c.l.p.b_2.b_3 mCallback;

    public WorkPostCodeBinding(c.l.e_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public WorkPostCodeBinding(c.l.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.inputField.setTag(null);
        this.scrollView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        this.footerText.setTag(null);
        U(root);
        // listeners
        mCallback = new app.signup.listeners.TextChangeForwarder(this, 1);
        // mCallback is assigned before this call so that s() can pass it to the input field.
        H();
    }

    @Override
    public void H() {
        synchronized(this) {
                // Sets 0x2 outright, so a pending 0x1 from setViewModel is dropped.
                mDirtyFlags = 0x2L;
        }
        P();
    }

    @Override
    public boolean E() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(app.signup.postcodelookup.PostcodeLookupViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // s() acts only on 0x2, so setting a view model marks 0x1 without re-running the font
            // and listener setup.
            mDirtyFlags |= 0x1L;
        }
        g(12);
        super.P();
    }

    @Override
    public void s() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a flag set while views are updated stays for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            app.main.fonts.FontLoader.applyFont(this.inputField, "openSansBold");
            c.l.p.b_2.c(this.inputField, null, null, mCallback, null);
            app.main.fonts.FontLoader.applyFont(this.titleText, "openSansBold");
            app.main.fonts.FontLoader.applyFont(this.subtitleText, "openSansBold");
            app.main.fonts.FontLoader.applyFont(this.hintText, "openSansBold");
            app.main.fonts.FontLoader.applyFont(this.footerText, "openSansBold");
        }
    }
    @Override
    public final void onTextEdited(int callbackArg_0, android.text.Editable callbackArg_1) {
        // The model is read once into a local, so the null check and the call see the same model
        // even if setViewModel runs meanwhile. With no model, the edit is dropped.
        app.signup.postcodelookup.PostcodeLookupViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
            viewModel.onTextChanged(callbackArg_1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
