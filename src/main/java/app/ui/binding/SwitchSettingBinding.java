/*
 * Binds a settings row made of a switch, a container and two text views, and sets the Open Sans
 * font on both texts during the first binding pass. The switch is located by id, while the
 * container and the texts are located by binding tags and have those tags cleared in the
 * constructor. The single dirty bit set by invalidateAll gates the font step in executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class SwitchSettingBinding extends SwitchRowBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        includes = null;
        
        // The switch is the only id-mapped view and goes to slot 3. Slots 0 to 2 are tagged, so
        // the array has four entries.
        viewIds.put(R.id.icSwitch, 3);
    }
    
    public long dirtyFlags = -1;
    
    public SwitchSettingBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includes, viewIds));
    }
    
    public SwitchSettingBinding(DataBindingComponent component, View view, Object[] res) {
        // The parent receives the switch from slot 3 and the container from slot 0, then the texts
        // from slots 2 and 1 in that order.
        super(component, view, 0,(Switch) res[3],(RelativeLayout) res[0],(TextView) res[2], (TextView)res[1]);
        rowContainer.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are snapshotted and reset atomically, so a repeated call with no new
            // invalidation sees 0.
            this.dirtyFlags = 0;
        }
        // For example, construction leaves the flags at 1, the test 1 & 1 passes, and both fonts
        // are set. Later passes with 0 skip this block.
        if ((dirtyFlags & 0x1L) != 0) {

            FontHelper.setFont(titleText, "font_opensans");

            FontHelper.setFont(subtitleText, "font_opensans");

        }
        }
    

        @Override
        public boolean setVariable(int variableId, Object variable) {
                return true;
        }
}
