/*
 * Binds an order-ahead item row that sets fonts on four text views and owns a nested binding for
 * an included item-count layout. The constructor maps eleven slots, passes them to PanelBinding
 * with one observed local field, registers the nested binding as contained and calls
 * invalidateAll, which also invalidates the nested binding. Later, a change reported by the nested
 * binding sets dirty bit 0. executeBindings applies the fonts only when bit 1 is set, and always
 * forwards to the nested binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class OrderAheadItemBinding extends PanelBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(
                5,
                new String[]{"order_ahead_item_count_layout"},
                new int[]{6},
                new int[]{R.layout.order_ahead_item_count_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewItemTopSeparator, 7);
        sViewsWithIds.put(R.id.mainItem, 8);
        sViewsWithIds.put(R.id.llItemDetailContainer, 9);
        sViewsWithIds.put(R.id.llitemDetailParent, 10);
    }

    public final LinearLayout itemDetailParent;
    public final RelativeLayout rootLayout3;
    // bit 0: included count layout changed, bit 1: full rebind requested
    public long mDirtyFlags = -1;

    public OrderAheadItemBinding(DataBindingComponent layoutComponent, View view) {
        this(layoutComponent, view, mapBindings(layoutComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public OrderAheadItemBinding(DataBindingComponent layoutComponent, View view, Object[] objArr) {
        super(layoutComponent, view, 1, (RelativeLayout) objArr[9], (LinearLayout) objArr[10], (RelativeLayout) objArr[8], (InfoPanelBinding) objArr[6], (TextView) objArr[4], (TextView) objArr[3], (TextView) objArr[2], (TextView) objArr[1], (View) objArr[7]);
        this.rootLayout3 = (RelativeLayout) objArr[0];
        this.rootLayout3.setTag(null);
        this.itemDetailParent = (LinearLayout) objArr[5];
        this.itemDetailParent.setTag(null);
        // Registering the nested binding as contained routes its own rebind requests through this
        // binding.
        setContainedBinding(this.actionButton);
        this.textOne.setTag(null);
        this.textTwo.setTag(null);
        this.textThree.setTag(null);
        this.textFour.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.actionButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 instead of OR-ing drops any pending bit 0, which does no harm because
            // executeBindings runs the nested binding whether or not bit 0 is set.
            this.mDirtyFlags = 2;
        }
        this.actionButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int changeId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemCountLayout((InfoPanelBinding) object, changeId);
            default:
                return false;
        }
    }

    /**
     * Only changeId 0, the whole-object change, marks the row dirty; any other id returns false,
     * so no rebind is requested for it.
     */
    public final boolean onChangeItemCountLayout(InfoPanelBinding infoPanelBinding, int changeId) {
        if (changeId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            FontHelper.setFont(this.textOne, "font_opensans");
            FontHelper.setFont(this.textTwo, "font_opensans");
            FontHelper.setFont(this.textThree, "font_opensans_semi_bold");
            FontHelper.setFont(this.textFour, "font_opensans_bold");
        }
        executeBindingsOn(this.actionButton);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
