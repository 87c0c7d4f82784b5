/*
 * Binds a layout whose root view is itself a SegmentedButton, and sets its typeface from a font
 * asset path on the first rebind. There is no id table and only one slot, so mapBindings fills
 * just slot 0. The constructor clears that view's tag, stores the binding on the root and calls
 * invalidateAll, so the typeface is applied on the next executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.segmentedbutton.SegmentedButton;

public class SegmentedButtonBinding4 extends SegmentedButtonBinding3 {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * This is null because the only view, the root in slot 0, is not looked up by id.
     */
    public static final SparseIntArray viewIds = null;
    public long dirtyBits;

    public SegmentedButtonBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIds));
    }

    public SegmentedButtonBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SegmentedButton) bindings[0]);
        // Every bit is set until invalidateAll narrows the value to 1.
        this.dirtyBits = -1;
        this.segmentedButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        // Bit 0 is set only by the constructor and invalidateAll. When it is clear, the typeface
        // call is skipped.
        if ((1 & dirtyFlags) != 0) {
            this.segmentedButton.setTypeface("font/font_opensans_semi_bold.ttf");
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyBits = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
