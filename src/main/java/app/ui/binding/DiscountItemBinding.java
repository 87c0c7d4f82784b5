/*
 * Binds a discount item layout whose only runtime work is giving three text views their fonts. The
 * second constructor maps the inflated views into an 11-slot array, passes them to
 * SeekBarCardBinding by position and calls invalidateAll, which sets dirty bit 0 and requests a
 * rebind. executeBindings later clears the flags and applies the fonts. The flags are read and
 * written under the instance lock, so invalidation and binding can happen on different threads.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

import app.util.FontHelper;

public class DiscountItemBinding extends SeekBarCardBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlDiscountItemViewContainer, 4);
        sViewsWithIds.put(R.id.sdvDiscountTypeImage, 5);
        sViewsWithIds.put(R.id.rlDiscountAmountContainer, 6);
        sViewsWithIds.put(R.id.ivDiscountDropDown, 7);
        sViewsWithIds.put(R.id.rlDiscountSliderContainer, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.sbDiscountSeek, 10);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 1 before
     * anything reads it.
     */
    public long mDirtyFlags = -1;

    public DiscountItemBinding(DataBindingComponent layoutComponent, View view) {
        this(layoutComponent, view, mapBindings(layoutComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public DiscountItemBinding(DataBindingComponent layoutComponent, View view, Object[] objArr) {
        // Each cast must agree with the view type inflated at that slot, or construction fails
        // with ClassCastException.
        super(layoutComponent, view, 0, (View) objArr[9], (ImageView) objArr[7], (RelativeLayout) objArr[6], (RelativeLayout) objArr[4], (RelativeLayout) objArr[0], (RelativeLayout) objArr[8], (SeekBar) objArr[10], (SimpleDraweeView) objArr[5], (TextView) objArr[3], (TextView) objArr[2], (TextView) objArr[1]);
        // Clearing the tags removes the binding markers the layout placed on these tagged views
        // once they have been mapped.
        this.endPanel.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.value.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            FontHelper.setFont(this.title, "font_opensans_semi_bold");
            FontHelper.setFont(this.subtitle, "font_opensans");
            FontHelper.setFont(this.value, "font_opensans");
        }
    }
}
