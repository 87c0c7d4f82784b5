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

/**
 * Binds an order history row with four text views and no includes.
 */
public class OrderHistoryItemBinding2 extends ImageRowBaseBinding {
    public static final ViewDataBinding.j_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout orderHistoryRoot;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.rlOrderHistoryPanel, 5);
        OrderHistoryItemBinding2.sViewsWithIds.put(R.id.imgMerchantIcon, 6);
    }

    public OrderHistoryItemBinding2(final DataBindingComponent component, final View view, final Object[] array) {
        // Slots 5 and 6 come from the id map. Slots 0 to 4 are the five views untagged below.
        super(component, view, 0, (ImageView)array[6], (RelativeLayout)array[5], (TextView)array[4], (TextView)array[1], (TextView)array[3], (TextView)array[2]);
        this.mDirtyFlags = -1L;
        (this.orderHistoryRoot = (RelativeLayout)array[0]).setTag(null);
        this.rowTitle.setTag(null);
        this.rowSubtitle.setTag(null);
        this.rowValue.setTag(null);
        this.rowDetail.setTag(null);
        this.U(view);
        this.H();
    }

    public OrderHistoryItemBinding2(final DataBindingComponent component, final View view) {
        // 7 slots cover indices 0 through 6, and the icon at 6 is the highest.
        this(component, view, K(component, view, 7, OrderHistoryItemBinding2.sIncludes, OrderHistoryItemBinding2.sViewsWithIds));
    }

    @Override
    public boolean E() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            // There is no child binding, so this object's flags alone decide.
            return false;
        }
    }

    @Override
    public void H() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.P();
    }

    @Override
    public boolean L(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public void s() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            // Reading and zeroing under one lock keeps a bit set after the snapshot for the next
            // pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The four fonts are applied only after H(). Ordinary passes find the bit clear.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.applyFont(this.rowTitle, "font_opensans");
            FontHelper.applyFont(this.rowSubtitle, "font_opensans");
            FontHelper.applyFont(this.rowValue, "font_opensans");
            FontHelper.applyFont(this.rowDetail, "font_opensans");
        }
    }
}
