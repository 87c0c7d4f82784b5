/*
 * Binds a six-view panel layout whose only runtime work is applying fonts to its four text views.
 * The view array from mapBindings feeds the InfoPanelBinding constructor. invalidateAll marks the
 * single dirty bit and schedules a rebind, and executeBindings consumes that bit to set the fonts.
 * Bit 0 of dirtyFlags is the state these methods share, always read and written under the instance
 * lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import com.valterix.valterix.R;
import app.util.FontHelper;

public class AddRemovePanelBinding extends InfoPanelBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the panel at slot 5 is found by id. Slots 0 to 4 come from tags in the layout,
        // which is why exactly those five views get setTag(null) in the constructor.
        viewsWithIds.put(R.id.addRemovePanel, 5);
    }
    public long dirtyFlags = -1L;
    public final RelativeLayout rootPanel;

    public AddRemovePanelBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the array size, one past the highest slot, 5, that the other constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    public AddRemovePanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.rootPanel = (RelativeLayout) bindings[0];
        this.rootPanel.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        setRootTag(root);
        // Replaces the -1 from the field initializer with bit 0 alone, so the scheduled pass
        // applies the fonts.
        invalidateAll();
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A later pass with no new invalidateAll call finds the flags already cleared and sets no
        // fonts.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.firstText, "font_opensans");
            FontHelper.setFont(this.secondText, "font_opensans_bold");
            FontHelper.setFont(this.thirdText, "font_opensans");
            FontHelper.setFont(this.fourthText, "font_opensans");
        }
    }
}
