/*
 * Binds a QR code card of eleven slots. Slots 3 to 10 are found by resource id: the card,
 * containers, a progress bar and two images. Slots 1 and 2, two text views, and the root
 * LinearLayout kept as qrCodeRoot come from binding tags and have their tags cleared. The
 * constructor registers the binding on the root and calls invalidateAll(), which sets bit 0x1 and
 * requests a rebind. The next executeBindings() applies the regular font to both text views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class QrCodeBinding extends ProgressCardBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final LinearLayout qrCodeRoot;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.cardView, 3);
        QrCodeBinding.sViewsWithIds.put(R.id.qrCodeLayout, 4);
        QrCodeBinding.sViewsWithIds.put(R.id.rlQrcodeContainer, 5);
        QrCodeBinding.sViewsWithIds.put(R.id.progressBarBrandColor, 6);
        QrCodeBinding.sViewsWithIds.put(R.id.rlQRCodePanel, 7);
        QrCodeBinding.sViewsWithIds.put(R.id.ivQRCode, 8);
        QrCodeBinding.sViewsWithIds.put(R.id.ivValterixLogo, 9);
        QrCodeBinding.sViewsWithIds.put(R.id.llQRCodeDetailsDisplayed, 10);
    }

    public QrCodeBinding(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (CardView)array[3], (ImageView)array[8], (ImageView)array[9], (LinearLayout)array[10], (ProgressBar)array[6], (RelativeLayout)array[4], (RelativeLayout)array[7], (RelativeLayout)array[5], (TextView)array[2], (AutoResizeTextView)array[1]);
        // All bits stay set until invalidateAll() at the end of the constructor narrows them to
        // 0x1.
        this.mDirtyFlags = -1L;
        (this.qrCodeRoot = (LinearLayout)array[0]).setTag(null);
        this.tv1.setTag(null);
        this.tvDescription.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public QrCodeBinding(final DataBindingComponent component, final View view) {
        // Eleven slots, 0 to 10, with llQRCodeDetailsDisplayed in the top slot.
        this(component, view, mapBindings(component, view, 11, QrCodeBinding.sIncludes, QrCodeBinding.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings() zeroes the flags.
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
        // This schedules executeBindings() instead of calling it, so repeated invalidations before
        // it runs give one font pass.
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable is handled, so only invalidateAll() and the constructor set flags.
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Both fonts are applied only after invalidateAll().
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.tv1, "font_opensans");
            FontHelper.setFont(this.tvDescription, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and every id returns true.
        return true;
    }
}
