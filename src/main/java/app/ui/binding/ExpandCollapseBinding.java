/*
 * Binds a row made of a label and an expand/collapse arrow, and its only work is to set the
 * label's font when a rebind runs. The constructor takes the three-slot array from mapBindings,
 * keeps the root, and clears the tags of the root and the label. It then calls invalidateAll, so
 * the next executeBindings applies the font once.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class ExpandCollapseBinding extends IconLabelBinding2 {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyBits;
    public final RelativeLayout rootLayout;

    static {
        // Only the arrow is found by id. The root (slot 0) and the label (slot 1) come from layout
        // tags.
        viewIds.put(R.id.ivExpandCollapseArrow, 2);
    }

    public ExpandCollapseBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    public ExpandCollapseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        // Every bit is set until invalidateAll narrows the value to 1.
        this.dirtyBits = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyBits;
            // The flags are read and reset under the lock, so a concurrent invalidation is not
            // dropped.
            this.dirtyBits = 0;
        }
        // Bit 0 is set only by the constructor and invalidateAll, so the font is applied again
        // only after one of those.
        if ((1 & dirtyFlags) != 0) {
            FontHelper.setFont(this.labelText, "font_opensans");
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
