/*
 * Binds a pull-to-refresh layout that wraps a list view under a relative-layout root. Neither
 * variables nor fields are bound. The constructor sets the one dirty bit through invalidateAll,
 * and executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valterix.valterix.R;

public class SwipeListBinding extends RefreshListBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        includes = null;
        
        // The refresh layout and list are found by id and go to slots 1 and 2. The root sits at
        // slot 0.
        viewIds.put(R.id.swipe_refresh_layout, 1);
        viewIds.put(R.id.listView, 2);
    }
    
    public final RelativeLayout rootLayout;
    public long dirtyFlags = -1;
    
    public SwipeListBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, includes, viewIds));
    }
    
    public SwipeListBinding(DataBindingComponent component, View view, Object[] res) {
        // The parent takes the list from slot 2 before the refresh layout from slot 1.
        super(component, view, 0,(ListView) res[2],(SwipeRefreshLayout) res[1]);
        // The parent does not receive the root, so it is held here and its tag is cleared.
        rootLayout = (RelativeLayout) res[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public void executeBindings() {
        // Clearing the flag is the only work done, and hasPendingBindings depends on it.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        }
    

        @Override
        public boolean setVariable(int variableId, Object variable) {
                return true;
        }
}
