/*
 * Binds a row with two text views and sets both to the same font on the first rebind. There is no
 * id table, so mapBindings finds the root and both text views by tag, filling slots 0 to 2. The
 * constructor clears those tags, stores the binding on the root and calls invalidateAll, which
 * sets bit 0 and schedules executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class TwoTextBinding3 extends TwoTextBinding2 {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * This is null because every view in the three slots is found by tag.
     */
    public static final SparseIntArray viewIds = null;
    public long dirtyBits;
    public final RelativeLayout rootLayout;

    public TwoTextBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    public TwoTextBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        // Every bit is set until invalidateAll narrows the value to 1.
        this.dirtyBits = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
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
        // Example: dirtyFlags is 1 after construction, so both fonts are applied. A later pass
        // that reads 0 skips them until invalidateAll runs again.
        if ((1 & dirtyFlags) != 0) {
            FontHelper.setFont(this.primaryText, "font_opensans");
            FontHelper.setFont(this.secondaryText, "font_opensans");
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyBits = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
