/*
 * Binds a loyalty card layout by mapping its inflated view tree into an indexed array, casting
 * each entry to the type the parent binding expects, and applying fonts to its text views.
 * Construction runs mapBindings, hands the views to ProfileHeaderBinding2, resets the views' tags,
 * marks the root and calls invalidateAll. That sets a single dirty bit. The next executeBindings
 * call reads and clears the flags under the instance lock, then assigns a font to each of
 * twenty-one text views. No variables or observable fields are bound, so a later pass only happens
 * after another invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;
import com.valterix.ui.segmentedbutton.SegmentedButton;
import com.valterix.ui.segmentedbutton.SegmentedButtonGroup;
import app.util.FontHelper;

public class LoyaltyCardBinding2 extends ProfileHeaderBinding2  {

    /**
     * There are no included layouts, so mapBindings receives null for the include table.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps view ids to slots in the bindings array. Slots 22 to 56 are views found by id, while
     * slots 0 to 21 come from the layout's binding tags. The constructor casts each slot to a
     * fixed type, so moving an id to another slot here must be matched there.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        INCLUDES = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvEnlargedLoyaltyCard, 22);
        sViewsWithIds.put(R.id.rlCardInfoContainer, 23);
        sViewsWithIds.put(R.id.rlBarcodeInfoContainer, 24);
        sViewsWithIds.put(R.id.marginView, 25);
        sViewsWithIds.put(R.id.ivBarcode, 26);
        sViewsWithIds.put(R.id.rlQRCodeInfoContainer, 27);
        sViewsWithIds.put(R.id.marginQRCodeView, 28);
        sViewsWithIds.put(R.id.ivQRCode, 29);
        sViewsWithIds.put(R.id.rlCodeOnlyInfoContainer, 30);
        sViewsWithIds.put(R.id.sbgSegmentContainer, 31);
        sViewsWithIds.put(R.id.sbInStore, 32);
        sViewsWithIds.put(R.id.sbOnline, 33);
        sViewsWithIds.put(R.id.rlPrepaidCardCodeContainer, 34);
        sViewsWithIds.put(R.id.rlLoyaltyCardDetailContainer, 35);
        sViewsWithIds.put(R.id.rlLoyaltyCardName, 36);
        sViewsWithIds.put(R.id.ivLoyaltyCardName, 37);
        sViewsWithIds.put(R.id.rlGiftCardPinContainer, 38);
        sViewsWithIds.put(R.id.rlKeypadContainer, 39);
        sViewsWithIds.put(R.id.keypadParentContainer, 40);
        sViewsWithIds.put(R.id.tlKeypad, 41);
        sViewsWithIds.put(R.id.txtFour, 42);
        sViewsWithIds.put(R.id.txtFive, 43);
        sViewsWithIds.put(R.id.txtSix, 44);
        sViewsWithIds.put(R.id.txtSeven, 45);
        sViewsWithIds.put(R.id.txtEight, 46);
        sViewsWithIds.put(R.id.txtNine, 47);
        sViewsWithIds.put(R.id.imgBackspace, 48);
        sViewsWithIds.put(R.id.txtZero, 49);
        sViewsWithIds.put(R.id.imgEnter, 50);
        sViewsWithIds.put(R.id.txtSkip, 51);
        sViewsWithIds.put(R.id.rlBalanceUpdate, 52);
        sViewsWithIds.put(R.id.rlBalanceUpdateBgContainer, 53);
        sViewsWithIds.put(R.id.rlImageContainer, 54);
        sViewsWithIds.put(R.id.pbLoadingBar, 55);
        sViewsWithIds.put(R.id.ivUpdateBalanceImage, 56);
    }
    public final LinearLayout rootLayout;
    /**
     * Starts with every bit set; the invalidateAll in the constructor then narrows it to 1, the
     * only bit executeBindings checks.
     */
    public long mDirtyFlags = -1L;

    /**
     * Walks the root once with mapBindings into an array of 57 slots, then delegates to the array
     * constructor. The highest slot read there is 56, so the length must stay at least 57.
     */
    public LoyaltyCardBinding2(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 57, INCLUDES, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.mDirtyFlags = 1;
        }
        requestRebind();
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
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Fonts are applied only when bit 0x1 is set. Since no other bit is ever set, a pass that
        // finds flags of 0 changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {

                FontHelper.setFont(this.mTxtTitle, "font_opensans");
                FontHelper.setFont(this.mTxtValueOne, "font_opensans");
                FontHelper.setFont(this.mTxtLabelOne, "font_opensans");
                FontHelper.setFont(this.mTxtLabelTwo, "font_opensans");
                FontHelper.setFont(this.mTxtValueTwo, "font_opensans_semi_bold");
                FontHelper.setFont(this.mTxtDetailOne, "font_opensans_semi_bold");
                FontHelper.setFont(this.mTxtDetailTwo, "font_opensans");
                FontHelper.setFont(this.mTxtDetailThree, "font_opensans");
                FontHelper.setFont(this.mTxtDetailFour, "font_opensans_semi_bold");
                FontHelper.setFont(this.mTxtDetailFive, "font_opensans_semi_bold");
                FontHelper.setFont(this.mTxtDetailSix, "DroidSansMonoSlashed");
                FontHelper.setFont(this.mTxtDetailSeven, "font_opensans_semi_bold");
                FontHelper.setFont(this.mTxtDetailEight, "font_opensans");
                FontHelper.setFont(this.mTxtValueThree, "font_opensans");
                FontHelper.setFont(this.mTxtLabelThree, "font_opensans");
                FontHelper.setFont(this.mTxtLabelFour, "font_opensans_semi_bold");
                FontHelper.setFont(this.mTxtLabelFive, "font_open_sans_light");
                FontHelper.setFont(this.mTxtLabelSix, "font_opensans");
                FontHelper.setFont(this.mTxtStatFour, "Roboto-Regular");
                FontHelper.setFont(this.mTxtStatEight, "Roboto-Regular");
                FontHelper.setFont(this.mTxtStatNine, "Roboto-Regular");
        }
    }

    /**
     * Casts each slot to the type ProfileHeaderBinding2 expects, in that constructor's parameter
     * order, and passes 0 observed local fields. Slot 0 is not passed up; it becomes rootLayout
     * here.
     */
    public LoyaltyCardBinding2(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (CardView) bindings[22], (ImageView) bindings[48], (ImageView) bindings[50]
            , (ImageView) bindings[26], (SimpleDraweeView) bindings[37], (ImageView) bindings[29]
            , (ImageView) bindings[56], (RelativeLayout) bindings[40], (TextView) bindings[7]
            , (View) bindings[28], (View) bindings[25], (ProgressBar) bindings[55]
            , (RelativeLayout) bindings[52], (RelativeLayout) bindings[53], (RelativeLayout) bindings[24]
            , (RelativeLayout) bindings[23], (PercentRelativeLayout) bindings[30], (RelativeLayout) bindings[38]
            , (RelativeLayout) bindings[54], (RelativeLayout) bindings[39], (RelativeLayout) bindings[35]
            , (RelativeLayout) bindings[36], (RelativeLayout) bindings[34], (RelativeLayout) bindings[27]
            , (SegmentedButton) bindings[32], (SegmentedButton) bindings[33], (SegmentedButtonGroup) bindings[31]
            , (TableLayout) bindings[41], (AutoResizeTextView) bindings[2], (TextView) bindings[14]
            , (TextView) bindings[16], (AutoResizeTextView) bindings[10], (TextView) bindings[12]
            , (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[8]
            , (TextView) bindings[15], (TextView) bindings[6], (TextView) bindings[5]
            , (TextView) bindings[3], (AutoResizeTextView) bindings[4], (TextView) bindings[1]
            , (TextView) bindings[13], (TextView) bindings[17], (TextView) bindings[21]
            , (TextView) bindings[46], (TextView) bindings[43], (TextView) bindings[42]
            , (TextView) bindings[47], (TextView) bindings[18], (TextView) bindings[45]
            , (TextView) bindings[44], (TextView) bindings[51], (TextView) bindings[20]
            , (TextView) bindings[19], (TextView) bindings[49]);
        // Clearing the tag removes the marker mapBindings used to locate the view.
        this.mTxtTitle.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mTxtValueOne.setTag(null);
        this.mTxtLabelOne.setTag(null);
        this.mTxtLabelTwo.setTag(null);
        this.mTxtValueTwo.setTag(null);
        this.mTxtDetailOne.setTag(null);
        this.mTxtDetailTwo.setTag(null);
        this.mTxtDetailThree.setTag(null);
        this.mTxtDetailFour.setTag(null);
        this.mTxtDetailFive.setTag(null);
        this.mTxtDetailSix.setTag(null);
        this.mTxtDetailSeven.setTag(null);
        this.mTxtDetailEight.setTag(null);
        this.mTxtValueThree.setTag(null);
        this.mTxtLabelThree.setTag(null);
        this.mTxtLabelFour.setTag(null);
        this.mTxtLabelFive.setTag(null);
        this.mTxtLabelSix.setTag(null);
        // These three text views receive non-null string tags, unlike the other views reset here,
        // so a later getTag on them returns these strings.
        this.mTxtStatFour.setTag("1");
        this.mTxtStatEight.setTag("3");
        this.mTxtStatNine.setTag("2");
        // setRootTag records this binding on the root view so the library can find it from the
        // view. invalidateAll then queues the first font pass.
        setRootTag(root);
        invalidateAll();
    }

}
