/*
 * Concrete binding for a redeem detail layout. It maps twenty views, passes sixteen of them to
 * RedeemInfoBinding and keeps the scroll view and three more text views itself. When it rebinds,
 * it passes all thirteen text views to FontHelper.setFont with "font_opensans". It binds no
 * variables and observes no fields, so that font pass runs after the constructor's invalidateAll
 * and again only when invalidateAll is called.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

public class RedeemDetailBinding extends RedeemInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slots 14 to 19, the two cards, the icon, the progress bar and two containers, are found
        // by id; slots 0 to 13, the scroll view and all thirteen text views, come from binding
        // tags.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.frs_cvMerchantInfoCard, 14);
        sViewIds.put(R.id.frs_sdvMerchentIcon, 15);
        sViewIds.put(R.id.progressBar, 16);
        sViewIds.put(R.id.frs_cvRedeemInfoCard, 17);
        sViewIds.put(R.id.frs_llRedeemInfoContainer, 18);
        sViewIds.put(R.id.frs_llRedeemCountdownContainer, 19);
    }

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView redeemTitleText;

    @NonNull
    public final TextView redeemDurationText;

    @NonNull
    public final TextView redeemStatusText2;
    /**
     * Only bit 1 is used: invalidateAll sets it and executeBindings clears it.
     */
    public long mDirtyFlags = -1;

    public RedeemDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(
            bindingComponent, root, 20, sIncludes, sViewIds));
    }

    public RedeemDetailBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments must match RedeemInfoBinding's parameter order, not slot order; for example,
        // slot 12 is merchantTitleText and slot 1 is redeemCodeText, and swapping two TextView
        // slots compiles but attaches the wrong views.
        super(bindingComponent, root, 0
            , (CardView) bindings[14]
            , (CardView) bindings[17]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[18]
            , (SimpleDraweeView) bindings[15]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (ProgressBar) bindings[16]
            , (TextView) bindings[11]
            );
        // Tags are cleared on exactly the tagged views, slots 0 to 13, including the four assigned
        // below.
        this.merchantTitleText.setTag(null);
        this.merchantAddressText.setTag(null);
        this.merchantCategoryText.setTag(null);
        this.redeemAmountText.setTag(null);
        this.redeemCodeText.setTag(null);
        this.redeemExpiryText.setTag(null);
        this.redeemCountdownText.setTag(null);
        this.redeemStatusText.setTag(null);
        this.redeemNoteText.setTag(null);
        // The four views this class owns are read from their slots only after super has returned.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.redeemTitleText = (TextView) bindings[3];
        this.redeemTitleText.setTag(null);
        this.redeemDurationText = (TextView) bindings[5];
        this.redeemDurationText.setTag(null);
        this.redeemStatusText2 = (TextView) bindings[7];
        this.redeemStatusText2.setTag(null);
        this.redeemMessageText.setTag(null);
        setRootTag(root);
        // invalidate all etc.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags are 1, so each of the thirteen text views gets
        // the font once and the flags drop to 0; the cards, icon, containers and progress bar are
        // not touched.
        if ((dirtyFlags & 1L) != 0) {
            FontHelper.setFont(this.merchantTitleText, "font_opensans");
            FontHelper.setFont(this.merchantAddressText, "font_opensans");
            FontHelper.setFont(this.merchantCategoryText, "font_opensans");
            FontHelper.setFont(this.redeemAmountText, "font_opensans");
            FontHelper.setFont(this.redeemCodeText, "font_opensans");
            FontHelper.setFont(this.redeemExpiryText, "font_opensans");
            FontHelper.setFont(this.redeemCountdownText, "font_opensans");
            FontHelper.setFont(this.redeemStatusText, "font_opensans");
            FontHelper.setFont(this.redeemNoteText, "font_opensans");
            FontHelper.setFont(this.redeemTitleText, "font_opensans");
            FontHelper.setFont(this.redeemDurationText, "font_opensans");
            FontHelper.setFont(this.redeemStatusText2, "font_opensans");
            FontHelper.setFont(this.redeemMessageText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing.
        return true;
    }
}
