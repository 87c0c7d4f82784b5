/*
 * Binds a postcode entry screen. Nine mapped views go to the superclass, and this class forwards
 * each text edit in the input field to the view model. Two flags share mDirtyFlags. 0x2, set by
 * invalidateAll(), makes executeBindings() apply the bold font to five text views and attach
 * mCallback as the field's after-text-changed watcher. 0x1, set by setViewModel(), triggers no
 * view work in executeBindings(). The constructor must create mCallback before invalidateAll()
 * runs, and edits reach onTextEdited(), which reads the current view model on each call.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class WorkPostCodeBinding extends EditScreenBinding implements app.signup.listeners.TextChangeForwarder.TextChangeListener  {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 6 to 8 of the nine-slot array; slots 0 to 5, the root scroll view, the
        // input field and four text views, come from the layout's bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llMainArea, 6);
        sViewsWithIds.put(R.id.tvWorkPostCodeError, 7);
        sViewsWithIds.put(R.id.rlWorkPostCodeContainer, 8);
    }
    // listeners
    public final TextViewBindingAdapter.AfterTextChanged mCallback;

    public WorkPostCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public WorkPostCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        setRootTag(root);
        // listeners
        mCallback = new app.signup.listeners.TextChangeForwarder(this, 1);
        // mCallback is assigned before this call so that executeBindings() can pass it to the input field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(app.signup.postcodelookup.PostcodeLookupViewModel ViewModel) {
        // Later edits pick up this value, because onTextEdited() reads the field on each call.
        this.viewModel = ViewModel;
        synchronized(this) {
            // executeBindings() acts only on 0x2, so setting a view model marks 0x1 without re-running the font
            // and listener setup.
            mDirtyFlags |= 0x1L;
        }
        // 12 is the same id that setVariable() checks for, so listeners on that property hear of
        // the change.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            app.util.FontHelper.setFont(this.inputField, "openSansBold");
            // Passing null for the before-change, on-change and attribute-change arguments leaves
            // only mCallback attached, so each edit reaches onTextEdited() after the text has
            // changed.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, mCallback, null);
            app.util.FontHelper.setFont(this.titleText, "openSansBold");
            app.util.FontHelper.setFont(this.subtitleText, "openSansBold");
            app.util.FontHelper.setFont(this.hintText, "openSansBold");
            app.util.FontHelper.setFont(this.footerText, "openSansBold");
        }
    }
    @Override
    public final void onTextEdited(int callbackArg_0, android.text.Editable callbackArg_1) {
        app.signup.postcodelookup.PostcodeLookupViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // The field is copied into a local first so that the null check and the call use the same
        // reference; with no view model set, the edit is dropped.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, marking it as not handled by this binding.
        if (variableId == 12) { setViewModel((app.signup.postcodelookup.PostcodeLookupViewModel) variable); return true; }
        return false;
    }
}
