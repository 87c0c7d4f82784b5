/*
 * Binds a layout made of a root relative layout, a frame and a toolbar to the typed fields of the
 * parent binding. It tracks a single dirty bit. The constructor sets that bit through
 * invalidateAll, which also requests a rebind, and executeBindings only clears it because nothing
 * is written into the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class FrameToolbarBinding extends ToolbarContainerBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        includes = null;
        
        // The frame and toolbar are found by id and go to slots 1 and 2. Slot 0 is the root, so
        // the mapped array has three entries.
        viewIds.put(R.id.frameLayout, 1);
        viewIds.put(R.id.toolbar, 2);
    }
    
    public long dirtyFlags = -1;
    
    public FrameToolbarBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, includes, viewIds));
    }
    
    public FrameToolbarBinding(DataBindingComponent component, View view, Object[] res) {
        // The parent receives the slots as frame, root, toolbar. Only the root carries a binding
        // tag that needs clearing.
        super(component, view, 0,(FrameLayout) res[1],(RelativeLayout) res[0],(Toolbar) res[2]);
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public void executeBindings() {
        // Nothing is bound here, so clearing the flag is all that makes hasPendingBindings return
        // false after a pass.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        }
    
}
