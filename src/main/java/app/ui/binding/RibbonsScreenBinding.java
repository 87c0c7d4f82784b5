/*
 * Binds a ribbons screen that embeds two included layouts, a default status screen and a failed
 * status screen, alongside a header view and several containers. The parent receives the
 * containers and the header view, while this class keeps the root and both child bindings as its
 * own fields. Each child is registered with setContainedBinding. invalidateAll, hasPendingBindings
 * and executeBindings handle this binding's single dirty bit and then pass through to the
 * children, so the screen refreshes as one unit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.RibbonsHeaderView;

public class RibbonsScreenBinding extends RibbonsHeaderBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds;
    static {
        // The include table covers eight slots. The include inside the view at slot 1 produces the
        // child binding at slot 3, and the include inside slot 2 produces slot 4.
        includes = new ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(1, new String[]{"default_status_screen"}, new int[]{3}, new int[]{R.layout.default_status_screen});
        includes.setIncludes(2, new String[]{"failed_status_screen"}, new int[]{4}, new int[]{R.layout.failed_status_screen});
        
        viewIds = new SparseIntArray();
        // The id-mapped views take slots 5 to 7, after the include slots, which gives the
        // eight-entry array passed to the mapper.
        viewIds.put(R.id.rlFullScreenView, 5);
        viewIds.put(R.id.rlBlurArea, 6);
        viewIds.put(R.id.readingRibbonsView, 7);
    }
    
    public final RelativeLayout rootLayout;
    public final RibbonsContentBinding defaultStatusScreen;
    public final ContentAreaBaseBinding failedStatusScreen;
    public long dirtyFlags = -1;
    
    public RibbonsScreenBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, includes, viewIds));
    }
    
    public RibbonsScreenBinding(DataBindingComponent component, View view, Object[] res) {
        // The parent takes the two tagged containers from slots 1 and 2, followed by the header
        // view and the two id-mapped layouts in slot order 7, 6, 5.
        super(component, view, 0,(RelativeLayout) res[1],(RelativeLayout) res[2],(RibbonsHeaderView) res[7],(RelativeLayout) res[6],(RelativeLayout) res[5]);
        topContainer.setTag(null);
        bottomContainer.setTag(null);
        rootLayout = (RelativeLayout) res[0];
        rootLayout.setTag(null);
        defaultStatusScreen = (RibbonsContentBinding) res[3];
        // Each child binding is registered as contained right after it is read from its slot.
        setContainedBinding(defaultStatusScreen);
        failedStatusScreen = (ContentAreaBaseBinding) res[4];
        setContainedBinding(failedStatusScreen);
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
        // The binding reports pending work even when its own flags are 0 if either child still has
        // work. For example, if only the failed screen was invalidated, the result is true.
        if (defaultStatusScreen.hasPendingBindings()) {
            return true;
        }
        if (failedStatusScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // The children are invalidated before requestRebind, so the scheduled pass finds them
        // dirty as well.
        defaultStatusScreen.invalidateAll();
        failedStatusScreen.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // The own flag binds nothing here, so this pass exists to drive the two child bindings.
        ViewDataBinding.executeBindingsOn(defaultStatusScreen);
        ViewDataBinding.executeBindingsOn(failedStatusScreen);
    }
    

        @Override
        public boolean setVariable(int variableId, Object variable) {
                return true;
        }
}
