/*
 * Binds a layout whose view slots mapBindings() finds once and hands to the base binding, then
 * gives three text labels one font. The constructor clears the slots' tags, registers itself on
 * the root and calls invalidateAll(), which sets bit 0x1 and asks for a rebind. executeBindings()
 * later reads and zeroes the flags under the lock, and applies the fonts only if that bit was set.
 * No variable or observed field feeds it, so only invalidateAll() brings about another font pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class DividerBinding2 extends ViewBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // There are no included layouts. Slot 4 is the only view found by resource id; the other
        // slots come from binding tags.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.divider, 4);
    }

    public DividerBinding2(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (View)array[4], (RelativeLayout)array[0], (TextView)array[2], (TextView)array[3], (TextView)array[1]);
        // All bits stay set only until invalidateAll() narrows them to 0x1.
        this.mDirtyFlags = -1L;
        this.mToolbar.setTag(null);
        this.titleRight.setTag(null);
        this.mTitle.setTag(null);
        this.tvTitle2.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public DividerBinding2(final DataBindingComponent component, final View view) {
        // Five slots, 0 to 4, so array[4] in the other constructor holds the view with id divider.
        this(component, view, mapBindings(component, view, 5, DividerBinding2.sIncludes, DividerBinding2.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports work until executeBindings() zeroes the flags. After construction, that work is
        // the 0x1 set by invalidateAll().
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
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The labels get their font only when invalidateAll() has run since the last pass.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.titleRight, "font_opensans");
            FontHelper.setFont(this.mTitle, "font_opensans");
            FontHelper.setFont(this.tvTitle2, "font_opensans");
        }
    }
}
