/*
 * Binds a five-view row layout whose only dynamic work is applying typefaces. The constructor maps
 * the views, hands four of them to ReceiptRowBinding, keeps one more and requests a rebind.
 * executeBindings then sets a font name on each of four TextViews once per invalidation, with bit
 * 1 of mDirtyFlags recording that this work is still owed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class CardDetailBinding extends ReceiptRowBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags;
    public final TextView titleText5;

    public CardDetailBinding(DataBindingComponent DataBindingComponent, View view) {
        // With both lookup tables null, mapBindings finds every view by its layout binding tag and
        // returns a five-slot array indexed 0 to 4.
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public CardDetailBinding(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        super(DataBindingComponent, view, 0, (LinearLayout) objArr[0], (TextView) objArr[3], (TextView) objArr[1], (TextView) objArr[4]);
        // Setting every bit first and then letting invalidateAll reduce the flags to 1 leaves one
        // pending full bind.
        this.mDirtyFlags = -1L;
        this.container.setTag(null);
        this.titleText5 = (TextView) objArr[2];
        this.titleText5.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        // Flags are read and cleared under the lock, so an invalidateAll racing with this call is
        // either applied now or left set for the next pass. Example: after construction j is 1, so
        // all four fonts are set; a second call with nothing invalidated sees 0 and does nothing.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((j & 1) != 0) {
            FontHelper.setFont(this.titleText5, "Roboto-Regular");
            FontHelper.setFont(this.titleText, "Roboto_Medium");
            FontHelper.setFont(this.subtitleText, "Roboto_Medium");
            FontHelper.setFont(this.footerText, "Roboto_Medium");
        }
    }
}
