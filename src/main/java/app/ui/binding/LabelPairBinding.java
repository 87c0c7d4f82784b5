/*
 * Binds a three-view layout of two text views in a LinearLayout and applies a font to each.
 * invalidateAll sets bit 0 of dirtyFlags and requests a pass. executeBindings takes the bit and
 * sets both fonts, and hasPendingBindings reads the same flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class LabelPairBinding extends TextPairBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        // Null means no view is found by id. All three slots come from tags in the layout, which
        // is why all three views have their tags cleared.
        viewsWithIds = null;
    }
    public long dirtyFlags = -1L;
    public final LinearLayout rootLayout;

    public LabelPairBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root at 0 and the text views at 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    public LabelPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed before slot 1, following the superclass parameter order rather than
        // slot order.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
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
        // Accepts any variable id and keeps nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen together under the lock, so hasPendingBindings never sees pending work
        // that executeBindings has already taken.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.primaryText, "RobotoRegular");
            FontHelper.setFont(this.secondaryText, "RobotoMedium");
        }
    }
}
