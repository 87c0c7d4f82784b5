/*
 * Maps an order row with a progress arc, status image, reference panel and expandable details onto
 * its superclass's fields. The root and reference panel are kept in fields of this class. On the
 * pass after each invalidateAll, the title and three labels get the regular font. The single dirty
 * bit is set by invalidateAll and read and cleared by executeBindings under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class OrderDetailsItemBinding extends OrderProgressBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven views with ids only take slots 6 to 12; slots 0 to 5 are tagged, for 13 in all.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlOrderDetailsPanel, 6);
        sViewsWithIds.put(R.id.arc_progress, 7);
        sViewsWithIds.put(R.id.imgCompleted, 8);
        sViewsWithIds.put(R.id.llReferencePanel, 9);
        sViewsWithIds.put(R.id.rlViewOrder, 10);
        sViewsWithIds.put(R.id.imgUpDown, 11);
        sViewsWithIds.put(R.id.lladdOrderDetails, 12);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout referencePanel;

    public OrderDetailsItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public OrderDetailsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The six tagged slots, 0 to 5, match the six views whose tags are cleared below.
        super(bindingComponent, root, 0
                , (com.valterix.valterix.myorders.ArcProgress) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                );
        this.titleText.setTag(null);
        // Root and reference panel are held here, not passed to the superclass.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.referencePanel = (android.widget.LinearLayout) bindings[1];
        this.referencePanel.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the font bit and discards any other pending bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Read-and-clear under the lock keeps an invalidateAll made during the pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All four texts get the regular face; no other bit is ever set, so this runs once per
        // invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.titleText, "font_opensans");
            app.util.FontHelper.setFont(this.labelOne, "font_opensans");
            app.util.FontHelper.setFont(this.labelTwo, "font_opensans");
            app.util.FontHelper.setFont(this.labelThree, "font_opensans");
        }
    }
    /**
     * All bits set at start; the constructor narrows it to 0x1.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables; every id is reported as set and nothing is kept.
        return true;
    }
}
