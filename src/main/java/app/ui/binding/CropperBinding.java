/*
 * Binds an image cropping screen under a RelativeLayout root: a cropper frame, a done image and a
 * retake text found by id, plus a title text found by tag. The first pass, and any pass after
 * invalidateAll, sets the title to the bold open sans font. No other data is bound.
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

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class CropperBinding extends FrameImageTextBinding {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	public final RelativeLayout rootLayout;

	public long dirtyFlags = -1;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.cropperContainer, 2);
		viewsWithIds.put(R.id.tvRetake, 3);
		viewsWithIds.put(R.id.ivCropDone, 4);
	}
	
	public CropperBinding(DataBindingComponent bindingComponent, View root) {
		// Five slots: the root at 0, the tagged title at 1, and the ids at 2 to 4.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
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
		// Takes a snapshot of the flags and zeroes them under the lock, then works from the
		// snapshot outside the lock.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		if ((dirtyFlags & 0x1L) != 0) {
				FontHelper.setFont(                title, "font_opensans_bold");

        }
	}
	
	public CropperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[2]
			, (ImageView) bindings[4]
			, (TextView) bindings[1]
			, (TextView) bindings[3]
			);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Apart from the root, only the title carries a tag, so it is the only child whose tag is
		// cleared.
		this.            title.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
