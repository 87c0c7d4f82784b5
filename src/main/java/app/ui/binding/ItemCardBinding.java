/*
 * Binds an item card to a PaymentViewModel. It toggles a ribbon animation on the main text field
 * from the model's ribbonsDiscountAvailable LiveData and sets fonts on the three text fields.
 * Three dirty bits drive executeBindings: 0x1 when the LiveData changes, 0x2 when setViewModel
 * replaces the model, and 0x4 from invalidateAll. The LiveData is observed as local field 0, so
 * its changes return through onFieldChange and set 0x1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.cart.viewmodel.PaymentViewModel;
import app.util.FontHelper;
import app.ui.ribbon.RibbonAnimator;
import com.valterix.valterix.R;

public class ItemCardBinding extends AbstractSelectorBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The top view parent is found by its id and goes into slot 4. Slots 0 to 3 hold the card
        // and the three text views.
        sViewsWithIds.put(R.id.itemTopViewParent, 4);
    }

    // dirty flag
    public long mDirtyFlags = -1L;

    public ItemCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    public ItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observed field, the LiveData registered
        // in executeBindings.
        super(bindingComponent, root, 1
                , (CardView) bindings[0]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.rlSelectorContainer.setTag(null);
        this.tvTextField.setTag(null);
        this.tvTextFieldBottom.setTag(null);
        this.tvTextFieldTop.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x4 is set here, but the 0x7 mask includes it, so a full rebind also rereads
            // the LiveData.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 12 is the binding id that setViewModel notifies
        if (12 == variableId) {
            setViewModel((PaymentViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRibbonsDiscountAvailable((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeRibbonsDiscountAvailable(androidx.lifecycle.MutableLiveData<Boolean> selectorViewModelRibbonsDiscountAvailable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(PaymentViewModel viewModel) {
        this.mSelectorViewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 alone skips the fonts. For example, flags of 0x2 give 0x2 & 0x7 = 2, so the
            // animation is updated, and 0x2 & 0x4 = 0, so setFont is not called.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        boolean viewModelRibbonsDiscountAvailable = false;
        LiveData<Boolean> selectorViewModelRibbonsDiscountAvailable = null;
        Boolean selectorViewModelRibbonsDiscountAvailableGetValue1 = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PaymentViewModel selectorViewModel = this.mSelectorViewModel;
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (selectorViewModel != null) {
                        // read selectorViewModel.ribbonsDiscountAvailable
                        selectorViewModelRibbonsDiscountAvailable = selectorViewModel.getRibbonsDiscountAvailable();
                    }
                // This runs even when the model is null. Registering null drops the observer on
                // any LiveData watched before, and a new LiveData takes its place in slot 0.
                this.updateLiveDataRegistration(0, selectorViewModelRibbonsDiscountAvailable);


                if (selectorViewModelRibbonsDiscountAvailable != null) {
                    // read selectorViewModel.ribbonsDiscountAvailable.getValue()
                    selectorViewModelRibbonsDiscountAvailableGetValue1 = selectorViewModelRibbonsDiscountAvailable.getValue();
                }


                // read ViewDataBinding.safeUnbox(selectorViewModel.ribbonsDiscountAvailable.getValue())
                viewModelRibbonsDiscountAvailable = ViewDataBinding.safeUnbox(selectorViewModelRibbonsDiscountAvailableGetValue1);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            RibbonAnimator.toggleAnimation(this.tvTextField, viewModelRibbonsDiscountAvailable);
        }
        // Fonts depend only on bit 0x4, which invalidateAll sets.
        if ((dirtyFlags & 0x4L) != 0) {
            FontHelper.setFont(this.tvTextField, "openSansSemiBold");
            FontHelper.setFont(this.tvTextFieldBottom, "openSans");
            FontHelper.setFont(this.tvTextFieldTop, "openSans");
        }
    }
}
