/*
 * Binds a reward list row. It maps a root layout, a title and a list container, and gives the
 * title a font each time the binding is fully invalidated. The dirty flags are read and cleared
 * together under the binding's lock, so each invalidation yields one font pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.valterix.valterix.R;

public class RewardListBinding extends SimpleRowBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The list container is found by id at slot 2.
        sViewsWithIds.put(R.id.listRewardList, 2);
    }
    public long mDirtyFlags = -1L;

    public RewardListBinding(DataBindingComponent component, View view) {
        // Three slots: the root at 0, the tagged title at 1, and the id-mapped list at 2.
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    public RewardListBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (TextView) bindings[1]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[0]
        );
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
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
        // Nothing is observed, so field changes never schedule a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs after the constructor's invalidateAll; a later pass with no new invalidation finds
        // the flags at zero and skips it.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
