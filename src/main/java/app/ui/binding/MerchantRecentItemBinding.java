/*
 * Binds a recent-item row that includes a merchant details panel as a child binding, summaryPanel,
 * and sets the footer text font. The include lives inside slot 1, and the constructor registers it
 * with setContainedBinding. invalidateAll sets bit 1 and invalidates the child. executeBindings
 * applies the font only when bit 1 was set, and it always runs the child's pending bindings
 * afterwards. A change reported by the child through onFieldChange sets bit 0 instead.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class MerchantRecentItemBinding extends ProfileHeaderBinding4 {
    /**
     * There are seven slots: the root at 0, two tagged views at 1 and 2, the panel binding at 3,
     * and three id-mapped views at 4 to 6.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(7);
    public static final SparseIntArray viewIds;
    public long dirtyBits;
    public final RelativeLayout rootLayout;

    static {
        // The include is nested in slot 1 rather than the root, and its binding fills slot 3.
        includes.setIncludes(1, new String[]{"merchant_details_panel"}, new int[]{3}, new int[]{R.layout.merchant_details_panel});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.recentItemMainContainer, 4);
        viewIds.put(R.id.imgIndicator, 5);
        viewIds.put(R.id.recentItemContainer, 6);
    }

    public MerchantRecentItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    public MerchantRecentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observed local fields, and local field 0 is the
        // included panel binding.
        super(bindingComponent, root, 1, (ImageView) bindings[5], (LinearLayout) bindings[1], (LinearLayout) bindings[6], (RelativeLayout) bindings[4], (RelativeCardBinding) bindings[3], (TextView) bindings[2]);
        this.dirtyBits = -1;
        this.nameContainer.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes this binding the panel's container, so the panel's rebind requests are routed
        // through this binding.
        setContainedBinding(this.summaryPanel);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        // Example: after invalidateAll, dirtyFlags is 2, so 2 & 2 sets the font. A value of 1 from
        // onChangeMerchantPanel alone skips the font, but the panel still runs below.
        if ((2 & dirtyFlags) != 0) {
            FontHelper.setFont(this.footerText, "font_opensans");
        }
        // This runs outside the flag test, so the panel's own pending changes are applied on every
        // pass.
        ViewDataBinding.executeBindingsOn(this.summaryPanel);
    }

    @Override
    public void invalidateAll() {
        // bit 0 tracks the included panel, bit 1 the full rebind
        synchronized (this) {
            this.dirtyBits = 2;
        }
        this.summaryPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
        }
        // Returns true if the panel has unapplied changes, even when this binding's flags are all
        // zero.
        if (this.summaryPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMerchantPanel((RelativeCardBinding) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeMerchantPanel(RelativeCardBinding merchantPanel, int fieldId) {
        // fieldId 0 means all of the panel's fields changed. Bit 0 is then set and the change
        // counts as handled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyBits |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
