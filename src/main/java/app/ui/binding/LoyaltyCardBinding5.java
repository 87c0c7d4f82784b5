/*
 * Maps fourteen views and passes every one to the CarouselBinding constructor, keeping no view
 * fields of its own. Ten views are looked up by ID and four fill the slots below them. After
 * construction, its only binding work is giving three inherited text views font keys through
 * FontHelper.setFont when a rebind finds bit 0x1 set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class LoyaltyCardBinding5 extends CarouselBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // IDs take slots 4 to 13, and mapBindings is sized at fourteen. Slots 0 to 3 are left for
        // the four views whose tags the constructor clears.
        sViewsWithIds.put(R.id.mainBgView, 4);
        sViewsWithIds.put(R.id.ivCloseScreen, 5);
        sViewsWithIds.put(R.id.circleIndicator, 6);
        sViewsWithIds.put(R.id.cvEnlargedLoyaltyCard, 7);
        sViewsWithIds.put(R.id.rlCardInfoContainer, 8);
        sViewsWithIds.put(R.id.llTopDalroRiaContainer, 9);
        sViewsWithIds.put(R.id.valterixPrepiadDalroRiaContainer, 10);
        sViewsWithIds.put(R.id.pager_inner, 11);
        sViewsWithIds.put(R.id.rlValterixPrepaidContainer, 12);
        sViewsWithIds.put(R.id.ivCardName, 13);
    }

    public LoyaltyCardBinding5(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public LoyaltyCardBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every slot from 0 to 13 is passed exactly once. Several arguments share a type,
        // including three RelativeLayouts, two ImageViews and two TextViews, so a swapped index
        // would still compile.
        super(bindingComponent, root, 0
            , (me.relex.circleindicator.CircleIndicator) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.valterix.ui.AutoResizeTextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // The four views cleared here are the inherited middleContainer, titleText, subtitleText
        // and detailText. The ten ID-mapped views keep their tags as found.
        this.middleContainer.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            if ((dirtyFlags & 0x1L) != 0) {
                    // detailText and titleText share one font key, and subtitleText gets another.
                    FontHelper.setFont(this.detailText, "font_opensans_semi_bold");
                    FontHelper.setFont(this.subtitleText, "font_opensans");
                    FontHelper.setFont(this.titleText, "font_opensans_semi_bold");
            }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
