/*
 * Holds a two-panel percent layout that has no bound values. Slot 1, found by the box id, and slot
 * 0, the root, are the two panels handed to the base class. invalidateAll sets bit 0x1 and
 * requests a rebind, and executeBindings only resets the flags to 0. As a result
 * hasPendingBindings turns false after the first pass and no view is changed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import androidx.databinding.DataBindingComponent;
import com.valterix.valterix.R;

public class BoxBinding extends AbstractPercentPanelBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.box, 1);
    }

    public long mDirtyFlags = -1L;

    public BoxBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    public BoxBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (PercentRelativeLayout) bindings[1]
                , (PercentRelativeLayout) bindings[0]
        );
        this.rightPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No flag is read because nothing is written to the views. Clearing the flags is what
        // makes hasPendingBindings return false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
