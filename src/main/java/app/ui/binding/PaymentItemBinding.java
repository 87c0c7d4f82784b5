/*
 * Binds a PaymentViewModel to a card layout holding a seek bar and three text views, using a bit
 * mask of dirty flags to rebind only what changed. Four LiveData values are observed as local
 * fields 0 to 3. A change in one sets its bit through onFieldChange, setViewModel sets 0x10 and
 * invalidateAll sets 0x20. executeBindings takes and clears the mask under the lock, then
 * re-registers and reads each LiveData whose own bit, view-model bit or full-rebind bit is set. It
 * then writes the matching views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.cart.viewmodel.PaymentViewModel;
import app.ui.ribbon.RibbonAnimator;
import app.util.FontHelper;

import com.valterix.valterix.R;
import androidx.lifecycle.MutableLiveData;

public class PaymentItemBinding extends AudioPlayerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expressions to their slot in the array filled by
     * mapBindings. Slots 0 to 4 hold the bound views and slots 5 to 12 hold these.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.paymentViewParent, 5);
        sViewsWithIds.put(R.id.rlprepaidViewContainer, 6);
        sViewsWithIds.put(R.id.rlPaymentOptionInfo, 7);
        sViewsWithIds.put(R.id.ivExpandCollapse, 8);
        sViewsWithIds.put(R.id.rlPrepaidSliderContainer, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.imgRemove, 11);
        sViewsWithIds.put(R.id.imgAdd, 12);
    }

    /**
     * Bit layout: 0x1 balanceText, 0x2 prepaidCredit, 0x4 prepaidSavings, 0x8 prepaidPriceText,
     * 0x10 viewModel, 0x20 full rebind. The field starts with all bits set, but the constructor's
     * invalidateAll replaces that with 0x20.
     */
    public long mDirtyFlags = -1L;

    public PaymentItemBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the size of the bindings array: five bound views plus the eight id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public PaymentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable local fields, matching the cases in onFieldChange.
        super(bindingComponent, root, 4
                , (androidx.cardview.widget.CardView) bindings[0]
                , (android.view.View) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.SeekBar) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.card.setTag(null);
        this.progressBar.setTag(null);
        this.currentTimeText.setTag(null);
        this.durationText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which is also the pass that applies the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the mask, since every read in executeBindings also tests
            // 0x20, so this one bit rebinds everything.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration order in executeBindings: 0 balanceText, 1
        // prepaidCredit, 2 prepaidSavings, 3 prepaidPriceText.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeMax((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeProgress((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeAmountLabel((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitle(MutableLiveData<String> viewModelPrepaidBalanceText, int fieldId) {
        // Only fieldId 0 marks the bit; returning true tells the base class that the binding needs
        // another pass.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMax(MutableLiveData<Integer> viewModelPrepaidCredit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeProgress(MutableLiveData<Integer> viewModelPrepaidSavings, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAmountLabel(MutableLiveData<String> viewModelPrepaidPriceText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PaymentViewModel ViewModel) {
        // Bit 0x10 is part of every read mask, so a new view model causes all four LiveData to be
        // re-read. notifyPropertyChanged uses id 12, the same id that setVariable accepts.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so a change arriving during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPrepaidCreditGetValue = 0;
        int viewModelPrepaidSavingsGetValue = 0;
        java.lang.String viewModelBalanceTextGetValue = null;
        java.lang.String viewModelPrepaidPriceTextGetValue = null;
        PaymentViewModel viewModel = this.viewModel;
        LiveData<Integer> viewModelPrepaidCredit = null;
        LiveData<Integer> viewModelPrepaidSavings = null;
        LiveData<String> viewModelBalanceText = null;
        LiveData<String> viewModelPrepaidPriceText1 = null;

        // 0x3f is the union of all six bits. For example, a mask of 0x4 from a prepaidSavings
        // change passes this test and the 0x34 test below. Only the seek bar's max is then set,
        // and the text views are left alone.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.balanceText
                    viewModelBalanceText = viewModel.getBalanceText();
                }
                // Points observation of local field 0 at the current LiveData, so a new view
                // model's LiveData is watched and a null one stops being observed.
                updateLiveDataRegistration(0, viewModelBalanceText);

                if (viewModelBalanceText != null) {
                    // read viewModel.balanceText.getValue()
                    viewModelBalanceTextGetValue = viewModelBalanceText.getValue();
                }
            }

            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.prepaidCredit
                    viewModelPrepaidCredit = viewModel.getPrepaidCredit();
                }
                updateLiveDataRegistration(1, viewModelPrepaidCredit);

                // read viewModel.prepaidCredit.getValue()
                viewModelPrepaidCreditGetValue = safeUnbox(viewModelPrepaidCredit != null ? viewModelPrepaidCredit.getValue() : null);
            }

            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.prepaidSavings
                    viewModelPrepaidSavings = viewModel.getPrepaidSavings();
                }
                updateLiveDataRegistration(2, viewModelPrepaidSavings);

                // read viewModel.prepaidSavings.getValue()
                viewModelPrepaidSavingsGetValue = safeUnbox(viewModelPrepaidSavings != null ? viewModelPrepaidSavings.getValue() : null);
            }

            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.prepaidPriceText
                    viewModelPrepaidPriceText1 = viewModel.getPrepaidPriceText();
                }
                updateLiveDataRegistration(3, viewModelPrepaidPriceText1);

                if (viewModelPrepaidPriceText1 != null) {
                    // read viewModel.prepaidPriceText.getValue()
                    viewModelPrepaidPriceTextGetValue = viewModelPrepaidPriceText1.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The seek bar's max comes from prepaidSavings, and its progress from prepaidCredit
            // through RibbonAnimator.setProgressSafely.
            this.progressBar.setMax(viewModelPrepaidSavingsGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            RibbonAnimator.setProgressSafely(this.progressBar, viewModelPrepaidCreditGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // currentTimeText shows prepaidPriceText and titleText shows balanceText; durationText
            // only receives a font.
            TextViewBindingAdapter.setText(this.currentTimeText, viewModelPrepaidPriceTextGetValue);
        }
        // Fonts are applied only when the full-rebind bit is set, which happens on the first pass
        // after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            FontHelper.setFont(this.currentTimeText, "openSansSemiBold");
            FontHelper.setFont(this.durationText, "openSans");
            FontHelper.setFont(this.titleText, "openSans");
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelBalanceTextGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 12 is accepted; any other id returns false, so the caller knows it was
        // not handled.
        if (variableId == 12) { setViewModel((PaymentViewModel) variable); return true; }
        return false;
    }
}
