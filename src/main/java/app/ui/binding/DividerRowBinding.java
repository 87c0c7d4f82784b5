/*
 * Binds a relative-layout row that has a divider and two text views. The short constructor maps
 * the inflated view tree into an array, and the long one hands those views to DividerLabelBinding
 * and marks the binding dirty. Only one dirty bit, 0x1, is used: it makes executeBindings give
 * both text views the same font. No variables or observed fields are tracked.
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

public class DividerRowBinding extends DividerLabelBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The divider is found by its id and goes into slot 3. Slots 0 to 2 hold the root and the two
     * text views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 3);
    }

    public final RelativeLayout rootLayout;

    // dirty flag
    public long mDirtyFlags = -1L;

    public DividerRowBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 4 covers slots 0 to 3, which the other constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    public DividerRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules a rebind, so the fonts are applied on the first pass.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // Reads and clears the flags under the lock, so a bit set during the pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For a fresh binding the flags are 0x1, and 0x1 & 0x1 = 1, so the fonts are set. A later
        // pass with no new invalidation sees 0 and does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
        }
    }
}
