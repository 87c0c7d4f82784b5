/*
 * Holds the views of a notification counter row with no bound values. Slot 0 is the row container
 * root, and slots 1 to 3, found by id, are the icon, the count text and its parent frame.
 * invalidateAll sets bit 0x1 and requests a rebind, and executeBindings only clears the flags. So
 * the binding does no view work and reports no pending bindings after the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import com.valterix.valterix.R;

public class NotificationCounterBinding extends AbstractFrameRowBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgNotificationCounter, 1);
        sViewsWithIds.put(R.id.txtNotificationCounterParent, 2);
        // Slots 1 to 3 are found by id, so the root in slot 0 is the only view whose binding tag
        // is cleared.
        sViewsWithIds.put(R.id.txtNotificationCounter, 3);
    }

    public long mDirtyFlags = -1L;

    public NotificationCounterBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    public NotificationCounterBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[3]
                , (FrameLayout) bindings[2]
        );
        this.rowContainer.setTag(null);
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No flag is tested because no view takes a bound value. Resetting to 0 is all that ends
        // the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and keeps nothing.
        return true;
    }
}
