/*
 * Binds a tab strip, a separator view and a custom view pager under a relative-layout container,
 * and hands them to the parent binding as typed fields. Nothing is written into the views. The
 * single dirty bit exists so that invalidateAll, called in the constructor, and executeBindings
 * follow the usual request and clear cycle.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.R;
import com.valterix.ui.ValterixViewPager;

public class PlacesTabsBinding extends TabPagerBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        includes = null;
        
        // The tabs, separator and pager take slots 1 to 3 by id. Slot 0 is the container, found by
        // its tag.
        viewIds.put(R.id.tlPlacesTab, 1);
        viewIds.put(R.id.separatorView, 2);
        viewIds.put(R.id.vpPlacesPager, 3);
    }
    
    public long dirtyFlags = -1;
    
    public PlacesTabsBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includes, viewIds));
    }
    
    public PlacesTabsBinding(DataBindingComponent component, View view, Object[] res) {
        // The parent receives the slots in the order 0, 2, 1, 3: container, separator, tabs,
        // pager. This differs from the id-map order.
        super(component, view, 0,(RelativeLayout) res[0],(View) res[2],(TabLayout) res[1],(ValterixViewPager) res[3]);
        // The container is the only view with a binding tag to clear.
        tabContainer.setTag(null);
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
        // There is nothing to bind, so the pass only resets the flag.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        }
    

        @Override
        public boolean setVariable(int variableId, Object variable) {
                return true;
        }
}
