/*
 * Binds a check-list row layout to its views and sets the Open Sans font on its label and
 * description texts during the first binding pass. The constructor collects the views into an
 * array with the data-binding view mapper and passes them to the parent binding. It then calls
 * invalidateAll, which schedules a rebind, and executeBindings consumes that dirty bit under the
 * instance lock. No variables or observable fields are used, so further passes happen only when
 * invalidateAll is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class CheckListBinding extends CheckableRowBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    /**
     * Assigns the check box to slot 3 and the list container to slot 4 of the mapped array. Slots
     * 0 to 2 are the root and the two text views, which are found by their binding tags, so the
     * array has five entries.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        includes = null;
        
        viewIds.put(R.id.checkBox, 3);
        viewIds.put(R.id.llList, 4);
    }
    
    public final RelativeLayout rootLayout;
    public long dirtyFlags = -1;
    
    public CheckListBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, includes, viewIds));
    }
    
    public CheckListBinding(DataBindingComponent component, View view, Object[] res) {
        super(component, view, 0,(CheckBox) res[3],(LinearLayout) res[4], (TextView)res[1],(TextView) res[2]);
        // The parent binding does not take the root, so this class keeps it in its own field.
        rootLayout = (RelativeLayout) res[0];
        rootLayout.setTag(null);
        labelText.setTag(null);
        descriptionText.setTag(null);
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
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A concurrent invalidateAll is either
        // included in this pass or leaves bit 0 set for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0 is set only by invalidateAll, so the fonts are reapplied each time the whole
        // binding is invalidated and at no other time.
        if ((dirtyFlags & 0x1L) != 0) {

            FontHelper.setFont(labelText, "font_opensans");

            FontHelper.setFont(descriptionText, "font_opensans");

        }
        }
    
}
