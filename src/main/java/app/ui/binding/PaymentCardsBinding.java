/*
 * Binds the payment cards screen. Besides a progress bar and a card list found by id, it holds two
 * included layouts, a section header and an add-new-payment button. The two included bindings are
 * observed as local fields 0 and 1, and a change in either sets bit 0x1 or 0x2. invalidateAll sets
 * 0x4 and also invalidates both children. executeBindings clears the flags and runs each child's
 * pending bindings, and hasPendingBindings is true while this binding or either child still has
 * work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import com.valterix.valterix.R;
import com.valterix.ui.PaymentCardsListView;

public class PaymentCardsBinding extends AbstractPaymentCardsBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Five slots are declared. The includes hang off the root in slot 0 and take slots 1
        // (section_header) and 2 (button_add_new_payment), which matches the casts below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
                , new String[] {"section_header", "button_add_new_payment"}
                , new int[] {1, 2}
                , new int[] {R.layout.section_header, R.layout.button_add_new_payment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.paymentList, 4);
    }

    public long mDirtyFlags = -1L;
    public final RelativeLayout mRoot;

    public PaymentCardsBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    public PaymentCardsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, one per included binding, and onFieldChange
        // receives them as ids 0 and 1.
        super(component, root, 2
                , (ButtonAddNewPaymentBinding) bindings[2]
                , (PaymentCardsListView) bindings[4]
                , (ProgressBar) bindings[3]
                , (SingleTextBinding4) bindings[1]
        );
        // Registers the included binding as contained in this one, so a rebind the child requests
        // is routed through this binding.
        setContainedBinding(headerBinding);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 is the add button and case 1 is the section header. Any other id reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onAddButtonChanged((ButtonAddNewPaymentBinding) object, fieldId);
            case 1:
                return onSectionHeaderChanged((SingleTextBinding4) object, fieldId);
        }
        return false;
    }

    public final boolean onAddButtonChanged(ButtonAddNewPaymentBinding AddButton, int fieldId) {
        // Field id 0 stands for the whole included binding. A change to it sets bit 0x1 and
        // returns true, which tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    public final boolean onSectionHeaderChanged(SingleTextBinding4 SectionHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The children run after the flags are reset, toolbar first and then headerBinding, the
        // same order as in invalidateAll.
        executeBindingsOn(toolbar);
        executeBindingsOn(headerBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
