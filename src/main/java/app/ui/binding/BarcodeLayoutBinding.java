/*
 * Binds a barcode row under a LinearLayout root: an image found by id, and a title and a subtitle
 * text found by tag. Its only binding work is applying the open sans font to both texts. That
 * happens on the first pass after construction and again after each invalidateAll, because
 * invalidateAll is the only place bit 0x1 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class BarcodeLayoutBinding extends IconTextBinding2 {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	public final LinearLayout rootLayout;

	public long dirtyFlags = -1;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.ivBarcode, 3);
	}
	
	public BarcodeLayoutBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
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
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}

	@Override
    public boolean onFieldChange(int _localFieldId, Object object, int fieldId) {
			return false;
    }

	@Override
	public void executeBindings() {
		// Reads and clears the flags under the lock. An invalidateAll that lands after this point
		// sets the bit again and gets its own pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		if ((dirtyFlags & 0x1L) != 0) {
				FontHelper.setFont(                titleText, "font_opensans");
				FontHelper.setFont(                subtitleText, "font_opensans");

        }
	}
	
	public BarcodeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[3]
			, (TextView) bindings[1]
			, (TextView) bindings[2]
			);
		// Clears the tags mapBindings used to find slots 1 and 2, which are not listed in
		// viewsWithIds.
		this.            titleText.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.            subtitleText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
