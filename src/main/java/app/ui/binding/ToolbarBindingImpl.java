package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binds no variables; its only view is the root Toolbar in slot 0.
 */
public class ToolbarBindingImpl extends ToolbarBinding3  {
    public static final ViewDataBinding.j_2 sIncludes = null;

    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    public ToolbarBindingImpl(c.l.e_2 bindingComponent, View root) {
        // The bindings array has one slot, holding the root Toolbar.
        this(bindingComponent, root, K(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ToolbarBindingImpl(c.l.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar)bindings[0]);
        this.toolbar.setTag(null);
        U(root);
        H();
    }

    @Override
    public boolean E() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void H() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        P();
    }

    @Override
    public boolean L(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void s() {
        // There is nothing to apply. Clearing the flag makes E() return false afterwards.
        synchronized (this) {
                mDirtyFlags = 0;
        }
    }
}
