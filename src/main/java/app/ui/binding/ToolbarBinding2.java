/*
 * Binds a layout whose only view is a Toolbar in slot 0, with no variables, observed fields or
 * included layouts. invalidateAll sets bit 1 and requests a rebind, and executeBindings only
 * clears the flag. As a result, hasPendingBindings is true from construction until the first pass,
 * and again after each invalidateAll until the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ToolbarBinding2 extends ToolbarBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no view is looked up by id; the one slot is filled from the root's binding tag.
     */
    public static final SparseIntArray viewsById = null;

    public long dirtyFlags;

    public ToolbarBinding2(DataBindingComponent lc, View root) {
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 1, includes, viewsById));
    }

    public ToolbarBinding2(DataBindingComponent c, View root, Object[] allBindings) {
        super(c, root, 0,
                (Toolbar) allBindings[0]
        );
        // The -1 is replaced with 1 by invalidateAll at the end of the constructor.
        this.dirtyFlags = -1;
        this.toolbar.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change report is refused.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
