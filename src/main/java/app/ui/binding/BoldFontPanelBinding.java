/*
 * Binds a layout made of a linear container and one text view. The layout has no variables or
 * observed fields, so its only binding work is setting a bold font on the message text.
 * Construction maps the two views, marks the binding dirty and requests a rebind. executeBindings
 * then applies the font when the invalidate bit is present.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class BoldFontPanelBinding extends SingleTextBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public final LinearLayout panelContainer;

    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows the flags to bit 1.
     */
    public long dirtyFlags = -1L;

    public BoldFontPanelBinding(DataBindingComponent layoutComponent, View root) {
        // Two view slots: index 0 is the container kept here, and index 1 is the text view handed
        // to the superclass.
        this(layoutComponent, root, ViewDataBinding.mapBindings(layoutComponent, root, 2, BoldFontPanelBinding.sIncludes, BoldFontPanelBinding.sViewsWithIds));
    }

    public BoldFontPanelBinding(DataBindingComponent layoutComponent, View root, Object[] objectArray) {
        super(layoutComponent, root, 0, (TextView) objectArray[1]);
        this.panelContainer = (LinearLayout) objectArray[0];
        this.panelContainer.setTag(null);
        this.messageText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int n, Object o, int n2) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock, so an invalidation arriving during this pass sets
            // the bit again and causes another pass.
            this.dirtyFlags = 0L;
        }
        // Bit 1 is set only by invalidateAll, so the font is reapplied once per full invalidation
        // and never for anything else.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.messageText, "font_opensans_bold");
        }
    }

    static {
        sViewsWithIds = null;
    }
}
