/*
 * Binds a layout that holds one list view under a relative-layout root. The binding has no
 * variables and writes nothing into its views. Its single dirty bit is set through invalidateAll
 * when the binding is built and is cleared again by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class OfflineListBinding extends ListContentBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        includes = null;
        
        // The list is the only id-mapped view and goes to slot 1. The root takes slot 0, so the
        // array has two entries.
        viewIds.put(R.id.listOffLine, 1);
    }
    
    public final RelativeLayout rootLayout;
    public long dirtyFlags = -1;
    
    public OfflineListBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, includes, viewIds));
    }
    
    public OfflineListBinding(DataBindingComponent component, View view, Object[] res) {
        super(component, view, 0,(ListView) res[1]);
        // The parent takes only the list, so the root is kept here and its binding tag is cleared.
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
        // Clearing the flag is the whole pass. It makes hasPendingBindings return false until the
        // next invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        }
    

        @Override
        public boolean setVariable(int variableId, Object variable) {
                return true;
        }
}
