/*
 * Maps thirty-five views of a result screen into the base binding's fields. They include an app
 * bar with a collapsing toolbar, cards, images, five Lottie animation views and amount text. Slots
 * 9 to 34 are resolved by id through sViewsWithIds, and slots 0 to 8 are not listed. The
 * constructor clears nine view tags, marks the root and calls invalidateAll. Each executeBindings
 * that sees bit 0x1 assigns fonts to eight text views, and no variables or observable fields are
 * bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class RewardResultBinding extends PaymentIntermediateBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public RewardResultBinding(DataBindingComponent bindingComponent, View root) {
        // 35 sizes the slot array: one past the highest id slot, 34. A smaller count would leave
        // no room for the top slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    public RewardResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order rather than slot order. For
        // example, slot 34, the failedAnimationView, is passed sixth, and slot 0, the root
        // LinearLayout, is passed twenty-fifth.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[19]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (CardView) bindings[22]
            , (CoordinatorLayout) bindings[18]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[20]
            , (com.airbnb.lottie.LottieAnimationView) bindings[34]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (com.iambedant.text.OutlineTextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[28]
            , (com.airbnb.lottie.LottieAnimationView) bindings[30]
            , (com.airbnb.lottie.LottieAnimationView) bindings[32]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[26]
            , (ConstraintLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (com.airbnb.lottie.LottieAnimationView) bindings[33]
            , (com.airbnb.lottie.LottieAnimationView) bindings[31]
            , (ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
        );
        // Nine tag clears, the same count as the slots 0 to 8 that have no id entry.
        this.textOne.setTag(null);
        this.outlineText.setTag(null);
        this.textTwo.setTag(null);
        this.textThree.setTag(null);
        this.linearTwo.setTag(null);
        this.textFive.setTag(null);
        this.textNine.setTag(null);
        this.textTen.setTag(null);
        this.textEleven.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1, so the first executeBindings applies all
        // eight fonts.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matches the one executeBindings uses to clear the flags, so the read sees a
        // consistent value.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now, so several invalidateAll calls
        // before the rebind still apply the fonts once.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable is registered and this never marks the binding
        // dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing together under the lock keeps an invalidateAll that arrives mid-run
        // for the next pass instead of dropping it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Of the nine tag-cleared fields, the eight text views get a font here and linearTwo gets
        // none. outlineText and textNine share the extra-bold-italic face, and textThree and
        // textEleven share the bold face.
        if ((dirtyFlags & 0x1L) != 0) {
                FontHelper.setFont(this.textOne, "openSans");
                FontHelper.setFont(this.outlineText, "typefaceExtraBoldItalic");
                FontHelper.setFont(this.textTwo, "openSans");
                FontHelper.setFont(this.textThree, "openSansBold");
                FontHelper.setFont(this.textFive, "openSans");
                FontHelper.setFont(this.textNine, "typefaceExtraBoldItalic");
                FontHelper.setFont(this.textTen, "openSansSemiBold");
                FontHelper.setFont(this.textEleven, "openSansBold");
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id lookups start at slot 9 and run consecutively to 34, with each slot number matching
        // the cast at that index in the constructor.
        sViewsWithIds.put(R.id.topSection, 9);
        sViewsWithIds.put(R.id.rlTopLayoutContainer, 10);
        sViewsWithIds.put(R.id.rlTopInnerView, 11);
        sViewsWithIds.put(R.id.tvDollarLabel, 12);
        sViewsWithIds.put(R.id.tvDollarValue, 13);
        sViewsWithIds.put(R.id.tvCentsValue, 14);
        sViewsWithIds.put(R.id.ivOfflineImages, 15);
        sViewsWithIds.put(R.id.cardBottomSection, 16);
        sViewsWithIds.put(R.id.rlBottomLayoutContainer, 17);
        sViewsWithIds.put(R.id.clRibbonPanelView, 18);
        sViewsWithIds.put(R.id.appbar, 19);
        sViewsWithIds.put(R.id.ctCollapsingToolbar, 20);
        sViewsWithIds.put(R.id.imgRibbons, 21);
        sViewsWithIds.put(R.id.cardView, 22);
        sViewsWithIds.put(R.id.rlRewardInfo, 23);
        sViewsWithIds.put(R.id.imgView, 24);
        sViewsWithIds.put(R.id.rlDetails, 25);
        sViewsWithIds.put(R.id.rlRingPartyPopper, 26);
        sViewsWithIds.put(R.id.imgPartyPopper, 27);
        sViewsWithIds.put(R.id.llTitleDescPanel, 28);
        sViewsWithIds.put(R.id.rlAnimatingViewContainer, 29);
        sViewsWithIds.put(R.id.loadingAnimationView, 30);
        sViewsWithIds.put(R.id.thinkingAnimationView, 31);
        sViewsWithIds.put(R.id.paidAnimationView, 32);
        sViewsWithIds.put(R.id.successAnimationView, 33);
        sViewsWithIds.put(R.id.failedAnimationView, 34);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing, so no variable can affect executeBindings.
        return true;
    }
}
