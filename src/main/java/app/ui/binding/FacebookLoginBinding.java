/*
 * Maps three views, passes the ID-mapped image view and the root RelativeLayout to ImageRowBinding
 * and keeps the label TextView itself. Its only binding work is handing the label and a font key
 * to FontHelper.setFont whenever a rebind finds bit 0x1 set, which invalidateAll arranges during
 * construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class FacebookLoginBinding extends ImageRowBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the image view is looked up by ID, at slot 2. Slots 0 and 1 are left for the root
        // and the label, giving an array size of three.
        sViewsWithIds.put(R.id.imgFaceBook, 2);
    }
    // views
    public final TextView label;

    public FacebookLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FacebookLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        // rootLayout is the inherited field that the super call filled from bindings[0], so it can
        // be used here.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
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
            // Bit 0x1 is the only flag this class checks, and after the constructor's
            // invalidateAll it is the only one set.
            if ((dirtyFlags & 0x1L) != 0) {
                    FontHelper.setFont(this.label, "openSansSemiBold");
            }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
