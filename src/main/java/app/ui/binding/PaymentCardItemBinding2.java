/*
 * Binds a payment card item of seven slots, passing the card image, container, radio button and
 * two text views to the base binding. The root PaymentCardViewGroup and the slot 1 text view are
 * kept here as fields. Construction clears the tags of the root and three text views, registers on
 * the root and calls invalidateAll(), which sets bit 0x1 and requests a rebind. The next
 * executeBindings() takes and zeroes the flags under the lock and gives the three text views the
 * regular font.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.PaymentCardViewGroup;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class PaymentCardItemBinding2 extends PaymentCardBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    /**
     * Slot 0, the root view passed to the constructor. Its tag is cleared like the others.
     */
    public final PaymentCardViewGroup paymentCardView2;
    /**
     * Slot 1. It gets a font in executeBindings() like the two base text views.
     */
    public final TextView cardNameView;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.pls_rlParentContainer, 4);
        PaymentCardItemBinding2.sViewsWithIds.put(R.id.imgCard, 5);
        PaymentCardItemBinding2.sViewsWithIds.put(R.id.radioButton, 6);
    }

    public PaymentCardItemBinding2(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (ImageView)array[5], (PaymentCardViewGroup)array[4], (RadioButton)array[6], (TextView)array[2], (TextView)array[3]);
        // This is replaced by 0x1 when invalidateAll() runs at the end of the constructor.
        this.mDirtyFlags = -1L;
        (this.paymentCardView2 = (PaymentCardViewGroup)array[0]).setTag(null);
        (this.cardNameView = (TextView)array[1]).setTag(null);
        this.tvCardNumber.setTag(null);
        this.tvValidThro.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public PaymentCardItemBinding2(final DataBindingComponent component, final View view) {
        // Seven slots, 0 to 6, with the radio button in the top slot by id.
        this(component, view, mapBindings(component, view, 7, PaymentCardItemBinding2.sIncludes, PaymentCardItemBinding2.sViewsWithIds));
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
        // No observable is registered, because the super call passes 0 local fields.
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The three fonts are applied once after each invalidateAll().
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.cardNameView, "font_opensans");
            FontHelper.setFont(this.tvCardNumber, "font_opensans");
            FontHelper.setFont(this.tvValidThro, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and every id returns true.
        return true;
    }
}
