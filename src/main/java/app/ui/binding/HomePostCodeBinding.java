/*
 * Binds a postcode entry form. It maps nine slots, hands the edit field, labels and containers to
 * the form base class, and builds mCallback1, a TextChangeForwarder with this binding as listener
 * and id 1. On the first pass (bit 0x2), executeBindings sets the bold face on the edit field and
 * four labels and attaches mCallback1 as the field's after-text-changed watcher. onTextEdited, the
 * listener callback, passes the edited text to the view model that setViewModel last stored in
 * mFormViewModel. setViewModel sets bit 0x1 and notifies property 12, and setVariable routes id 12
 * to it.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import app.signup.listeners.TextChangeForwarder;
import app.signup.postcode.PostcodeSearchViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.valterix.valterix.R;

public class HomePostCodeBinding extends AbstractFormBinding implements app.signup.listeners.TextChangeForwarder.TextChangeListener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llMainArea, 6);
        sViewsWithIds.put(R.id.tvHomePostCodeError, 7);
        // Two containers and the error label are found by id in slots 6 to 8. Slots 1 to 5 are
        // tagged views, and slot 0 is the scroll view root.
        sViewsWithIds.put(R.id.rlHomePostCodeContainer, 8);
    }

    // 0x1: view model changed, 0x2: initial bind
    public long mDirtyFlags = -1L;
    /**
     * Created once in the constructor and attached in the first executeBindings pass, so every
     * pass uses the same instance.
     */
    public final TextViewBindingAdapter.AfterTextChanged mCallback1;

    public HomePostCodeBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 9, sIncludes, sViewsWithIds));
    }

    public HomePostCodeBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (EditText) bindings[1]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[8]
                , (ScrollView) bindings[0]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        this.emailValue.setTag(null);
        this.formScroll.setTag(null);
        this.subtitleText.setTag(null);
        this.errorText.setTag(null);
        this.footerText.setTag(null);
        this.validateButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.signup.listeners.TextChangeForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void setViewModel(app.signup.postcode.PostcodeSearchViewModel ViewModel) {
        // Stored without the lock. onTextEdited copies this field into a local before its null
        // check, so one edit sees a single value.
        this.mFormViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifying id 12 tells observers that the view model changed, and super.requestRebind
        // then schedules a pass.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 12 is the binding id that setViewModel notifies
        if (12 == variableId) {
            setViewModel((app.signup.postcode.PostcodeSearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onTextEdited(int index, Editable message) {
        // localize variables for thread safety
        app.signup.postcode.PostcodeSearchViewModel formViewModel = this.mFormViewModel;
        // formViewModel != null
        boolean formViewModelJavaLangObjectNull;

        // With a null view model, as before any setViewModel call, the edit is dropped. The index
        // argument is not used.
        formViewModelJavaLangObjectNull = (formViewModel) != (null);
        if (formViewModelJavaLangObjectNull) {
            formViewModel.onTextChanged(message);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bit 0x1 from setViewModel is not tested here, so only the first pass or a later
        // invalidateAll reapplies the fonts and the watcher.
        if ((dirtyFlags & 0x2L) != 0) {
            FontHelper.setFont(this.emailValue, "openSansBold");
            // Only the after-text-changed slot gets a listener. The before-change and on-change
            // slots are passed null.
            TextViewBindingAdapter.setTextWatcher(this.emailValue, null, null, mCallback1, null);
            FontHelper.setFont(this.subtitleText, "openSansBold");
            FontHelper.setFont(this.errorText, "openSansBold");
            FontHelper.setFont(this.footerText, "openSansBold");
            FontHelper.setFont(this.validateButton, "openSansBold");
        }
    }
}
