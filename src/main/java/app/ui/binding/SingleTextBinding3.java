/*
 * Binds a layout of one title text inside a LinearLayout root and gives the title one font.
 * invalidateAll sets bit 0x1, and executeBindings clears the flags and applies the font only when
 * that bit was set. Both views are located by tag, so no id map is needed. No variables or
 * observed fields are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class SingleTextBinding3 extends SingleTextBinding2 {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits set, so the first executeBindings sets the font.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;

    static {
        includedLayouts = null;
        // Null, since neither view is looked up by id.
        viewsWithIds = null;
    }

    public SingleTextBinding3(final DataBindingComponent layoutComponent, final View viewRoot) {
        // Two slots: the root at 0 and the title at 1.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 2, SingleTextBinding3.includedLayouts, SingleTextBinding3.viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only bit executeBindings tests.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Nothing is observed, so a change never marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The font is set on the first pass and after each full invalidation only.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(title, "font_opensans");
        }
    }

    public SingleTextBinding3(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // The 0 is the observed-field count; the title from slot 1 is the superclass's only view.
        super(layoutComponent, view, 0, (TextView) array[1]);
        rootLayout = (LinearLayout) array[0];
        rootLayout.setTag(null);
        title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
