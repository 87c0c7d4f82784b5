/*
 * Binds the card-editor screen, where a static id table plus binding tags let mapBindings collect
 * 24 views. Twenty-two of them go to OfferCarouselBinding in a fixed order, and two stay here as
 * titleText6 and subtitleText2. There are no variables to bind; a single dirty bit drives one pass
 * that sets the same font name on five TextViews. Views found through the id table are left alone,
 * and the constructor clears tags only on six text and layout views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

import app.util.FontHelper;

import me.relex.circleindicator.CircleIndicator;

public class CardEditorBinding extends OfferCarouselBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array, here slots 6 to 23. Slots 0 to 5 have
     * no entry and are found by binding tag instead.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final TextView titleText6;
    public final TextView subtitleText2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.mainBgView, 6);
        sViewsWithIds.put(R.id.llCardsButtonContainer, 7);
        sViewsWithIds.put(R.id.ivCloseScreen, 8);
        sViewsWithIds.put(R.id.circleIndicator, 9);
        sViewsWithIds.put(R.id.cvEnlargedLoyaltyCard, 10);
        sViewsWithIds.put(R.id.llCardImagesContainer, 11);
        sViewsWithIds.put(R.id.txtAddFrontImage, 12);
        sViewsWithIds.put(R.id.rlFrontImageContainer, 13);
        sViewsWithIds.put(R.id.sdvFrontImage, 14);
        sViewsWithIds.put(R.id.pbFrontImage, 15);
        sViewsWithIds.put(R.id.txtAddBackImage, 16);
        sViewsWithIds.put(R.id.rlBackImageContainer, 17);
        sViewsWithIds.put(R.id.sdvBackImage, 18);
        sViewsWithIds.put(R.id.pbBackImage, 19);
        sViewsWithIds.put(R.id.marginView, 20);
        sViewsWithIds.put(R.id.ivBarcode, 21);
        sViewsWithIds.put(R.id.dalroRiaContainer, 22);
        sViewsWithIds.put(R.id.pager_inner, 23);
    }

    public CardEditorBinding(DataBindingComponent DataBindingComponent, View view) {
        // The array length 24 is one more than the highest slot, 23, in the id table; a larger
        // index in the table would fall outside the array.
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 24, sIncludes, sViewsWithIds));
    }

    public CardEditorBinding(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        // Each argument picks a slot by index and casts it. The order must match
        // OfferCarouselBinding's parameter order, and each cast must match the layout's view type,
        // or construction fails with a ClassCastException.
        super(DataBindingComponent, view, 0, (CircleIndicator) objArr[9], (CardView) objArr[10], (ImageView) objArr[21], (ImageView) objArr[8], (LinearLayout) objArr[11], (LinearLayout) objArr[7], (View) objArr[6], (View) objArr[20], (PercentRelativeLayout) objArr[22], (ViewPager) objArr[23], (ProgressBar) objArr[19], (ProgressBar) objArr[15], (RelativeLayout) objArr[17], (RelativeLayout) objArr[13], (RelativeLayout) objArr[0], (SimpleDraweeView) objArr[18], (SimpleDraweeView) objArr[14], (AutoResizeTextView) objArr[5], (TextView) objArr[1], (TextView) objArr[4], (RelativeLayout) objArr[16], (RelativeLayout) objArr[12]);
        // All bits are set here, then invalidateAll narrows them to the single bit this class
        // checks.
        this.mDirtyFlags = -1;
        this.titleText6 = (TextView) objArr[2];
        this.titleText6.setTag(null);
        this.subtitleText2 = (TextView) objArr[3];
        this.subtitleText2.setTag(null);
        this.footerLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.priceText.setTag(null);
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
        // Bit 1 is the only flag this class uses; once it is set, all five views receive
        // "font_opensans" in the same pass.
        if ((j & 1) != 0) {
            FontHelper.setFont(this.titleText6, "font_opensans");
            FontHelper.setFont(this.subtitleText2, "font_opensans");
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
            FontHelper.setFont(this.priceText, "font_opensans");
        }
    }
}
