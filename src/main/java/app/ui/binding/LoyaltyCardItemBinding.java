/*
 * Maps a three-view layout onto the superclass's container and name fields and keeps its root
 * layout in a field of its own. Nothing is bound: invalidateAll only marks the binding dirty and
 * asks for a rebind, and executeBindings just clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class LoyaltyCardItemBinding extends RelativeRowBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 and 2; slot 0 is the tagged root, which is why mapBindings is given 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlLoyaltyCardContainer, 1);
        sViewsWithIds.put(R.id.tvLoyaltyCardName, 2);
    }
    // views
    public final android.widget.LinearLayout rootLayout;

    public LoyaltyCardItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public LoyaltyCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                );
        // Only the root carries a layout tag here, so it is the only view whose tag is cleared.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables: any id is reported as set and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        // With no bound values, a pass only has to clear the flags so that hasPendingBindings
        // turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
