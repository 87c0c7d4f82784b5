/*
 * Binds a loyalty card detail layout and sets one text view's font on each full invalidation. The
 * constructor maps four views, clears the binding tags on two of them, registers itself on the
 * root and invalidates. executeBindings then swaps the dirty flags for zero and applies the font
 * if bit 0x1 was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.util.FontHelper;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

public class LoyaltyCardDetailBinding2 extends PercentLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlLoyaltyCardDetailContainer, 2);
        sViewsWithIds.put(R.id.box, 3);
    }
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public LoyaltyCardDetailBinding2(DataBindingComponent component, View view) {
        // Four slots: the root at 0, one tagged view at 1, and the two id-mapped views at 2 and 3.
        this(component, view, mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    public LoyaltyCardDetailBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (PercentRelativeLayout) bindings[3]
                , (PercentRelativeLayout) bindings[0]
                , (RelativeLayout) bindings[2]
                , (AutoResizeTextView) bindings[1]
        );
        this.bottomLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True while any dirty bit remains, that is, between an invalidation and the next
                // executeBindings.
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
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.textView, "font_opensans");
        }
    }
}
