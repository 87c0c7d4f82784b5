/*
 * Binds the main screen frame inside a CoordinatorLayout root: a content frame, a flexible
 * relative container and a bottom navigation view, all found by id. Nothing is bound from data, so
 * each pass after invalidateAll only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;

public class BottomNavBinding extends MainNavBinding {
	
	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final SparseIntArray viewsWithIds;
	
	/**
	 * The CoordinatorLayout root from slot 0, held here because the parent constructor receives
	 * only slots 1 to 3.
	 */
	public final CoordinatorLayout rootLayout2;

	public long dirtyFlags = -1;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.flMainFrame, 1);
		viewsWithIds.put(R.id.rlFlexibleScreen, 2);
		viewsWithIds.put(R.id.nvBottomNavigation, 3);
	}
	
	public BottomNavBinding(DataBindingComponent bindingComponent, View root) {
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
	
	/**
	 * Expects the four-slot array from mapBindings. Each cast throws ClassCastException if the
	 * view at that slot has a different type.
	 */
	public BottomNavBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (FrameLayout) bindings[1]
			, (BottomNavigationView) bindings[3]
			, (RelativeLayout) bindings[2]
			);
		this.rootLayout2 = (CoordinatorLayout) bindings[0];
		this.rootLayout2.setTag(null);
		// setRootTag stores this binding on the root so it can be found from the view, and
		// invalidateAll then schedules the first pass.
		setRootTag(root);
		invalidateAll();
	}

}
