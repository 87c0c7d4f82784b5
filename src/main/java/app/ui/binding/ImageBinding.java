/*
 * Binds a layout made of a root RelativeLayout and one image view found by its resource id. The
 * constructor and invalidateAll() set dirty flags and request a rebind, but executeBindings() only
 * clears them, so a rebind changes no view. hasPendingBindings() is therefore true from
 * construction until the first executeBindings().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;

public class ImageBinding extends ImageOnlyBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout imageRoot;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.imgView, 1);
    }

    public ImageBinding(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (ImageView)array[1]);
        // invalidateAll() at the end of the constructor replaces this value with 0x1.
        this.mDirtyFlags = -1L;
        (this.imageRoot = (RelativeLayout)array[0]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public ImageBinding(final DataBindingComponent component, final View view) {
        // Two slots: slot 0 is the root and slot 1 is the image view looked up by id.
        this(component, view, mapBindings(component, view, 2, ImageBinding.sIncludes, ImageBinding.sViewsWithIds));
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
        // No flag bit is read; zeroing the flags under the lock is all it takes to clear pending
        // state.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
