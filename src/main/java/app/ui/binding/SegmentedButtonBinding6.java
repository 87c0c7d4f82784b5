/*
 * Binds a layout whose root view is a single segmented button, and sets that button's typeface
 * from a semibold font asset path on rebind. The constructor clears the button's tag, marks the
 * root and calls invalidateAll, which sets the one dirty bit. executeBindings takes and clears the
 * flags and calls setTypeface only when that bit was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class SegmentedButtonBinding6 extends SegmentedButtonBinding5  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public SegmentedButtonBinding6(DataBindingComponent bindingComponent, View root) {
        // One slot, slot 0, which is the root itself. With sViewsWithIds null, no view is found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public SegmentedButtonBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.valterix.ui.segmentedbutton.SegmentedButton) bindings[0]
        );
        this.segmentedButton.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1, so the first executeBindings sets the
        // typeface.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Passes an asset path straight to the button instead of going through FontHelper with
            // a font name.
            this.segmentedButton.setTypeface("font/font_opensans_semi_bold.ttf");
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
