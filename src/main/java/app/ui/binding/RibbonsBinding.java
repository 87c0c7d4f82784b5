/*
 * Maps ten views. It passes eight of them, including the ID-mapped seek bar and its containers, to
 * DiscountSliderBinding and keeps two text views as its own fields. On a rebind with bit 0x1 set,
 * it passes four text views, two local and two inherited, to FontHelper.setFont with one shared
 * font key.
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

public class RibbonsBinding extends DiscountSliderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Five IDs take slots 5 to 9, leaving slots 0 to 4 for the five views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.rlRibbonsContainer, 5);
        sViewsWithIds.put(R.id.rlUserRibbonsContainer, 6);
        sViewsWithIds.put(R.id.llRibbonsInfo, 7);
        sViewsWithIds.put(R.id.sbRibbonsSeek, 8);
        sViewsWithIds.put(R.id.rlSeekTextContainer, 9);
    }
    // views
    public final TextView ribbonCountText;
    public final TextView ribbonLabelText;

    public RibbonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public RibbonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Of the eight arguments, only slots 1, 0 and 3 come from below the ID range; the other
        // five are the ID-mapped views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // titleText, amountContainer and amountText are inherited fields assigned by the super call, so
        // their tags can be cleared alongside the two local views.
        this.titleText.setTag(null);
        // The two local text views come from slots 2 and 4, the slots the super call skips.
        this.ribbonCountText = (android.widget.TextView) bindings[2];
        this.ribbonCountText.setTag(null);
        this.ribbonLabelText = (android.widget.TextView) bindings[4];
        this.ribbonLabelText.setTag(null);
        this.amountContainer.setTag(null);
        this.amountText.setTag(null);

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
            // One bit governs all four calls, so no path refreshes one font without the others.
            if ((dirtyFlags & 0x1L) != 0) {
                    FontHelper.setFont(this.ribbonCountText, "font_opensans");
                    FontHelper.setFont(this.ribbonLabelText, "font_opensans");
                    FontHelper.setFont(this.titleText, "font_opensans");
                    FontHelper.setFont(this.amountText, "font_opensans");
            }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Accepts every variable id without storing it, since no variable feeds executeBindings.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
