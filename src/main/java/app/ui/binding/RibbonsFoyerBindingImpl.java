/*
 * Concrete binding for the ribbons card layout. Construction maps the tree into eight slots, hands
 * them to the superclass, clears binding tags and marks a full rebind. The next executeBindings
 * pass gives the two value text views to FontHelper.setFont, with a semi-bold key for the first
 * and a bold key for the second. Nothing observed or settable raises a dirty bit afterwards, so
 * only invalidateAll repeats that pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class RibbonsFoyerBindingImpl extends RibbonsFoyerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Id-to-slot table for the five views found by id, slots 3 to 7; slots 0 to 2 are the root and
     * the two value text views.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Every bit is set at start, so hasPendingBindings is true until the first executeBindings
     * clears the flags.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlAnimatingViewContainer, 3);
        sViewsWithIds.put(R.id.rlFoyerRibbonsValueContainer, 4);
        sViewsWithIds.put(R.id.ivFoyerRibbonsImage, 5);
        sViewsWithIds.put(R.id.cvRibbonsAnimatingViewImageContainer, 6);
        sViewsWithIds.put(R.id.rlViewContainer, 7);
    }

    public RibbonsFoyerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public RibbonsFoyerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes overlayContainer; the card sits in slot 6 and viewContainer
        // in slot 7.
        super(bindingComponent, root, 0
            , (CardView) bindings[6]
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // These three slots are not in sViewsWithIds; mapBindings located them by their binding
        // tags, which setTag(null) then removes.
        this.overlayContainer.setTag(null);
        this.primaryValueText.setTag(null);
        this.secondaryValueText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 is the only flag this class uses, and only invalidateAll sets it.
        if ((dirtyFlags & 0x1L) != 0) {
                    FontHelper.setFont(this.primaryValueText, "font_opensans_semi_bold");
                    FontHelper.setFont(this.secondaryValueText, "font_opensans_bold");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
