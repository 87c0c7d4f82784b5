/*
 * Binds a grid screen inside a scroll view, passing the grid, its top and bottom containers and
 * the scroll view up to the superclass. No view here receives a value, so the dirty flag only
 * records whether a pass is pending. invalidateAll() sets it to 0x1 and requests a rebind, and
 * executeBindings() clears it under the object lock.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class DalroRiaGridBinding extends GridScreenBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 1 to 3 of the four-slot array; slot 0 is the root ScrollView, which
        // mapBindings supplies from the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llTopDalroRiaContainer, 1);
        sViewsWithIds.put(R.id.gridView, 2);
        sViewsWithIds.put(R.id.llBottomDalroRiaContainer, 3);
    }

    public DalroRiaGridBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DalroRiaGridBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.GridView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ScrollView) bindings[0]
            );
        // Clears the mapping tag on the root through the superclass field, which super(...) has
        // set by this point.
        this.scrollView.setTag(null);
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No view here depends on a flag, so a pass only clears them, and hasPendingBindings() reports false until
        // invalidateAll() runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
