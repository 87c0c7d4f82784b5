/*
 * Holds the views of a pager layout without binding any data or fonts. Its dirty-flag cycle still
 * runs. The constructor's invalidateAll sets bit 0x1 and schedules a pass, and executeBindings
 * only clears the flags, so hasPendingBindings stops returning true.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.valterix.valterix.R;

public class PagerBinding extends PagerLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout rootLayout;
    /**
     * Set to -1 by the initializer, then narrowed to 0x1 by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.pagesContainer, 2);
    }

    public PagerBinding(DataBindingComponent component, View view) {
        // Three slots: the root at 0, and the id-mapped pager and page container at 1 and 2.
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    public PagerBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (LinearLayout) bindings[2]
                , (ViewPager) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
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
            // No view depends on the flags, so clearing them is the whole pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
