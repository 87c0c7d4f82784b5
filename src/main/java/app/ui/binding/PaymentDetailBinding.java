/*
 * Binds a screen under a RelativeLayout root with a merchant icon, a payment detail panel, several
 * container rows and twelve labelled texts. Thirteen views, in slots 0 to 12, are found by tag,
 * and seven, in slots 13 to 19, by id. No data is bound. Each pass that sees bit 0x1, which comes
 * only from invalidateAll, sets the twelve texts to the open sans font. The constructor clears the
 * thirteen tags, registers the binding on its root and requests the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class PaymentDetailBinding extends DashboardBinding {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	public long dirtyFlags = -1;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.imgMerchantIcon, 13);
		viewsWithIds.put(R.id.rlPaymentDetail, 14);
		viewsWithIds.put(R.id.divider, 15);
		viewsWithIds.put(R.id.rlBusinessPrepaidContainer, 16);
		viewsWithIds.put(R.id.rlValterixPrepaidContainer, 17);
		viewsWithIds.put(R.id.rlCreditCardContainer, 18);
		viewsWithIds.put(R.id.rlRefundContainer, 19);
	}
	
	public PaymentDetailBinding(DataBindingComponent bindingComponent, View root) {
		// Twenty slots in all; the array length must cover the highest slot index, 19.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
	}

	@Override
    public boolean hasPendingBindings() {
    	synchronized (this) {
    		if (dirtyFlags != 0) {
    			return true;
    		}
    	}
    	return false;
    }

	@Override
    public void invalidateAll() {
    	synchronized (this) {
    		dirtyFlags = 1L;
    	}
    	requestRebind();
    }

	@Override
    public boolean onFieldChange(int _localFieldId, Object object, int fieldId) {
			return false;
    }

	@Override
	public void executeBindings() {
		// Snapshot and reset happen together under the lock. A concurrent invalidateAll is either
		// seen now or left pending for the next pass.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		if ((dirtyFlags & 0x1L) != 0) {
				FontHelper.setFont(                tvPayment, "font_opensans");
				FontHelper.setFont(                tvNotifications, "font_opensans");
				FontHelper.setFont(                tvPrivacyPolicy, "font_opensans");
				FontHelper.setFont(                tvPartnerPrograms, "font_opensans");
				FontHelper.setFont(                tvAccountPreferences, "font_opensans");
				FontHelper.setFont(                tvActivity, "font_opensans");
				FontHelper.setFont(                tvHelpAndSupport, "font_opensans");
				FontHelper.setFont(                tvMyDetails, "font_opensans");
				FontHelper.setFont(                tvCards, "font_opensans");
				FontHelper.setFont(                tvContactUs, "font_opensans");
				FontHelper.setFont(                tvCustomerCare, "font_opensans");
				FontHelper.setFont(                tvFavourites, "font_opensans");

        }
	}
	
	public PaymentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are passed in the parent's parameter order. Slot 0, the root, is the fifth
		// argument and is typed as a RelativeLayout.
		super(bindingComponent, root, 0
			, (View) bindings[15]
			, (SimpleDraweeView) bindings[13]
			, (RelativeLayout) bindings[16]
			, (RelativeLayout) bindings[18]
			, (RelativeLayout) bindings[0]
			, (RelativeLayout) bindings[14]
			, (RelativeLayout) bindings[19]
			, (RelativeLayout) bindings[17]
			, (TextView) bindings[5]
			, (TextView) bindings[6]
			, (TextView) bindings[9]
			, (TextView) bindings[10]
			, (TextView) bindings[11]
			, (TextView) bindings[12]
			, (TextView) bindings[7]
			, (TextView) bindings[8]
			, (TextView) bindings[2]
			, (TextView) bindings[4]
			, (TextView) bindings[1]
			, (TextView) bindings[3]
			);
		// Clears one tag per tagged slot, so the views no longer carry their mapping markers.
		this.            rowThree.setTag(null);
		this.            tvPayment.setTag(null);
		this.            tvNotifications.setTag(null);
		this.            tvPrivacyPolicy.setTag(null);
		this.            tvPartnerPrograms.setTag(null);
		this.            tvAccountPreferences.setTag(null);
		this.            tvActivity.setTag(null);
		this.            tvHelpAndSupport.setTag(null);
		this.            tvMyDetails.setTag(null);
		this.            tvCards.setTag(null);
		this.            tvContactUs.setTag(null);
		this.            tvCustomerCare.setTag(null);
		this.            tvFavourites.setTag(null);
		setRootTag(root);
		// Runs last, so every inherited view is in place before the first pass reads it.
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}
}
