/*
 * Maps the root layout, a tab strip, a separator and a view pager, and hands them to the
 * superclass. It binds no data and sets no fonts. invalidateAll sets bit 0x1 and schedules a pass,
 * and executeBindings only clears the flags so that hasPendingBindings returns false again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixViewPager;

public class TabPagerBinding6 extends TabPagerBinding5 {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Three views are found by id, at slots 1 to 3.
        sViewsWithIds.put(R.id.tlTab, 1);
        sViewsWithIds.put(R.id.separatorView, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }
    public long mDirtyFlags = -1L;

    public TabPagerBinding6(DataBindingComponent component, View view) {
        // Four slots: the root at 0 and the three id-mapped views.
        this(component, view, mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    public TabPagerBinding6(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (RelativeLayout) bindings[0]
                , (View) bindings[2]
                , (TabLayout) bindings[1]
                , (ValterixViewPager) bindings[3]
        );
        // The root is the only view with a binding tag to clear.
        this.rootLayout.setTag(null);
        setRootTag(view);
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
            // Nothing depends on the flags, so there is nothing else to do.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
