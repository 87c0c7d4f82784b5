/*
 * Binds an order history row of seven slots: the merchant icon and panel, found by resource id;
 * four text views, found by binding tags; and the root RelativeLayout, kept as orderHistoryRoot.
 * The constructor clears the tags of the root and the four text views, registers on the root and
 * calls invalidateAll(). That sets bit 0x1 and requests a rebind. The resulting executeBindings()
 * reads and zeroes the flags in one locked step and sets the regular font on all four text views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class OrderHistoryItemBinding2 extends ImageRowBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout orderHistoryRoot;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.rlOrderHistoryPanel, 5);
        OrderHistoryItemBinding2.sViewsWithIds.put(R.id.imgMerchantIcon, 6);
    }

    public OrderHistoryItemBinding2(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (ImageView)array[6], (RelativeLayout)array[5], (TextView)array[4], (TextView)array[1], (TextView)array[3], (TextView)array[2]);
        // Every bit stays set until invalidateAll() at the end of the constructor replaces the
        // value with 0x1.
        this.mDirtyFlags = -1L;
        (this.orderHistoryRoot = (RelativeLayout)array[0]).setTag(null);
        this.txtCount.setTag(null);
        this.txtDistanceValue.setTag(null);
        this.txtDetails.setTag(null);
        this.txtBreadcrumb.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public OrderHistoryItemBinding2(final DataBindingComponent component, final View view) {
        // Seven slots, 0 to 6, with imgMerchantIcon in the top slot.
        this(component, view, mapBindings(component, view, 7, OrderHistoryItemBinding2.sIncludes, OrderHistoryItemBinding2.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // The super call passes 0 local fields, so no observable is registered.
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The four fonts are applied only after invalidateAll(). Ordinary passes find the bit clear.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.txtCount, "font_opensans");
            FontHelper.setFont(this.txtDistanceValue, "font_opensans");
            FontHelper.setFont(this.txtDetails, "font_opensans");
            FontHelper.setFont(this.txtBreadcrumb, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id returns true, and nothing is kept.
        return true;
    }
}
