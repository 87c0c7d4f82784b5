/*
 * Binds a full-screen image layout of two views: a TouchImageView found by id is handed to
 * ZoomImageBinding, and the root LinearLayout found by tag stays here. It binds no fonts or
 * variables, so executeBindings only clears the dirty flags that invalidateAll set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.view.TouchImageView;

public class FullScreenImageBinding extends ZoomImageBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ivFullScreenImage, 1);
    }

    public FullScreenImageBinding(DataBindingComponent DataBindingComponent, View view) {
        // Two slots: 0 for the tagged root and 1 for the id-mapped image view.
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public FullScreenImageBinding(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        super(DataBindingComponent, view, 0, (TouchImageView) objArr[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // requestRebind still schedules a pass even though that pass only resets mDirtyFlags;
        // until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        // With no bound expressions there is no need to keep the old flags; resetting them to 0 is
        // what makes hasPendingBindings return false afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
