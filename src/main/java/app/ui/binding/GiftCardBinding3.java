/*
 * Binds a gift card layout of twelve view slots, passing slots 1 to 11 to the base binding and
 * keeping the root PercentRelativeLayout itself. Slots 6 to 11 are found by resource id through
 * sViewsWithIds, and the rest by the binding tags mapBindings() reads. The constructor clears the
 * tags of the root and five other views, registers the binding on the root view, then calls
 * invalidateAll(). That sets bit 0x1 and requests a rebind. The following executeBindings() gives
 * two labels a semi-bold font and three a regular one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class GiftCardBinding3 extends CardBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    /**
     * Slot 0, the layout root. It is kept here because the base binding receives only slots 1 to
     * 11.
     */
    public final PercentRelativeLayout giftCardRoot;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.cvGiftCardContainer, 6);
        GiftCardBinding3.sViewsWithIds.put(R.id.cvMainBarcodeContainer, 7);
        GiftCardBinding3.sViewsWithIds.put(R.id.separatorView, 8);
        GiftCardBinding3.sViewsWithIds.put(R.id.cvGiftCardImageContainer, 9);
        GiftCardBinding3.sViewsWithIds.put(R.id.ivGiftCardImage, 10);
        GiftCardBinding3.sViewsWithIds.put(R.id.rlTapToViewHintContainer, 11);
    }

    public GiftCardBinding3(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (TextView)array[1], (CardView)array[6], (CardView)array[9], (RelativeLayout)array[7], (ImageView)array[10], (RelativeLayout)array[11], (View)array[8], (TextView)array[5], (AutoResizeTextView)array[4], (TextView)array[2], (TextView)array[3]);
        // All bits stay set only until invalidateAll() below narrows them to 0x1.
        this.mDirtyFlags = -1L;
        this.addButton.setTag(null);
        (this.giftCardRoot = (PercentRelativeLayout)array[0]).setTag(null);
        this.tvDesc.setTag(null);
        this.tvDescription.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public GiftCardBinding3(final DataBindingComponent component, final View view) {
        // Twelve slots, 0 to 11, which matches the highest slot, 11, in sViewsWithIds.
        this(component, view, mapBindings(component, view, 12, GiftCardBinding3.sIncludes, GiftCardBinding3.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any flag bit is set. After construction, that is the 0x1 left by
            // invalidateAll(), which stays until the first executeBindings().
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
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and true is returned for every id.
        return true;
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are tracked: the super call passes 0 as the local field count, so
        // nothing reaches here.
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // This runs once per invalidateAll(), so a changed font name only takes effect after the next full
        // rebind.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.addButton, "font_opensans_semi_bold");
            FontHelper.setFont(this.tvDesc, "font_opensans");
            FontHelper.setFont(this.tvDescription, "font_opensans_semi_bold");
            FontHelper.setFont(this.tvFirst, "font_opensans");
            FontHelper.setFont(this.tvSecond, "font_opensans");
        }
    }
}
