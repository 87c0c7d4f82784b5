/*
 * Binds an offline sync card layout of eight slots: a submit button, an edit text, two text views,
 * an image and containers, with the root RelativeLayout kept as offlineSyncRoot. Slots 5 to 7 are
 * found by resource id and the rest by binding tags. The constructor clears tags on the root and
 * four views, registers the binding on the root and calls invalidateAll(), which sets bit 0x1 and
 * requests a rebind. executeBindings() then swaps the flags for zero under the lock and gives all
 * four text-bearing views the regular font.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class OfflineSyncCardBinding extends ButtonFormBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout offlineSyncRoot;

    static {
        // There are no included layouts. The null is passed on to mapBindings() as it is.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.offlineSyncBackgroundParent, 5);
        OfflineSyncCardBinding.sViewsWithIds.put(R.id.llOthersCard, 6);
        OfflineSyncCardBinding.sViewsWithIds.put(R.id.ic_loyaltycard, 7);
    }

    public OfflineSyncCardBinding(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (Button)array[4], (EditText)array[3], (ImageView)array[7], (LinearLayout)array[6], (CardView)array[5], (TextView)array[2], (TextView)array[1]);
        // All bits stay set only until invalidateAll() below replaces them with 0x1.
        this.mDirtyFlags = -1L;
        this.btnSubmit.setTag(null);
        this.editText.setTag(null);
        (this.offlineSyncRoot = (RelativeLayout)array[0]).setTag(null);
        this.tv1.setTag(null);
        this.tvError.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public OfflineSyncCardBinding(final DataBindingComponent component, final View view) {
        // Eight slots, 0 to 7, with ic_loyaltycard in the top slot.
        this(component, view, mapBindings(component, view, 8, OfflineSyncCardBinding.sIncludes, OfflineSyncCardBinding.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings() clears the 0x1 set by
            // invalidateAll().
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
        // requestRebind() schedules executeBindings() instead of calling it, so several
        // invalidations before it runs lead to one font pass.
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable is handled, so only the constructor and invalidateAll() ever set a flag.
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Fonts are applied once after each invalidateAll(). Later passes skip them while the bit stays clear.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.btnSubmit, "font_opensans");
            FontHelper.setFont(this.editText, "font_opensans");
            FontHelper.setFont(this.tv1, "font_opensans");
            FontHelper.setFont(this.tvError, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and every id returns true.
        return true;
    }
}
