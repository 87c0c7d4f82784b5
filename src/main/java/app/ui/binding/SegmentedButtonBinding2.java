/*
 * Binds a one-view layout whose root is a segmented button and sets that button's typeface from a
 * font file path. The typeface is set on the pass that follows each invalidateAll, the only place
 * the dirty bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SegmentedButtonBinding2 extends SegmentedButtonBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views with ids only: the single view is found by its tag, so mapBindings needs one slot.
     */
    public static final SparseIntArray sViewsWithIds = null;

    public SegmentedButtonBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public SegmentedButtonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.valterix.ui.segmentedbutton.SegmentedButton) bindings[0]
                );
        // The root is the button itself, so clearing its tag covers the whole tree.
        this.segmentedButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // This view takes a font file path directly, and only on passes after invalidateAll.
            this.segmentedButton.setTypeface("font/font_opensans_semi_bold.ttf");
        }
    }
    /**
     * All bits set at start; the constructor narrows it to 0x1.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
