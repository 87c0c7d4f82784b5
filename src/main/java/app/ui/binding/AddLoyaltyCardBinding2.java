/*
 * Binds a layout whose root RelativeLayout holds two text views, and sets the same font on both
 * during a binding pass. The constructor maps the view tree into a five-slot array. It hands the
 * image and container to the superclass, keeps the root and both text views, and ends with
 * invalidateAll() so that the first pass applies the fonts. mDirtyFlags, guarded by
 * synchronized(this), is the state that invalidateAll(), hasPendingBindings() and
 * executeBindings() share.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class AddLoyaltyCardBinding2 extends ImageRowBinding2 {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only slots 3 and 4 come from view ids; mapBindings fills slots 0 to 2 from the root and
        // the layout's bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llAddLoyaltyCardContainer, 3);
        sViewsWithIds.put(R.id.ivAddLoyaltyCardImage, 4);
    }
    // views
    public final android.widget.RelativeLayout loyaltyRoot;
    public final android.widget.TextView mboundView1;
    public final android.widget.TextView mboundView2;

    public AddLoyaltyCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AddLoyaltyCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.loyaltyRoot = (android.widget.RelativeLayout) bindings[0];
        this.loyaltyRoot.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The field initializer ran when super(...) returned, so this call replaces the all-ones
        // start value with 0x1 before any rebind.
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
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as handled and nothing is stored; no binding here reads a variable.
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
            // Flags are taken and cleared while the lock is held and the fonts are set outside it,
            // so an invalidateAll() arriving mid-pass leaves 0x1 for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.mboundView1, "font_opensans");
            app.util.FontHelper.setFont(this.mboundView2, "font_opensans");
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
