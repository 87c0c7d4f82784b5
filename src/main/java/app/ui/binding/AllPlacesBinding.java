/*
 * Binds a layout holding a web view, a nested scroll container and a linear container, all found
 * by id under a LinearLayout root. Views are looked up once, in the constructors. There are no
 * variables or observed fields, so a binding pass only clears the dirty flag. The constructor ends
 * with invalidateAll, which marks the binding dirty and requests a rebind; executeBindings then
 * resets the flag to zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

import androidx.databinding.DataBindingComponent;

public class AllPlacesBinding extends WebContentBinding2 {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	public final LinearLayout rootLayout;

	public long dirtyFlags = -1;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.wvAllPlacesWeb, 1);
		viewsWithIds.put(R.id.svAllPlaceNativeContainer, 2);
		viewsWithIds.put(R.id.llAllPlacesOpContainer, 3);
	}
	
	public AllPlacesBinding(DataBindingComponent bindingComponent, View root) {
		// Walks the view tree into a four-slot array, with the root at slot 0 and the three ids at
		// slots 1 to 3, and hands it to the three-argument constructor.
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
		synchronized (this) {
			dirtyFlags = 0;
		}
	}
	
	public AllPlacesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (LinearLayout) bindings[3]
			, (NestedScrollView) bindings[2]
			, (ValterixWebView) bindings[1]
			);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
