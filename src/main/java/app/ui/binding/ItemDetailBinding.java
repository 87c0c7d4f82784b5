/*
 * Maps a six-view detail row onto its superclass's fields and sets fonts on its title, value and
 * action texts. The fonts are applied once per invalidateAll, which sets the single dirty bit that
 * executeBindings reads and clears under the lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class ItemDetailBinding extends CardDetailsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the container and separator need ids; slots 0 to 3 come from layout tags, so the
     * constructor's array has 6 slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llItemDetailContainer, 4);
        sViewsWithIds.put(R.id.separatorView, 5);
    }

    public ItemDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields; the four tagged slots, 0 to 3, are exactly the views whose tags are
        // cleared below.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.view.View) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                );
        this.titleText.setTag(null);
        this.detailsContainer.setTag(null);
        this.valueText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment resets the flags to the single font bit.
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so an invalidateAll arriving during the pass is
            // not lost.
            mDirtyFlags = 0;
        }
        // The title gets the semi-bold face and the other two texts the regular one, only on
        // passes after invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.titleText, "font_opensans_semi_bold");
            app.util.FontHelper.setFont(this.valueText, "font_opensans");
            app.util.FontHelper.setFont(this.actionText, "font_opensans");
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
