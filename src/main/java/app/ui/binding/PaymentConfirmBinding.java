/*
 * Binds a payment confirmation screen under a RelativeLayout root: a merchant header, payment and
 * prepaid credit lists inside two scroll views, and a set of label and value texts. Fifteen views
 * are found by tag and ten by id. Four of the tagged texts are held as fields here, and the rest
 * go to the parent constructor. There are no variables or observed fields, so the only binding
 * work is setting thirteen text views to the open sans font, on the first pass and after any
 * invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class PaymentConfirmBinding extends ProfileDetailBinding2 {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	public long dirtyFlags = -1;
	/**
	 * Text views from slots 10, 5, 6 and 9, kept in this class rather than in the parent.
	 */
	public final TextView amountView;
	public final TextView titleView;
	public final TextView balanceView;
	public final TextView noteView;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.business_icon_layout, 15);
		viewsWithIds.put(R.id.scrollView, 16);
		viewsWithIds.put(R.id.rlDetails, 17);
		viewsWithIds.put(R.id.llTitleDescPanel, 18);
		viewsWithIds.put(R.id.llPaymentPanel, 19);
		viewsWithIds.put(R.id.llAddPrepaidCreditList, 20);
		viewsWithIds.put(R.id.llPaymentList, 21);
		viewsWithIds.put(R.id.scrollViewConfirm, 22);
		viewsWithIds.put(R.id.rlMerchantInfo, 23);
		viewsWithIds.put(R.id.imgMerchantIcon1, 24);
	}
	
	public PaymentConfirmBinding(DataBindingComponent bindingComponent, View root) {
		// Twenty-five slots: the root at 0, tagged views at 1 to 14, and ids at 15 to 24.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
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
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// This list must name every text view that should use the font. A text view added to the
		// layout keeps its default font until it is added here.
		if ((dirtyFlags & 0x1L) != 0) {
				FontHelper.setFont(                textOne, "font_opensans");
				FontHelper.setFont(                textThree, "font_opensans");
				FontHelper.setFont(                amountView, "font_opensans");
				FontHelper.setFont(                titleView, "font_opensans");
				FontHelper.setFont(                balanceView, "font_opensans");
				FontHelper.setFont(                noteView, "font_opensans");
				FontHelper.setFont(                valueText2, "font_opensans");
				FontHelper.setFont(                descriptionText, "font_opensans");
				FontHelper.setFont(                valueText1, "font_opensans");
				FontHelper.setFont(                valueText4, "font_opensans");
				FontHelper.setFont(                textTwo, "font_opensans");
				FontHelper.setFont(                valueText3, "font_opensans");
				FontHelper.setFont(                labelText, "font_opensans");

        }
	}
	
	public PaymentConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Passes slots in the parent's parameter order, not slot order. Slot 0, the root, goes in
		// as a RelativeLayout in the sixth position.
		super(bindingComponent, root, 0
			, (TextView) bindings[7]
			, (TextView) bindings[14]
			, (View) bindings[15]
			, (SimpleDraweeView) bindings[24]
			, (LinearLayout) bindings[20]
			, (RelativeLayout) bindings[0]
			, (LinearLayout) bindings[21]
			, (LinearLayout) bindings[19]
			, (LinearLayout) bindings[18]
			, (RelativeLayout) bindings[17]
			, (RelativeLayout) bindings[23]
			, (RelativeLayout) bindings[2]
			, (ScrollView) bindings[16]
			, (ScrollView) bindings[22]
			, (TextView) bindings[1]
			, (TextView) bindings[3]
			, (TextView) bindings[12]
			, (TextView) bindings[8]
			, (TextView) bindings[4]
			, (TextView) bindings[13]
			, (TextView) bindings[11]
			);
		// Clears fifteen tags, one for each tagged slot from 0 to 14. The four views held in this
		// class are assigned between these calls.
		this.            textOne.setTag(null);
		this.            textThree.setTag(null);
		this.            parentLayout.setTag(null);
		this.            amountView = (TextView) bindings[10];
		this.            amountView.setTag(null);
		this.            titleView = (TextView) bindings[5];
		this.            titleView.setTag(null);
		this.            balanceView = (TextView) bindings[6];
		this.            balanceView.setTag(null);
		this.            noteView = (TextView) bindings[9];
		this.            noteView.setTag(null);
		this.            rowValue.setTag(null);
		this.            valueText2.setTag(null);
		this.            descriptionText.setTag(null);
		this.            valueText1.setTag(null);
		this.            valueText4.setTag(null);
		this.            textTwo.setTag(null);
		this.            valueText3.setTag(null);
		this.            labelText.setTag(null);
		setRootTag(root);
		// Runs last, so the font pass is scheduled only after every field above is assigned.
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}
}
