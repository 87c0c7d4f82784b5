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

/**
 * Binds the offline sync card. It has no includes, so all pending state lives in mDirtyFlags.
 */
public class OfflineSyncCardBinding extends ButtonFormBaseBinding {
    public static final ViewDataBinding.j_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout offlineSyncRoot;

    static {
        // There are no included layouts. The null is passed on to K() as it is.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.offlineSyncBackgroundParent, 5);
        OfflineSyncCardBinding.sViewsWithIds.put(R.id.llOthersCard, 6);
        OfflineSyncCardBinding.sViewsWithIds.put(R.id.ic_loyaltycard, 7);
    }

    public OfflineSyncCardBinding(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (Button)array[4], (EditText)array[3], (ImageView)array[7], (LinearLayout)array[6], (CardView)array[5], (TextView)array[2], (TextView)array[1]);
        // All bits stay set only until H() below replaces them with 0x1.
        this.mDirtyFlags = -1L;
        this.submitButton.setTag(null);
        this.inputField.setTag(null);
        (this.offlineSyncRoot = (RelativeLayout)array[0]).setTag(null);
        this.helperText.setTag(null);
        this.errorText.setTag(null);
        this.U(view);
        this.H();
    }

    public OfflineSyncCardBinding(final DataBindingComponent component, final View view) {
        // 8 slots cover indices 0 through 7, matching array[7], the highest cast above.
        this(component, view, K(component, view, 8, OfflineSyncCardBinding.sIncludes, OfflineSyncCardBinding.sViewsWithIds));
    }

    @Override
    public boolean E() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            // With no child binding, this object's flags alone decide whether work is pending.
            return false;
        }
    }

    @Override
    public void H() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.P();
    }

    @Override
    public boolean L(final int n, final Object o, final int n2) {
        // No observable is handled, so only the constructor and H() ever set a flag.
        return false;
    }

    @Override
    public void s() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            // Copying and zeroing under the lock keeps a bit set after the snapshot for the next
            // pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Fonts are applied once after each H(). Later passes skip them while the bit stays clear.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.applyFont(this.submitButton, "font_opensans");
            FontHelper.applyFont(this.inputField, "font_opensans");
            FontHelper.applyFont(this.helperText, "font_opensans");
            FontHelper.applyFont(this.errorText, "font_opensans");
        }
    }
}
