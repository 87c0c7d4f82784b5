/*
 * Applies fonts to nine text views of a detail screen binding and tracks whether that work is
 * pending. The constructor maps the inflated views into a 14-slot array, passes them to
 * DetailScreenBinding, clears their tags and calls invalidateAll(), which sets bit 0x1 and
 * requests a rebind. The next executeBindings() takes and clears the flags under the lock and,
 * seeing 0x1, sets each font. Apart from the field's initial value, invalidateAll() is the only
 * place in this class that sets a flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class PaymentIntermediateBindingImpl extends DetailScreenBinding {

    /**
     * A null sIncludes tells mapBindings there are no included layouts to bind.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag take the slots given here, 10 to 13;
     * mapBindings fills slots 0 to 9 from the views' binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llValterixPayIntermediateScreenContainer, 10);
        sViewsWithIds.put(R.id.rlTopLayoutContainer, 11);
        sViewsWithIds.put(R.id.ivStatusIcon, 12);
        sViewsWithIds.put(R.id.rlBottomLayoutContainer, 13);
    }

    public PaymentIntermediateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the array length, one slot for each index from 0 to 13 that the next constructor
        // reads; a smaller value would make those reads go out of bounds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public PaymentIntermediateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, matching onFieldChange(), which handles none.
        // Slot 0, the root view, must be a CoordinatorLayout or the cast fails.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Every view that executeBindings() writes a font to has its tag cleared here, and so does the root.
        this.parentLayout.setTag(null);
        this.valueText5.setTag(null);
        this.valueText6.setTag(null);
        this.valueText7.setTag(null);
        this.valueText8.setTag(null);
        this.valueText4.setTag(null);
        this.valueText.setTag(null);
        this.valueText2.setTag(null);
        this.valueText3.setTag(null);
        this.valueText10.setTag(null);
        setRootTag(root);
        // invalidateAll() sets bit 0x1, so the next executeBindings() applies the fonts.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reading under the same lock that executeBindings() and invalidateAll() use gives a
        // current value of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this class ever sets, and it gates the whole font block in executeBindings().
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change is ever reported as handled, so nothing here requests
        // a rebind from a data change.
        return false;
    }

    @Override
    public void executeBindings() {
        // Copy and clear the flags under the lock, so a flag set while executeBindings() is applying changes is
        // kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.valueText5, "font_opensans");
            FontHelper.setFont(this.valueText6, "font_opensans_bold");
            FontHelper.setFont(this.valueText7, "font_opensans");
            FontHelper.setFont(this.valueText8, "font_opensans_bold");
            FontHelper.setFont(this.valueText4, "font_opensans");
            FontHelper.setFont(this.valueText, "font_opensans");
            FontHelper.setFont(this.valueText2, "font_open_sans_light");
            FontHelper.setFont(this.valueText3, "font_opensans");
            FontHelper.setFont(this.valueText10, "font_opensans");
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is stored, whatever the id; the value is ignored and true is returned.
        return true;
    }
}
