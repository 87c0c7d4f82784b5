/*
 * Binds a status row with an image, a progress bar and two text views, handing all four to the
 * superclass and keeping the root RelativeLayout as statusRoot. The only binding work is setting
 * one font on both text views. invalidateAll() sets flag 0x1 and requests a rebind.
 * executeBindings() takes and clears the flags under the object lock and applies the fonts when
 * 0x1 was taken.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import androidx.databinding.DataBindingComponent;

public class ProgressStatusBinding extends ProgressImageBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 3 and 4; slots 0 to 2, the root and both text views, come from the
        // layout's bound views through mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgStatus, 3);
        sViewsWithIds.put(R.id.progressBar1, 4);
    }
    // views
    public final android.widget.RelativeLayout statusRoot;

    public ProgressStatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ProgressStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.statusRoot = (android.widget.RelativeLayout) bindings[0];
        this.statusRoot.setTag(null);
        // titleText and subtitleText are superclass fields set from the two TextView slots, so
        // their tags are cleared only after super(...).
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both text views get the same font in one pass; a pass with no flag set leaves them
        // unchanged.
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.titleText, "font_opensans");
            app.util.FontHelper.setFont(this.subtitleText, "font_opensans");
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
