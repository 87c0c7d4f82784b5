/*
 * Binds a card to a PaymentViewModel: the title text shows the value of the view model's
 * getPointsText LiveData, while the image and subtitle come from the ListItem returned by
 * getUpsModel().getUpsItem(). Changes are tracked in the dirtyFlags bitmask; setViewModel, the two
 * onChange handlers and invalidateAll set bits, and executeBindings takes and clears the mask
 * under the lock, then refreshes only the views whose bits are set. Each pass re-registers the
 * LiveData at local field 0 and the ListItem at field 1, so later changes to either arrive through
 * onFieldChange.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valterix.valterix.R;

import app.util.FontHelper;
import app.util.FontHelper;
import app.cart.viewmodel.PaymentViewModel;
import app.checkout.giftcard.ListItem;
import app.checkout.giftcard.PurchaseSummary;

public class ItemTopBindingImpl extends AvatarCardBinding2 {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        // Puts the two parent layouts into slots 4 and 5 of the array mapBindings fills, where the
        // constructor picks them up.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.itemViewParent, 4);
        viewsWithIds.put(R.id.itemTopViewParent, 5);
    }

    public long dirtyFlags = -1L;
    public ItemTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x8 is set, but both masks 0xd and 0xe include it, so a full invalidate
            // refreshes the title, image and subtitle as well as the font.
            dirtyFlags = 8L;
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
        switch (localFieldId) {
            case 0 :
                // These ids match the registrations in executeBindings: field 0 is the points
                // LiveData, field 1 the ListItem.
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelItem((ListItem) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<String> ViewModelTitle, int fieldId) {
        // A fieldId of 0 signals a whole-object change and marks bit 0x1; other ids return false,
        // so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItem(ListItem ViewModelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PaymentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // 12 is the id setVariable routes here; the rebind request then runs executeBindings with
        // bit 0x4 set.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    // Dirty bits: 0x1 title, 0x2 item, 0x4 view model, 0x8 initial binding.
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PaymentViewModel viewModel = this.viewModel;
        String viewModelUpsModelUpsItemImageUrl = null;
        String viewModelTitleValue;
        String viewModelItemTitle;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers the title, view model and initial bits. Example: after setViewModel the
            // mask is 0x4, so both this and the 0xe branch run and every bound view is refreshed.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData ViewModelTitle;
                if (viewModel != null) {
                    ViewModelTitle = viewModel.getPointsText();
                } else {
                    ViewModelTitle = null;
                }
                // Passing null here drops the earlier LiveData observer, so a removed view model
                // stops feeding the title.
                updateLiveDataRegistration(0, ViewModelTitle);

                if (ViewModelTitle != null) {
                    viewModelTitleValue = (String) ViewModelTitle.getValue();
                } else {
                    viewModelTitleValue = null;
                }
            } else {
                viewModelTitleValue = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                PurchaseSummary viewModelUpsModel;
                if (viewModel != null) {
                    viewModelUpsModel = viewModel.getUpsModel();
                } else {
                    viewModelUpsModel = null;
                }
                ListItem viewModelUpsModelUpsItem;
                if (viewModelUpsModel != null) {
                    viewModelUpsModelUpsItem = viewModelUpsModel.getUpsItem();
                } else {
                    viewModelUpsModelUpsItem = null;
                }
                updateRegistration(1, viewModelUpsModelUpsItem);

                if (viewModelUpsModelUpsItem != null) {
                    viewModelItemTitle = viewModelUpsModelUpsItem.getItemTitle();
                    // Only this branch assigns the URL; with no item it stays null and setImageUrl
                    // receives null.
                    viewModelUpsModelUpsItemImageUrl = viewModelUpsModelUpsItem.getImageUrl();
                } else {
                    viewModelItemTitle = null;
                }
            } else {
                viewModelItemTitle = null;
            }
        } else {
            viewModelItemTitle = null;
            viewModelTitleValue = null;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            FontHelper.setImageUrl(this.imageView, viewModelUpsModelUpsItemImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelItemTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleValue);
        }
        // The font does not depend on the view model, so it is reapplied only when bit 0x8 is set.
        if ((dirtyFlags & 0x8L) != 0) {
            FontHelper.setFont(this.titleText, "openSansSemiBold");
        }
    }
    public ItemTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, one slot each for the LiveData and the ListItem.
        super(bindingComponent, root, 2
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.cardView.setTag(null);
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
