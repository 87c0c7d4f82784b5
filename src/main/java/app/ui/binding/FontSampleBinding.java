/*
 * Binds a row of three text views inside a LinearLayout and sets their fonts. Because viewsWithIds
 * is null, mapBindings finds all four views by their tags, so all four tags are cleared once the
 * array has been read. Each pass that sees bit 0x1, which only invalidateAll sets, gives the key
 * text a regular font and the title and notification texts a medium font.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;

public class FontSampleBinding extends LabelRowBinding {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds = null;
	
	public long dirtyFlags = -1;
	
	public FontSampleBinding(DataBindingComponent bindingComponent, View root) {
		// Four slots: the row layout root at 0 and the three text views at 1 to 3.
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
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// The initial -1 also has bit 0x1 set, but the constructor's invalidateAll replaces it
		// with 1 before any pass runs.
		if ((dirtyFlags & 0x1L) != 0) {
				FontHelper.setFont(                rowActivityKey, "roboto.regular");
				FontHelper.setFont(                rowActivityTitle, "Roboto_Medium");
				FontHelper.setFont(                rowNotificationText, "Roboto_Medium");

        }
	}
	
	public FontSampleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (LinearLayout) bindings[0]
			, (TextView) bindings[2]
			, (TextView) bindings[3]
			, (TextView) bindings[1]
			);
		this.rowLayout.setTag(null);
		this.            rowActivityKey.setTag(null);
		this.            rowActivityTitle.setTag(null);
		this.            rowNotificationText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
