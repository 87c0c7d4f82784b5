/*
 * Binds a merchant header layout. Slots 1 to 5 go to the base binding, and the root LinearLayout
 * is kept as merchantRoot. Slots 4 and 5 are found by resource id and the rest by binding tags.
 * The constructor clears the tags of the header, the root and both text views, registers itself on
 * the root, then calls invalidateAll() to set bit 0x1 and request a rebind. The next
 * executeBindings() gives the title and subtitle the regular font.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class MerchantInfoBinding2 extends RelativeBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final LinearLayout merchantRoot;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.business_icon_layout, 4);
        MerchantInfoBinding2.sViewsWithIds.put(R.id.rlMerchantInfo, 5);
    }

    public MerchantInfoBinding2(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (RelativeLayout)array[1], (View)array[4], (RelativeLayout)array[5], (TextView)array[3], (TextView)array[2]);
        // Every bit is set here; invalidateAll() at the end of the constructor narrows the value
        // to 0x1.
        this.mDirtyFlags = -1L;
        this.rlTopHeader.setTag(null);
        (this.merchantRoot = (LinearLayout)array[0]).setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public MerchantInfoBinding2(final DataBindingComponent component, final View view) {
        // Six slots, 0 to 5, with rlMerchantInfo in the top slot.
        this(component, view, mapBindings(component, view, 6, MerchantInfoBinding2.sIncludes, MerchantInfoBinding2.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // The super call passes 0 local fields, so no observable is registered to call this.
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // The read and the zeroing share one lock, so a concurrent invalidateAll() is kept for the next
            // pass.
            this.mDirtyFlags = 0L;
        }
        // Only invalidateAll() sets this bit. By then the constructor's -1 has already been replaced.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.subtitle, "font_opensans");
            FontHelper.setFont(this.title, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and every id is reported as handled.
        return true;
    }
}
