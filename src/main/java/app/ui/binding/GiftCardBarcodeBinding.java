/*
 * Maps a layout of card, barcode and front/back image views onto its superclass, plus an included
 * layout whose own binding becomes the superclass's header. The header is registered as a
 * contained binding, so its changes come back through onFieldChange and set a dirty bit here.
 * invalidateAll, hasPendingBindings and executeBindings each act on this binding and the header
 * together. Fonts for five text views are applied only after a full invalidation, while the
 * header's bindings run on every pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class GiftCardBarcodeBinding extends LoyaltyCardListItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // 23 slots, matching the count given to mapBindings; only the view in slot 1 holds an
        // included layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // The profile_list_item layout included inside the view in slot 1 gets its own binding,
        // stored in slot 7 and passed to the superclass as header.
        sIncludes.setIncludes(1, 
            new String[] {"profile_list_item"},
            new int[] {7},
            new int[] {com.valterix.valterix.R.layout.profile_list_item});
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 8 to 22, after the tagged views in 0 to 6 and the included binding in 7.
        sViewsWithIds.put(R.id.titleText, 8);
        sViewsWithIds.put(R.id.cvMainBarcodeContainer, 9);
        sViewsWithIds.put(R.id.ivBarcode, 10);
        sViewsWithIds.put(R.id.tvBarcodeText, 11);
        sViewsWithIds.put(R.id.llGiftCardDalroRiaContainer, 12);
        sViewsWithIds.put(R.id.llCardImagesContainer, 13);
        sViewsWithIds.put(R.id.txtAddFrontImage, 14);
        sViewsWithIds.put(R.id.rlFrontImageContainer, 15);
        sViewsWithIds.put(R.id.sdvFrontImage, 16);
        sViewsWithIds.put(R.id.pbFrontImage, 17);
        sViewsWithIds.put(R.id.txtAddBackImage, 18);
        sViewsWithIds.put(R.id.rlBackImageContainer, 19);
        sViewsWithIds.put(R.id.sdvBackImage, 20);
        sViewsWithIds.put(R.id.pbBackImage, 21);
        sViewsWithIds.put(R.id.sdvBackImageDummy, 22);
    }
    // views
    public final android.widget.LinearLayout containerLayout;
    public final android.widget.TextView frontImageLabel;
    public final android.widget.TextView backImageLabel;

    public GiftCardBarcodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public GiftCardBarcodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, slot 0, which the contained header binding
        // takes; onFieldChange relies on that slot number.
        super(bindingComponent, root, 1
                , (androidx.cardview.widget.CardView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (ImageHeaderBinding) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.ProgressBar) bindings[21]
                , (android.widget.ProgressBar) bindings[17]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[20]
                , (android.widget.ImageView) bindings[22]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[16]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.RelativeLayout) bindings[14]
                );
        // Registers the child so that its changes reach this binding. It needs header,
        // which the parent constructor has just assigned.
        setContainedBinding(this.header);
        this.titleText.setTag(null);
        // This view and the two labels are held in fields of this class rather than the
        // superclass, and their tags are cleared here like the rest.
        this.containerLayout = (android.widget.LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.frontImageLabel = (android.widget.TextView) bindings[5];
        this.frontImageLabel.setTag(null);
        this.backImageLabel = (android.widget.TextView) bindings[6];
        this.backImageLabel.setTag(null);
        this.rowThree.setTag(null);
        this.detailText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the one that applies fonts; any pending 0x1 from a header
                // change is dropped.
                mDirtyFlags = 0x2L;
        }
        // The included header is invalidated too, so one full refresh covers both bindings.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because executeBindings runs it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header registered by setContainedBinding; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeProfileItem((ImageHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and returns true, which lets the base class schedule a rebind;
     * any other field id changes nothing.
     */
    public final boolean onChangeProfileItem(ImageHeaderBinding ProfileItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fonts go on only after invalidateAll; a header change alone, bit 0x1, skips them.
        if ((dirtyFlags & 0x2L) != 0) {
            app.util.FontHelper.setFont(this.titleText, "font_opensans");
            app.util.FontHelper.setFont(this.frontImageLabel, "font_opensans");
            app.util.FontHelper.setFont(this.backImageLabel, "font_opensans");
            app.util.FontHelper.setFont(this.detailText, "font_opensans");
            app.util.FontHelper.setFont(this.subtitleText, "font_opensans");
        }
        // Runs on every pass whatever the bits, so the header's pending bindings are executed from
        // here.
        executeBindingsOn(header);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
