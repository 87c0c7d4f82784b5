/*
 * Binds a merchant detail screen under a RelativeLayout root: an icon header, name and points
 * panels, separators, and a web container with a mask, a video view and an image view. Twenty
 * views are found by id and two more by tag. The binding holds no variables. Its one job is giving
 * the partner name text the open sans font, on the first pass and after each invalidateAll. The
 * constructor casts every slot, hands them to the parent, then registers itself on the root and
 * requests that pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class MerchantDetailBinding extends WebVideoBinding {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	public final RelativeLayout rootLayout;

	public long dirtyFlags = -1;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.business_icon_layout, 3);
		viewsWithIds.put(R.id.sectionSeparatorView, 4);
		viewsWithIds.put(R.id.rlContentLayout, 5);
		viewsWithIds.put(R.id.imgBackGround, 6);
		viewsWithIds.put(R.id.separatorView, 7);
		viewsWithIds.put(R.id.rlDetails, 8);
		viewsWithIds.put(R.id.txtNotificationCounterParent, 9);
		viewsWithIds.put(R.id.txtNotificationCount, 10);
		viewsWithIds.put(R.id.llTitleDescPanel, 11);
		viewsWithIds.put(R.id.tvMerchantName, 12);
		viewsWithIds.put(R.id.rlRightPointsOrImage, 13);
		viewsWithIds.put(R.id.llTotalPoints, 14);
		viewsWithIds.put(R.id.tvTotalPoints, 15);
		viewsWithIds.put(R.id.lblPoints, 16);
		viewsWithIds.put(R.id.imgRightArrow, 17);
		viewsWithIds.put(R.id.webContainer, 18);
		viewsWithIds.put(R.id.webViewContainer, 19);
		viewsWithIds.put(R.id.layoutMask, 20);
		viewsWithIds.put(R.id.videoView, 21);
		viewsWithIds.put(R.id.imageViewGif, 22);
	}
	
	public MerchantDetailBinding(DataBindingComponent bindingComponent, View root) {
		// Twenty-three slots: the root at 0, two tagged views at 1 and 2, and the ids listed above
		// at 3 to 22.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includes, viewsWithIds));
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
		// Only bit 0x1 is checked, and invalidateAll sets it, so the font is applied again
		// whenever the whole binding is invalidated.
		if ((dirtyFlags & 0x1L) != 0) {
				FontHelper.setFont(                tvPartnerPrgmName3, "font_opensans");

        }
	}
	
	public MerchantDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots reach the parent in its parameter order, not slot order, so each cast must match
		// the type the parent expects at that position. A mismatch with the layout throws
		// ClassCastException here.
		super(bindingComponent, root, 0
			, (View) bindings[3]
			, (SimpleDraweeView) bindings[22]
			, (SimpleDraweeView) bindings[6]
			, (SimpleDraweeView) bindings[17]
			, (LinearLayout) bindings[20]
			, (TextView) bindings[16]
			, (LinearLayout) bindings[11]
			, (LinearLayout) bindings[14]
			, (RelativeLayout) bindings[5]
			, (RelativeLayout) bindings[8]
			, (RelativeLayout) bindings[1]
			, (RelativeLayout) bindings[13]
			, (RelativeLayout) bindings[4]
			, (View) bindings[7]
			, (TextView) bindings[12]
			, (TextView) bindings[15]
			, (TextView) bindings[2]
			, (TextView) bindings[10]
			, (FrameLayout) bindings[9]
			, (VideoView) bindings[21]
			, (RelativeLayout) bindings[18]
			, (ValterixWebView) bindings[19]
			);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Clears these tags after mapping, as is done for the root just above.
		this.rlPartnerView3.setTag(null);
		this.            tvPartnerPrgmName3.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}
}
