/*
 * Binds a close button made of an image and two labels. The constructor maps four slots, passes
 * the image (slot 3, found by id) and the two tagged labels to the base class, keeps slot 0 as
 * mRoot and queues a first pass. executeBindings takes and clears mDirtyFlags under the lock and
 * sets fonts on valueText and valueText2 when bit 0x1 is present.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;
import com.valterix.valterix.R;

public class CloseButtonBinding extends AbstractImageTextBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // imgClose is the only view mapped by id. Slots 1 and 2 are labels found by binding tag.
        sViewsWithIds.put(R.id.imgClose, 3);
    }

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout mRoot;

    public CloseButtonBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    public CloseButtonBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.valueText.setTag(null);
        this.valueText2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        long dirtyFlags;
        // The flags are read and zeroed in one locked block, so a rebind requested during the font
        // pass sets fresh bits instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Bold italic goes to valueText and regular to valueText2, both only when invalidateAll
            // has set bit 0x1.
            FontHelper.setFont(this.valueText, "openSansBoldItalic");
            FontHelper.setFont(this.valueText2, "openSans");
        }
    }
}
