/*
 * Binds a screen whose scrollable content sits inside a swipe-to-refresh layout. Five mapped views
 * go to the superclass, and the root RelativeLayout is kept in webPanelRoot. No view receives a
 * value, so mDirtyFlags serves only hasPendingBindings(). invalidateAll() sets 0x1 and requests a
 * rebind, and executeBindings() clears it under synchronized(this).
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import androidx.databinding.DataBindingComponent;

public class PendingTransactionBinding extends SwipeRefreshBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 1 to 5 of the six-slot array; slot 0, the root, comes from mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mainLayout, 1);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.llPendingTransaction, 4);
        sViewsWithIds.put(R.id.llAddPanel, 5);
    }
    // views
    public final android.widget.RelativeLayout webPanelRoot;

    public PendingTransactionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public PendingTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in superclass parameter order (5, 4, 1, 3, 2), not index order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ScrollView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        this.webPanelRoot = (android.widget.RelativeLayout) bindings[0];
        this.webPanelRoot.setTag(null);
        setRootTag(root);
        // The field initializer ran when super(...) returned, so this replaces the all-ones start
        // value with 0x1 before any rebind.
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
        // No view depends on a flag, so a pass only clears pending flags and hasPendingBindings() then reports
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled without storing it; no binding here reads a variable.
        return true;
    }
}
