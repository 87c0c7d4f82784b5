/*
 * Concrete binding for the add-new-payment button whose only work is applying the openSans font to
 * its text view on the first binding pass. The constructor maps the root into a one-slot array,
 * clears the view's tag and calls invalidateAll, which sets bit 0x1 and requests a rebind;
 * executeBindings then takes and clears the flags under the lock and applies the font when that
 * bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class ButtonAddNewPaymentBindingImpl extends ButtonAddNewPaymentBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = null;

    public long dirtyFlags = -1L;
    public ButtonAddNewPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of size 1 whose slot 0 holds the text view; includes and
        // viewsWithIds are null because no other views need lookup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.addNewPaymentText, "openSans");
        }
    }
    public ButtonAddNewPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.addNewPaymentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
