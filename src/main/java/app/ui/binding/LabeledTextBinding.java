/*
 * Binds a three-view layout. The root LinearLayout in slot 0 is kept as rootLayout, and the
 * TextViews in slots 2 and 1 go to TwoLabelBinding, which holds labelOne and labelTwo. No view is
 * found by id, so sViewsWithIds is null. After invalidateAll sets bit 0, executeBindings clears
 * the mask and applies font_opensans to both labels.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class LabeledTextBinding extends TwoLabelBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final LinearLayout rootLayout;

    // variables
    public long mDirtyFlags = -1L;

    public LabeledTextBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all filled from binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * True until the first pass, since construction takes the mask from -1 to 1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under one lock, so an invalidation made during the pass is
        // not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: a mask of 1 sets both fonts, and a mask of 0 leaves the labels unchanged.
        if ((dirtyFlags & 0x1L) != 0) {
            // font
            FontHelper.setFont(this.labelOne, "font_opensans");
            FontHelper.setFont(this.labelTwo, "font_opensans");
        }
    }

    public LabeledTextBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed before slot 1, so the order reaching TwoLabelBinding is not slot order.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        // Sets bit 0 so the first executeBindings applies the fonts.
        invalidateAll();
    }
}
