/*
 * Binds a one-view layout whose only entry, the root, goes to SingleViewBinding as contentView.
 * There are no ids, fonts or variables, so executeBindings only clears the dirty mask.
 * invalidateAll still sets bit 0 and requests a rebind, so hasPendingBindings turns false only
 * after that pass runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DividerBinding extends SingleViewBinding
{

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is found by id; the root is found by its binding tag alone.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views
    // no views

    // variables
    public long mDirtyFlags = -1L;

    public DividerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root)
    {
        // One slot, slot 0, which holds the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }

    @Override
    public void executeBindings()
    {
        // Only resets the mask, since there is nothing to apply for any bit.
        synchronized (this)
        {
            mDirtyFlags = 0;
        }
    }

    public DividerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Passes slot 0, the root, as the single view.
        super(bindingComponent, root, 0
            ,(View) bindings[0]);
        // contentView is the superclass field taken from slot 0, the root.
        contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
