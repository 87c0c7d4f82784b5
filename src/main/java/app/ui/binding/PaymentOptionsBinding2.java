/*
 * Binds a payment-options screen that includes a separate add-payment button layout, so two
 * bindings work together: this one and the included ButtonAddNewPaymentBinding. The included
 * binding is registered as contained and as observed field 0. Invalidation, pending checks and
 * execution all forward to it, while this binding's own pass sets one font, and only when the
 * full-rebind bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class PaymentOptionsBinding2 extends PaymentOptionsBinding {

    /**
     * The include table is sized to the five binding slots.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);

    public static final SparseIntArray sViewsWithIds;
    // Bit 1: included button binding changed; bit 2: full rebind requested.
    public long mDirtyFlags;
    public final ScrollView scrollView;
    public final LinearLayout optionsContainer2;

    static {
        // Declares that the view in slot 1 includes the button layout, whose binding is placed in
        // slot 3 of the array.
        sIncludes.setIncludes(1, new String[]{"button_add_new_payment"}, new int[]{3}, new int[]{R.layout.button_add_new_payment});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.paymentOptionsContainer, 4);
    }

    public PaymentOptionsBinding2(DataBindingComponent DataBindingComponent, View view) {
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public PaymentOptionsBinding2(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        // The third argument, 1, tells ViewDataBinding to track one observed field, which
        // onFieldChange receives as id 0.
        super(DataBindingComponent, view, 1, (ButtonAddNewPaymentBinding) objArr[3], (LinearLayout) objArr[4], (TextView) objArr[2]);
        this.mDirtyFlags = -1L;
        setContainedBinding(this.paymentView);
        this.scrollView = (ScrollView) objArr[0];
        this.scrollView.setTag(null);
        this.optionsContainer2 = (LinearLayout) objArr[1];
        this.optionsContainer2.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here; it is checked outside this
        // lock.
        if (this.paymentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // The included binding is invalidated too, so a full rebind covers both layouts.
        this.paymentView.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onChangeViewModel((ButtonAddNewPaymentBinding) obj, i2);
    }

    /**
     * Only a change with field id 0 sets bit 1 and returns true; any other id leaves the flags
     * untouched.
     */
    public final boolean onChangeViewModel(ButtonAddNewPaymentBinding buttonAddNewPaymentBinding, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: after invalidateAll the flags are 2, so the font is set. If only bit 1 was set,
        // the font is skipped, but the included binding still executes below.
        if ((j & 2) != 0) {
            FontHelper.setFont(this.emptyText, "openSans");
        }
        ViewDataBinding.executeBindingsOn(this.paymentView);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
