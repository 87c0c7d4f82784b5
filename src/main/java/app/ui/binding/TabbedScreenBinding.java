package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixViewPager;

import androidx.databinding.DataBindingComponent;

public class TabbedScreenBinding extends TabbedPagerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not listed, and the second
     * constructor reads it as the root RelativeLayout. Slots 1 to 3 must match the casts there: 1
     * is TabLayout, 2 is the separator View, 3 is ValterixViewPager.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.tabLayout, 1);
        sViewsWithIds.put(R.id.separatorView, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }
    
    // Note: This field should only be accessed inside synchronized blocks.
    public long dirtyFlags = -1L;
    
    public TabbedScreenBinding(final DataBindingComponent bindingComponent, final View root) {
        // The casts in the other constructor read indexes 0 to 3, so the array passed in must hold
        // at least four entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public TabbedScreenBinding(final DataBindingComponent bindingComponent, final View root,
        final Object[] bindings) {
        // Arguments follow the parent's parameter order (layout, separator, tab layout, pager),
        // which reads slots 0, 2, 1, 3 rather than in id order. Keep each index paired with its
        // cast. localFieldCount is 0.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (View) bindings[2]
            , (TabLayout) bindings[1]
            , (ValterixViewPager) bindings[3]
            );
        // initialize components
        panelLayout.setTag(null);
        setRootTag(root);
        // invalidateAll() runs after every field is assigned, so the dirty state is set on a fully built
        // object.
        invalidateAll();
    }

    /**
     * dirtyFlags starts at -1L, with every bit set. This therefore reports true from construction
     * until executeBindings() clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // The flag is set before requestRebind() is called, so hasPendingBindings() already reports true while requestRebind() runs.
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Returns false for every field id, so a local field change never marks this binding dirty.
     */
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * Clears every flag. After this, hasPendingBindings() returns false until invalidateAll() runs again.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
