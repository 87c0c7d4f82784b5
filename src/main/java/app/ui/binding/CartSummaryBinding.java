/*
 * Binds a cart summary screen built around an expandable list. Eight mapped views go to the
 * superclass, while this class keeps the root layout and the one text view it changes. The
 * constructor clears the mapping tags and then calls invalidateAll(), which sets flag 0x1 and
 * requests a rebind. executeBindings() swaps mDirtyFlags to zero under synchronized(this) and, if
 * 0x1 was among the taken flags, sets the font on that text view.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class CartSummaryBinding extends ExpandableListBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight ids fill slots 2 to 9 of the ten-slot array; slots 0 and 1, the root and the text
        // view, come from the layout's bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llNoMenuDataView, 2);
        sViewsWithIds.put(R.id.expandableListView, 3);
        sViewsWithIds.put(R.id.rlCartSummary, 4);
        sViewsWithIds.put(R.id.tvCredits, 5);
        sViewsWithIds.put(R.id.lblOrderTotal, 6);
        sViewsWithIds.put(R.id.rlViewOrder, 7);
        sViewsWithIds.put(R.id.lblViewOrder, 8);
        sViewsWithIds.put(R.id.txtQuantity, 9);
    }
    // views
    public final android.widget.RelativeLayout cartRoot;
    /**
     * Held only so that executeBindings() can set its font; it is not passed to the superclass.
     */
    public final android.widget.TextView mboundView1;

    public CartSummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public CartSummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order, so slot 3 comes first and slot 2 fourth.
        super(bindingComponent, root, 0
            , (android.widget.ExpandableListView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.cartRoot = (android.widget.RelativeLayout) bindings[0];
        this.cartRoot.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it requests sees every view field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so invalidateAll() resets pending work to the single font
                // flag.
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
        // Nothing is stored for any id; no binding in executeBindings() reads a variable.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Because invalidateAll() assigns exactly 0x1, this test holds on the first pass and after
        // each later invalidateAll().
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.mboundView1, "font_opensans");
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
