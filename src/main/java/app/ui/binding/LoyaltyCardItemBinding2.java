/*
 * Binds a loyalty-card list item. Three image and background views found by id and two TextViews
 * found by tag go to ImageCardBinding, and the tagged root LinearLayout is kept here. Each
 * invalidation leads to one pass that sets a regular font on the reward amount and a bold one on
 * the reward label.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import app.util.FontHelper;

public class LoyaltyCardItemBinding2 extends ImageCardBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 3, 4 and 5 come from ids; slots 0, 1 and 2 come from binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rlBackground, 3);
        sViewsWithIds.put(R.id.imgLoyaltyCard, 4);
        sViewsWithIds.put(R.id.imgDefault, 5);
    }

    public LoyaltyCardItemBinding2(DataBindingComponent DataBindingComponent, View view) {
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public LoyaltyCardItemBinding2(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        // Arguments run from slot 5 down to slot 1, matching ImageCardBinding's parameter order
        // rather than slot order. Reordering them would hand a view to the wrong field or fail its
        // cast.
        super(DataBindingComponent, view, 0, (ImageView) objArr[5], (SimpleDraweeView) objArr[4], (RelativeLayout) objArr[3], (TextView) objArr[2], (TextView) objArr[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        // Only the tagged views have their tags cleared; the id-mapped views are not touched.
        this.rewardAmountText.setTag(null);
        this.rewardLabelText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: the constructor's invalidateAll leaves the flags at 1, so the first
        // executeBindings sets both fonts; a later call sets them again only after another
        // invalidateAll.
        if ((j & 1) != 0) {
            FontHelper.setFont(this.rewardAmountText, "font_opensans");
            FontHelper.setFont(this.rewardLabelText, "font_opensans_bold");
        }
    }
}
