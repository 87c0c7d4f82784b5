/*
 * Binds a four-view row of three text views in a LinearLayout and applies a font to each. Every
 * view is located by tag, since viewsWithIds is null, and all four tags are cleared. invalidateAll
 * and executeBindings share bit 0 of dirtyFlags under the instance lock: the first sets it and
 * asks for a pass, and the second takes it and sets the fonts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class RobotoTextBinding extends SummaryRowBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = null;
    }
    public long dirtyFlags = -1L;

    public RobotoTextBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the container at 0 and the text views at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    public RobotoTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Text slots are passed in reverse, 3, 2, 1, to fit the superclass parameter order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.footerText.setTag(null);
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
        // With only bit 0 in use, any pass that sees it applies all three fonts together; none is
        // ever set alone.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "Roboto_Medium");
            FontHelper.setFont(this.valueText, "Roboto-Regular");
            FontHelper.setFont(this.footerText, "Roboto_Medium");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing.
        return true;
    }
}
