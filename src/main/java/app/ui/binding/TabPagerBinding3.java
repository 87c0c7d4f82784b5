/*
 * Maps a tab strip, separator and view pager onto its superclass's fields and keeps the root
 * layout in a field of its own. No values are bound, so a pass only clears the dirty flags that
 * invalidateAll set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class TabPagerBinding3 extends TabPagerBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Tab strip, separator and pager take slots 1 to 3; slot 0 is the tagged root, for 4 slots in
     * all.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.separatorView, 2);
        sViewsWithIds.put(R.id.pager, 3);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;

    public TabPagerBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public TabPagerBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the order pager, separator, tabs, which is the superclass constructor's order,
        // not slot order.
        super(bindingComponent, root, 0
                , (androidx.viewpager.widget.ViewPager) bindings[3]
                , (android.view.View) bindings[2]
                , (com.google.android.material.tabs.TabLayout) bindings[1]
                );
        // The root is the only tagged view, so it is the only one whose tag is cleared.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        synchronized(this) {
            // Nothing to apply; clearing the flags makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist here; any id is reported as set.
        return true;
    }
}
