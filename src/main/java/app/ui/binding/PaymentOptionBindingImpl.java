/*
 * Binds a PaymentViewModel's masked card number, card icon and card label to one row, and keeps
 * the row current as those LiveData values change. Dirty bits track the sources: 0x1, 0x2 and 0x4
 * for the three LiveData, 0x8 for a view model from setVM() and 0x10 from invalidateAll().
 * onFieldChange() and setVM() set bits, and a rebind is requested. executeBindings() takes and
 * clears the bits under the lock, refetches only the values whose masks match and writes them to
 * the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.cart.viewmodel.PaymentViewModel;
import com.valterix.valterix.R;
import app.util.FontHelper;
import app.util.FontHelper;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class PaymentOptionBindingImpl extends ItemDetailBinding2  {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 4 and 5 go to views found by id only; mapBindings fills slots 0 to 3 from binding
     * tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlPaymentOptionInfo, 4);
        sViewsWithIds.put(R.id.tvChangePaymentOption, 5);
    }

    /**
     * -1 sets every bit, so every block in executeBindings() passes until the first pass clears it.
     */
    public long mDirtyFlags = -1L;

    public PaymentOptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public PaymentOptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches the three local field ids handled in onFieldChange(). The bindings array has 6 slots,
        // indices 0–5.
        super(bindingComponent, root, 3, (ImageView)bindings[1], (RelativeLayout)bindings[0], (LinearLayout)bindings[4], (TextView)bindings[5], (TextView)bindings[2], (TextView)bindings[3]);
        this.avatarImage.setTag(null);
        this.itemLayout.setTag(null);
        this.textThree.setTag(null);
        this.textTwo.setTag(null);
        setRootTag(root);
        // invalidateAll() overwrites the initial -1 with 0x10 before any pass runs, and 0x10 alone
        // is enough for the first pass to fetch all three values and set the fonts.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings(), so this single bit refetches all three values and
            // reapplies the fonts.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration(): 0 for the card number, 1
        // for the icon and 2 for the label; other ids are reported unhandled. Each cast assumes
        // the slot holds the LiveData type registered there.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelText((MutableLiveData<String>) object, fieldId);
        case 1 :
            return onChangeViewModelCount((MutableLiveData<Integer>) object, fieldId);
        case 2 :
            return onChangeViewModelLabel((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelText(MutableLiveData<String> ViewModelText, int fieldId) {
        // LiveData changes arrive with fieldId 0. Returning true then tells ViewDataBinding to
        // request a rebind, which runs executeBindings() with the new bit set.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCount(MutableLiveData<Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelLabel(MutableLiveData<String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVM(PaymentViewModel ItemViewModel) {
        // The model is stored before the flag is set, so the pass that follows reads it. 0x8 is in
        // all three fetch masks, so every LiveData is refetched from the new model and
        // re-registered.
        this.viewModel = ItemViewModel;
        synchronized (this) {
                mDirtyFlags |= 0x8L;
        }
        // 12 is the same variable id that setVariable() accepts.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLabelLength;
        String viewModelTextInt0 = null;
        Integer viewModelCount = null;
        // The view model is read once into a local, so every fetch in one pass uses the same model
        // even if setVM() runs meanwhile.
        PaymentViewModel itemViewModel = this.viewModel;
        LiveData ViewModelText = null;
        int androidxDatabindingViewDataBindingsafeUnboxViewModelCount = 0;
        int viewModelLabelVisibility = 0;
        LiveData ViewModelCount = null;
        String viewModelLabel = null;
        LiveData ViewModelLabel = null;
        boolean viewModelLabelNotEmpty;

        // 0x19 is 0x10|0x8|0x1, 0x1a is 0x10|0x8|0x2 and 0x1c is 0x10|0x8|0x4. For example, a
        // label change alone sets 0x4: 0x4 & 0x19 and 0x4 & 0x1a are 0 while 0x4 & 0x1c is 0x4. So
        // only the label is refetched, only textTwo is written, and the fonts are left alone.
        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x19L) != 0) {
                        // With a null view model the LiveData stays null, updateLiveDataRegistration(0, null) is still
                        // called, and the text is bound as null.
                        if (itemViewModel != null) {
                                ViewModelText = itemViewModel.getMaskedCardNumber();
                        }
                        // Called even with a null LiveData, so a view model lacking one, or no
                        // view model at all, drops the old observation rather than keeping it.
                        updateLiveDataRegistration(0, ViewModelText);
                        if (ViewModelText != null) {
                                viewModelTextInt0 = (String) ViewModelText.getValue();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (itemViewModel != null) {
                                ViewModelCount = itemViewModel.getCardIcon();
                        }
                        updateLiveDataRegistration(1, ViewModelCount);
                        if (ViewModelCount != null) {
                                viewModelCount = (Integer) ViewModelCount.getValue();
                        }
                        // safeUnbox turns a null Integer into 0, so a missing icon value passes 0
                        // on to FontHelper.setImageResource.
                        androidxDatabindingViewDataBindingsafeUnboxViewModelCount = ViewDataBinding.safeUnbox(viewModelCount);
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (itemViewModel != null) {
                                ViewModelLabel = itemViewModel.getCardLabel();
                        }
                        updateLiveDataRegistration(2, ViewModelLabel);
                        if (ViewModelLabel != null) {
                                viewModelLabel = (String) ViewModelLabel.getValue();
                        }
                        if (viewModelLabel != null) {
                                // A label "Card" gives length 4 and VISIBLE; null or "" gives 0
                                // and GONE.
                                viewModelLabelLength = viewModelLabel.length();
                        } else {
                                viewModelLabelLength = 0;
                        }
                        viewModelLabelNotEmpty = viewModelLabelLength > 0;
                        if ((dirtyFlags & 0x1cL) != 0) {
                                if (viewModelLabelNotEmpty) {
                                        dirtyFlags |= 0x40L;
                                }
                                else {
                                        dirtyFlags |= 0x20L;
                                }
                        }
                        // the label is hidden while it has no text
                        viewModelLabelVisibility = viewModelLabelNotEmpty ? View.VISIBLE : View.GONE;
                }
        }
        // Each write uses the same mask as the fetch that fills its value, so it never sees a
        // default left by a block that didn't run.
        if ((dirtyFlags & 0x1aL) != 0) {

            FontHelper.setImageResource(this.avatarImage, androidxDatabindingViewDataBindingsafeUnboxViewModelCount);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.textThree, viewModelTextInt0);
        }
        // Fonts depend on 0x10 alone, so only construction and invalidateAll() set them; data
        // changes and setVM() do not.
        if ((dirtyFlags & 0x10L) != 0) {

            FontHelper.setFont(this.textThree, "openSans");
            FontHelper.setFont(this.textTwo, "openSans");
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                    TextViewBindingAdapter.setText(this.textTwo, viewModelLabel);

                    this.textTwo.setVisibility(viewModelLabelVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other ids return false, so the caller knows the value wasn't taken; a non-null value
        // that isn't a PaymentViewModel fails the cast.
        if (variableId == 12) { setVM((PaymentViewModel) variable); return true; }
        return false;
    }
}
