/*
 * Binds the loyalty card detail screen. The constructor maps eighteen slots, passes seventeen
 * views to the ribbon card base class and keeps the card number label as mCardNumber. Thirteen
 * views are located by id, slots 1 to 4 hold labels found by binding tag, and slot 0 is the root
 * panel. invalidateAll sets bit 0x1. executeBindings takes and clears the flags under the lock and
 * sets fonts on the four tagged labels only when that bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.valterix.RibbonsHeaderView;
import com.valterix.ui.AutoResizeTextView;

public class LoyaltyCardDetailBinding extends AbstractRibbonCardBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llFoyerOpDefault, 5);
        sViewsWithIds.put(R.id.imgFoyer, 6);
        sViewsWithIds.put(R.id.ivValterixLogo, 7);
        sViewsWithIds.put(R.id.rlQRCodeContainer, 8);
        sViewsWithIds.put(R.id.ribbonsView, 9);
        sViewsWithIds.put(R.id.imgValterix, 10);
        sViewsWithIds.put(R.id.rlLoyaltyCardDetailContainer, 11);
        sViewsWithIds.put(R.id.rlLoyaltyCardName, 12);
        sViewsWithIds.put(R.id.ivLoyaltyCardName, 13);
        sViewsWithIds.put(R.id.llBottomButtonContainer, 14);
        sViewsWithIds.put(R.id.tvCantScan, 15);
        sViewsWithIds.put(R.id.tvEdit, 16);
        // The ids fill slots 5 to 17. box, in slot 17, is passed first to the base class, and the
        // root in slot 0 is passed second.
        sViewsWithIds.put(R.id.box, 17);
    }

    public long mDirtyFlags = -1L;
    /**
     * Slot 1 is kept by this class rather than the base class, and it gets the regular face on
     * each full pass.
     */
    public final TextView mCardNumber;

    public LoyaltyCardDetailBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 18, sIncludes, sViewsWithIds));
    }

    public LoyaltyCardDetailBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (PercentRelativeLayout) bindings[17]
                , (PercentRelativeLayout) bindings[0]
                , (ImageView) bindings[6]
                , (ImageView) bindings[10]
                , (SimpleDraweeView) bindings[13]
                , (ImageView) bindings[7]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[5]
                , (RibbonsHeaderView) bindings[9]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[8]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (AutoResizeTextView) bindings[2]
        );
        // Removes the binding tags the layout placed on rightPanel and the four labels, which
        // leaves setTag free for other uses of these views.
        this.rightPanel.setTag(null);
        this.mCardNumber = (TextView) bindings[1];
        this.mCardNumber.setTag(null);
        this.transactionTotalLabel.setTag(null);
        this.transactionValueLabel.setTag(null);
        this.vendorName.setTag(null);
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
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and dropped, since executeBindings reads no bound value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: after the constructor the flags are 0x1, so 0x1 & 0x1 = 1 and the four fonts
        // are set. A second pass finds 0 and skips them.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.mCardNumber, "font_opensans");
            FontHelper.setFont(this.transactionTotalLabel, "font_opensans");
            // transactionValueLabel alone takes the semi-bold face. The other three use the regular one.
            FontHelper.setFont(this.transactionValueLabel, "font_opensans_semi_bold");
            FontHelper.setFont(this.vendorName, "font_opensans");
        }
    }
}
