/*
 * Binds a RelativeLayout root that holds one frame container found by id; nothing is bound from
 * data. Construction clears the root's tag, registers the binding on the root and requests the
 * first pass. That pass, like every later one, only resets the dirty flag to zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;

public class MainLayoutBinding extends FrameContentBinding {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	public long dirtyFlags = -1;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.flMainLayoutContainer, 1);
	}
	
	public MainLayoutBinding(DataBindingComponent bindingComponent, View root) {
		// Two slots: the root, found by tag, at 0 and the frame container at 1.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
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
		synchronized (this) {
			dirtyFlags = 0;
		}
	}
	
	public MainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[1]
			, (RelativeLayout) bindings[0]
			);
		// The root is passed to the parent constructor instead of being kept here, so its tag is
		// cleared through the inherited field.
		this.            rlContentParent.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}
}
