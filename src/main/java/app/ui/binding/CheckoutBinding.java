/*
 * Binds the checkout screen's 33-view layout, including two section-header layouts embedded in the
 * view at slot 2, and applies fonts to five text views. The parent and the two header bindings are
 * coupled: invalidateAll resets all three, hasPendingBindings asks all three, and executeBindings
 * runs both headers after its own font pass. Header changes arrive through onFieldChange, which
 * sets bit 0 or 1 of dirtyFlags under the instance lock. Bit 2 belongs to invalidateAll and is the
 * only bit that triggers the font calls.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class CheckoutBinding extends AddCardFormBinding  {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    static {
        // The size 33 matches the binding array. setIncludes says the view at slot 2 holds two
        // section_header layouts whose bindings go into slots 9 and 10.
        includes = new ViewDataBinding.IncludedLayouts(33);
        includes.setIncludes(2, new String[]{"section_header", "section_header"}
            , new int[]{9, 10}
            , new int[]{R.layout.section_header, R.layout.section_header});
        viewsWithIds = new SparseIntArray();
        // Slot 8 and slots 11 to 32 are found by these ids. Slots 0 to 7 come from layout tags,
        // and those eight views have their tags cleared in the constructor.
        viewsWithIds.put(R.id.googlePayButton, 8);
        viewsWithIds.put(R.id.llEmptyView, 11);
        viewsWithIds.put(R.id.scrollView, 12);
        viewsWithIds.put(R.id.llItemFromCartList, 13);
        viewsWithIds.put(R.id.rlConvenienceFeePanel, 14);
        viewsWithIds.put(R.id.lblConvenienceFee, 15);
        viewsWithIds.put(R.id.viewNoteDivider, 16);
        viewsWithIds.put(R.id.rlNotesScheduleDivider, 17);
        viewsWithIds.put(R.id.rlPaymentPanel, 18);
        viewsWithIds.put(R.id.lblPayment, 19);
        viewsWithIds.put(R.id.llCardInfoPanel, 20);
        viewsWithIds.put(R.id.imgCreditCard, 21);
        viewsWithIds.put(R.id.lblStar, 22);
        viewsWithIds.put(R.id.txtCardNumber, 23);
        viewsWithIds.put(R.id.labelPrepaidCredit, 24);
        viewsWithIds.put(R.id.imgCartEditAdd, 25);
        viewsWithIds.put(R.id.lblTotalAmount, 26);
        viewsWithIds.put(R.id.lblPay, 27);
        viewsWithIds.put(R.id.llPaymentList, 28);
        viewsWithIds.put(R.id.llGooglePayPanel, 29);
        viewsWithIds.put(R.id.spSchedule, 30);
        viewsWithIds.put(R.id.spAddPayment, 31);
        viewsWithIds.put(R.id.llMerchantOfflineView, 32);
    }
    // Bits 0 and 1: the two included section headers changed; bit 2: full rebind.
    public long dirtyFlags = -1L;
    public final TextView titleLabel;
    public final FrameLayout contentFrame;
    public final TextView subtitleLabel;
    public final RelativeLayout rootLayout;

    public CheckoutBinding(DataBindingComponent bindingComponent, View root) {
        // Passing includes lets mapBindings put the two header bindings into slots 9 and 10, which
        // the other constructor casts to SingleTextBinding4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, includes, viewsWithIds));
    }
    public CheckoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, one per header. onFieldChange handles exactly local fields 0 and 1.
        super(bindingComponent, root, 2
            , (TextView) bindings[4]
            , (View) bindings[8]
            , (ImageView) bindings[25]
            , (ImageView) bindings[21]
            , (TextView) bindings[24]
            , (TextView) bindings[15]
            , (TextView) bindings[27]
            , (TextView) bindings[19]
            , (TextView) bindings[22]
            , (TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ScrollView) bindings[12]
            , (SingleTextBinding4) bindings[9]
            , (SingleTextBinding4) bindings[10]
            , (android.widget.Spinner) bindings[31]
            , (android.widget.Spinner) bindings[30]
            , (TextView) bindings[23]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (View) bindings[16]
            );
        this.headerText.setTag(null);
        this.rowFour.setTag(null);
        // These four views are held by this class rather than by AddCardFormBinding, and each is
        // cast from its fixed slot.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel = (TextView) bindings[1];
        this.titleLabel.setTag(null);
        this.contentFrame = (FrameLayout) bindings[5];
        this.contentFrame.setTag(null);
        this.subtitleLabel = (TextView) bindings[7];
        this.subtitleLabel.setTag(null);
        // Marks each header as contained in this binding, so a rebind requested by a header is
        // passed up to this parent.
        this.setContainedBinding(this.nameField);
        this.setContainedBinding(this.numberField);
        this.hintText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Comes after setContainedBinding, so the header invalidateAll calls made inside it route
        // their rebind requests through this binding.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A header with pending work keeps the whole screen pending even when this binding's own
        // flags are clear.
        if (nameField.hasPendingBindings()) {
            return true;
        }
        if (numberField.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, so bits 0 and 1 from earlier header changes are
            // dropped; the header invalidateAll calls below cover that work.
            dirtyFlags = 0x4L;
        }
        // The headers are reset as well, so one invalidateAll call on this binding covers the whole screen.
        nameField.invalidateAll();
        numberField.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // For example, localFieldId 1 with fieldId 0 sets bit 1 (0x2) and returns true. Any local
        // id other than 0 or 1 returns false without touching the flags.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstModel((SingleTextBinding4) object, fieldId);
            case 1 :
                return onChangeSecondModel((SingleTextBinding4) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeSecondModel(SingleTextBinding4 SecondModel, int fieldId) {
        // fieldId 0 is the id data binding uses for a change to the whole object. Any other field
        // id is reported as not handled and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFirstModel(SingleTextBinding4 FirstModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 2 reaches the fonts. A pass started by a header change alone (flags 0x1 or 0x2)
        // skips them and just runs the headers.
        if ((dirtyFlags & 0x4L) != 0) {
            FontHelper.setFont(this.headerText, "openSans");
            FontHelper.setFont(this.titleLabel, "openSans");
            FontHelper.setFont(this.subtitleLabel, "openSans");
            FontHelper.setFont(this.hintText, "openSansSemiBold");
            FontHelper.setFont(this.footerText, "openSans");
        }
        // Both headers are passed to executeBindingsOn on every pass, whatever bits were set here.
        ViewDataBinding.executeBindingsOn(nameField);
        ViewDataBinding.executeBindingsOn(numberField);
    }
}
