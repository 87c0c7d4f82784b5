/*
 * Binds a merchant overview card and sets the Open Sans font on its title, value and footer texts
 * during the first binding pass. Six view slots are mapped: slots 0 to 3 come from binding tags
 * and slots 4 and 5 from the id map. It keeps a single dirty bit, which invalidateAll sets in the
 * constructor and executeBindings consumes. There are no variables or observed fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class MerchantInfoBinding extends OverviewCardBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        includes = null;
        
        // The icon layout at slot 4 is passed up as a plain View, and the info container at slot 5
        // as a relative layout.
        viewIds.put(R.id.business_icon_layout, 4);
        viewIds.put(R.id.rlMerchantInfo, 5);
    }
    
    public long dirtyFlags = -1;
    
    public MerchantInfoBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, includes, viewIds));
    }
    
    public MerchantInfoBinding(DataBindingComponent component, View view, Object[] res) {
        super(component, view, 0,(RelativeLayout) res[0],(View) res[4],(RelativeLayout) res[5],(TextView) res[3], (TextView)res[1],(TextView) res[2]);
        // Only the four tagged views have their tags cleared. The two id-mapped views carry no
        // binding tag.
        headerContainer.setTag(null);
        titleText.setTag(null);
        valueText.setTag(null);
        footerText.setTag(null);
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
            // The flags are reset inside the lock, so an invalidateAll that arrives after this
            // point sets bit 0 again and schedules another pass.
            this.dirtyFlags = 0;
        }
        // For example, flags of 1 select this block and all three fonts are applied in one pass.
        // Flags of 0 skip it.
        if ((dirtyFlags & 0x1L) != 0) {

            FontHelper.setFont(titleText, "font_opensans");

            FontHelper.setFont(valueText, "font_opensans");

            FontHelper.setFont(footerText, "font_opensans");

        }
        }
    

        @Override
        public boolean setVariable(int variableId, Object variable) {
                return true;
        }
}
