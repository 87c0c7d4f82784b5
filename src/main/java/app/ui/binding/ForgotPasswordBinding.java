/*
 * Maps an edit form's seven views into the base binding's fields and applies fonts to the input
 * field and three labels through FontHelper. The constructor clears five view tags, marks the root
 * and calls invalidateAll. invalidateAll sets the single dirty bit and requests a rebind, and
 * executeBindings then consumes that bit. No variables or observable fields are bound, so only
 * invalidateAll causes the fonts to be applied again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class ForgotPasswordBinding extends EditFormBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public ForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots, 0 to 6. Slots 5 and 6 are found by id through sViewsWithIds, and slots 0 to
        // 4 have no id entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ForgotPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
        );
        this.inputField.setTag(null);
        this.container.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelFour.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x1, so the first executeBindings applies
        // the fonts.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing, because executeBindings reads no variable.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and resets the flags together. A later invalidateAll sets bit 0x1 again, so the
        // fonts are reapplied on the next run.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is the only bit tested, and both invalidateAll and the all-ones initial value
        // set it.
        if ((dirtyFlags & 0x1L) != 0) {
                FontHelper.setFont(this.inputField, "openSans");
                FontHelper.setFont(this.labelOne, "RobotoMedium");
                FontHelper.setFont(this.labelTwo, "RobotoMedium");
                FontHelper.setFont(this.labelFour, "RobotoMedium");
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    static {
        sIncludes = null;
        // Only slots 5 and 6 are mapped by id. The five views whose tags the constructor clears
        // are the same number as the slots without an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlForgotPassword, 5);
        sViewsWithIds.put(R.id.txtForgotPassword, 6);
    }
}
