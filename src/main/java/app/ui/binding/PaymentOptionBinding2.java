/*
 * Binds a payment option layout and sets the fonts of three of its text views. mapBindings fills
 * thirteen slots: the root and three text views by tag (slots 0 to 3), and nine more views by the
 * id table. Every view, including the root, is handed to the parent class, so this class keeps
 * only the dirty flag. invalidateAll sets bit 0 and requests a rebind, and executeBindings applies
 * the three fonts only if that bit was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class PaymentOptionBinding2 extends PaymentViewBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 4 to 12 are mapped by id. Slots 0 to 3 have no entry because they are found by tag.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyBits;

    static {
        viewIds.put(R.id.rlPaymentViewContainer, 4);
        viewIds.put(R.id.ivIcon, 5);
        viewIds.put(R.id.rlPaymentOptionInfo, 6);
        viewIds.put(R.id.ivExpandCollapse, 7);
        viewIds.put(R.id.tvChangePaymentOption, 8);
        viewIds.put(R.id.radioButton, 9);
        viewIds.put(R.id.rlPrepaidSliderContainer, 10);
        viewIds.put(R.id.divider, 11);
        viewIds.put(R.id.sbSliderSeek, 12);
    }

    public PaymentOptionBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewIds));
    }

    public PaymentOptionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root (slot 0) is passed up, so the rootLayout used below is the parent's field.
        super(bindingComponent, root, 0, (View) bindings[11], (ImageView) bindings[7], (ImageView) bindings[5], (RelativeLayout) bindings[0], (RadioButton) bindings[9], (LinearLayout) bindings[6], (RelativeLayout) bindings[4], (RelativeLayout) bindings[10], (SeekBar) bindings[12], (TextView) bindings[1], (TextView) bindings[8], (TextView) bindings[2], (TextView) bindings[3]);
        // Every bit is set until invalidateAll reduces the value to 1.
        this.dirtyBits = -1;
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.amountText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        // Example: after construction, dirtyFlags is 1, so 1 & 1 sets all three fonts. Later
        // passes read 0 and leave the fonts alone.
        if ((1 & dirtyFlags) != 0) {
            FontHelper.setFont(this.titleText, "openSansSemiBold");
            FontHelper.setFont(this.amountText, "openSans");
            FontHelper.setFont(this.footerText, "openSans");
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyBits = 1;
        }
        // Schedules executeBindings for a later pass instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change is reported as unhandled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
