/*
 * Binds a payment screen, mapping its views plus six included panel layouts. It turns a
 * PaymentViewModel's LiveData values into panel visibility, the pay button's text and enabled
 * state, and the amount text, and it routes two click listeners back to the model. Changes arrive
 * as bits in mDirtyFlags: each local field id 0 to 14 owns bit 1 << id, bit 0x8000 marks a new
 * model and bit 0x10000 a full rebind. executeBindings reads and clears those bits, re-registers
 * only the LiveData whose bits are set and applies the matching view updates. It then runs the
 * included panels' own bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.cart.viewmodel.PaymentViewModel;
import app.util.FontHelper;
import app.signup.listeners.ClickCallback;
import app.ui.ribbon.RibbonLabel;

import com.valterix.valterix.R;
import androidx.lifecycle.MutableLiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class UpsPaymentBinding extends MainScreenBinding2 implements ClickCallback.ClickCallbackListener {
    /**
     * 19 is the number of binding slots; the included panels take slots 10 to 15, placed inside
     * the view at slot 1.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(19);
    public static final SparseIntArray sViewsWithIds;
    /**
     * Each local field id 0 to 14 owns bit 1 << id, so id 10 gets 0x400; setViewModel uses 0x8000
     * and invalidateAll uses 0x10000.
     */
    public long mDirtyFlags = -1L;
    // views
    public final FrameLayout mContentFrame;
    // listeners
    public final View.OnClickListener payClickListener;
    public final View.OnClickListener googlePayClickListener;

    static {
        // Each layout name is paired by position with a slot and a layout resource; for example,
        // ups_item_panel goes to slot 10 and button_add_new_payment to slot 14, which the
        // constructor casts to ButtonAddNewPaymentBinding.
        sIncludes.setIncludes(1, new String[]{"ups_item_panel", "ups_earn_ribbons_panel", "ups_spend_ribbons_panel", "ups_spend_prepaid_panel", "button_add_new_payment", "selected_payment_panel"},
                new int[]{10, 11, 12, 13, 14, 15},
                new int[]{R.layout.ups_item_panel, R.layout.ups_earn_ribbons_panel, R.layout.ups_spend_ribbons_panel,
                        R.layout.ups_spend_prepaid_panel, R.layout.button_add_new_payment, R.layout.selected_payment_panel});
        sViewsWithIds = new SparseIntArray();
        // Views found by id fill slots 9 and 16 to 18; slots 0 to 8 come from tagged views.
        sViewsWithIds.put(R.id.googlePayButton, 9);
        sViewsWithIds.put(R.id.parentRelativeLayout, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.svMainScrollParent, 18);
    }

    public UpsPaymentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public UpsPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of local field ids, 0 to 14, the same range onFieldChange switches
        // over.
        super(bindingComponent, root, 15
                , (ButtonAddNewPaymentBinding) bindings[14]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , (AbstractSelectorBinding) bindings[11]
                , (View) bindings[9]
                , (AvatarCardBinding2) bindings[10]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[7]
                , (PercentRelativeLayout) bindings[16]
                , (ItemDetailBinding2) bindings[15]
                , (AudioPlayerBinding) bindings[13]
                , (ProgressSliderBinding) bindings[12]
                , (ScrollView) bindings[18]
                , (Toolbar) bindings[17]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        // setContainedBinding links each included panel binding to this one, so rebind requests
        // from the panels go through this parent.
        setContainedBinding(this.contentLayout);
        this.footerText.setTag(null);
        this.bodyLayout.setTag(null);
        this.coordinator.setTag(null);
        setContainedBinding(this.headerView);
        setContainedBinding(this.cardView);
        this.titleText.setTag(null);
        this.container.setTag(null);
        this.mContentFrame = (FrameLayout) bindings[8];
        this.mContentFrame.setTag(null);
        setContainedBinding(this.tabBar);
        setContainedBinding(this.fabView);
        setContainedBinding(this.listView);
        this.subtitleText.setTag(null);
        this.titleText2.setTag(null);
        this.extraText.setTag(null);
        setRootTag(root);
        // listeners
        payClickListener = new ClickCallback(this, 1);
        googlePayClickListener = new ClickCallback(this, 2);
        // Starts with the full-rebind bit set and invalidates every panel too.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (cardView.hasPendingBindings()) {
            return true;
        }
        if (headerView.hasPendingBindings()) {
            return true;
        }
        if (listView.hasPendingBindings()) {
            return true;
        }
        if (fabView.hasPendingBindings()) {
            return true;
        }
        if (contentLayout.hasPendingBindings()) {
            return true;
        }
        if (tabBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only bit 0x10000; every mask in executeBindings
                // contains that bit, so every step runs.
                mDirtyFlags = 65536L;
        }
        // Each panel is invalidated as well, so its own bind runs fully when executeBindingsOn
        // reaches it.
        cardView.invalidateAll();
        headerView.invalidateAll();
        listView.invalidateAll();
        fabView.invalidateAll();
        contentLayout.invalidateAll();
        tabBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEarnRibbons((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeEarnRibbonsPanel((AbstractSelectorBinding) object, fieldId);
            case 2 :
                return onChangeViewModelAmountText((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeSpendRibbonsPanel((ProgressSliderBinding) object, fieldId);
            case 4 :
                return onChangeViewModelSpendRibbons((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeSelectedPaymentPanel((ItemDetailBinding2) object, fieldId);
            case 6 :
                return onChangeItemPanel((AvatarCardBinding2) object, fieldId);
            case 7 :
                return onChangeViewModelShowPaymentContainer((MutableLiveData) object, fieldId);
            case 8 :
                return onChangeAddNewPaymentButton((ButtonAddNewPaymentBinding) object, fieldId);
            case 9 :
                return onChangeViewModelSpendPrepaid((MutableLiveData) object, fieldId);
            case 10 :
                return onChangeViewModelPayEnabled((MutableLiveData) object, fieldId);
            case 11 :
                return onChangeViewModelNoCardSaved((MutableLiveData) object, fieldId);
            case 12 :
                return onChangeSpendPrepaidPanel((AudioPlayerBinding) object, fieldId);
            case 13 :
                return onChangeViewModelShowSelectedPayment((MutableLiveData) object, fieldId);
            case 14 :
                return onChangeViewModelPayButtonText((MutableLiveData) object, fieldId);
            default :
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        cardView.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
        listView.setLifecycleOwner(lifecycleOwner);
        fabView.setLifecycleOwner(lifecycleOwner);
        contentLayout.setLifecycleOwner(lifecycleOwner);
        tabBar.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(PaymentViewModel viewModel) {
        // Bit 0x8000 is part of every LiveData mask in executeBindings, so a new model re-reads
        // and re-registers all nine LiveData values and is pushed to the panels.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        // 12 is the id that setVariable maps to this setter.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    // Field id 0 signals that all properties of the observed object changed.
    public final boolean onChangeAddNewPaymentButton(ButtonAddNewPaymentBinding addNewPaymentButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
    /**
     * The panel handlers set bits 0x2, 0x8, 0x20, 0x40, 0x100 and 0x1000. These lie outside every
     * mask in executeBindings, so they only make hasPendingBindings true and lead to the panels
     * being executed again.
     */
    public final boolean onChangeEarnRibbonsPanel(AbstractSelectorBinding earnRibbonsPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeItemPanel(AvatarCardBinding2 itemPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeSelectedPaymentPanel(ItemDetailBinding2 selectedPaymentPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeSpendPrepaidPanel(AudioPlayerBinding spendPrepaidPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeSpendRibbonsPanel(ProgressSliderBinding spendRibbonsPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    /**
     * Each LiveData handler only sets the bit for its local id; the matching block in
     * executeBindings reads the value again from the model rather than using the object passed in.
     */
    public final boolean onChangeViewModelAmountText(MutableLiveData<String> amountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelNoCardSaved(MutableLiveData<Boolean> noCardSaved, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelShowPaymentContainer(MutableLiveData<Boolean> showPaymentContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelSpendPrepaid(MutableLiveData<Boolean> spendPrepaid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelSpendRibbons(MutableLiveData<Boolean> spendRibbons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelShowSelectedPayment(MutableLiveData<Boolean> showSelectedPayment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelEarnRibbons(MutableLiveData<Boolean> earnRibbons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelPayEnabled(MutableLiveData<Boolean> payEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelPayButtonText(MutableLiveData<String> payButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClicked(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                PaymentViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.checkoutWithRibbons();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                PaymentViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestConfirm();
                }
                break;
            }
        }
    }
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock lets changes that arrive mid-bind set fresh bits for
        // a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PaymentViewModel viewModel = this.viewModel;
        int earnRibbonsVisibility;
        int paymentContainerVisibility;
        int spendPrepaidVisibility;
        boolean payEnabled;
        String payButtonText;
        String amountText;
        int selectedPaymentVisibility;
        int spendRibbonsVisibility;
        int addNewPaymentVisibility;
        // 0x1ee95 is the union of the nine LiveData bits with 0x8000 and 0x10000. When only panel
        // bits are set, the whole block is skipped and every value keeps its default.
        if ((dirtyFlags & 0x1ee95L) != 0L) {
            // The selected-payment panel starts as GONE and becomes VISIBLE only if
            // getCardAvailable holds true.
            selectedPaymentVisibility = View.GONE;
            // Each LiveData block runs if its own bit, the new-model bit or the full-rebind bit is
            // set; here 0x18001 is 0x10000 | 0x8000 | 0x1.
            long earnRibbonsDirty = dirtyFlags & 0x18001L;
            if (earnRibbonsDirty != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getRibbonsDiscountAvailable();
                } else {
                    data = null;
                }
                // Registering under local id 0 replaces any earlier LiveData on that id, so a
                // later value change comes back through onChangeViewModelEarnRibbons with bit 0x1.
                updateLiveDataRegistration(0, data);
                // safeUnbox turns a null Boolean, from a missing model or an unset value, into
                // false, so the panel is hidden.
                boolean shown = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (earnRibbonsDirty != 0L) {
                    dirtyFlags |= shown ? 67108864L : 33554432L;
                }
                if (!shown) {
                    earnRibbonsVisibility = View.GONE;
                } else {
                    earnRibbonsVisibility = View.VISIBLE;
                }
            } else {
                // This fallback of 0 equals View.VISIBLE but is never applied, because the setter
                // below checks the same mask as this block.
                earnRibbonsVisibility = 0;
            }
            if ((dirtyFlags & 0x18004L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getAmountText();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(2, data);
                if (data != null) {
                    amountText = (String) data.getValue();
                } else {
                    amountText = null;
                }
            } else {
                amountText = null;
            }
            long spendRibbonsDirty = dirtyFlags & 0x18010L;
            if (spendRibbonsDirty != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getRibbonsAvailable();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(4, data);
                boolean shown = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (spendRibbonsDirty != 0L) {
                    dirtyFlags |= shown ? 268435456L : 134217728L;
                }
                if (!shown) {
                    spendRibbonsVisibility = View.GONE;
                } else {
                    spendRibbonsVisibility = View.VISIBLE;
                }
            } else {
                spendRibbonsVisibility = 0;
            }
            long paymentContainerDirty = dirtyFlags & 0x18080L;
            if (paymentContainerDirty != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getCanApplyDiscount();
                } else {
                    data = null;
                }
                // getCanApplyDiscount, registered under id 7, decides whether container is shown.
                updateLiveDataRegistration(7, data);
                boolean shown = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (paymentContainerDirty != 0L) {
                    dirtyFlags |= shown ? 1048576L : 524288L;
                }
                if (!shown) {
                    paymentContainerVisibility = View.GONE;
                } else {
                    paymentContainerVisibility = View.VISIBLE;
                }
            } else {
                paymentContainerVisibility = 0;
            }
            long spendPrepaidDirty = dirtyFlags & 0x18200L;
            if (spendPrepaidDirty != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getPrepaidAvailable();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(9, data);
                boolean shown = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (spendPrepaidDirty != 0L) {
                    dirtyFlags |= shown ? 4194304L : 2097152L;
                }
                if (!shown) {
                    spendPrepaidVisibility = View.GONE;
                } else {
                    spendPrepaidVisibility = View.VISIBLE;
                }
            } else {
                spendPrepaidVisibility = 0;
            }
            if ((dirtyFlags & 0x18400L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getDiscountApplicable();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(10, data);
                // payEnabled comes from getDiscountApplicable; a null value becomes false, which
                // disables the pay button.
                payEnabled = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                payEnabled = false;
            }
            long noCardSavedDirty = dirtyFlags & 0x18800L;
            if (noCardSavedDirty != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getNoCardSaved();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(11, data);
                boolean shown = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (noCardSavedDirty != 0L) {
                    dirtyFlags |= shown ? 16777216L : 8388608L;
                }
                if (!shown) {
                    addNewPaymentVisibility = View.GONE;
                } else {
                    addNewPaymentVisibility = View.VISIBLE;
                }
            } else {
                addNewPaymentVisibility = 0;
            }
            // 0x1a000 pairs the card-available bit 0x2000 with the new-model and full-rebind bits.
            long selectedPaymentDirty = dirtyFlags & 0x1a000L;
            if (selectedPaymentDirty != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getCardAvailable();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(13, data);
                boolean shown = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (selectedPaymentDirty != 0L) {
                    dirtyFlags |= shown ? 262144L : 131072L;
                }
                if (shown) {
                    selectedPaymentVisibility = View.VISIBLE;
                }
            } else {
                selectedPaymentVisibility = 0;
            }
            // The pay button text depends on bit 0x4000, together with the new-model and
            // full-rebind bits.
            if ((dirtyFlags & 0x1c000L) != 0L) {
                LiveData data;
                if (viewModel != null) {
                    data = viewModel.getPayButtonText();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(14, data);
                if (data != null) {
                    payButtonText = (String) data.getValue();
                } else {
                    payButtonText = null;
                }
            } else {
                payButtonText = null;
            }
        } else {
            // None of these defaults is applied, since every setter below checks a mask that this
            // branch has already found empty.
            earnRibbonsVisibility = 0;
            selectedPaymentVisibility = 0;
            addNewPaymentVisibility = 0;
            paymentContainerVisibility = 0;
            payEnabled = false;
            spendRibbonsVisibility = 0;
            payButtonText = null;
            amountText = null;
            spendPrepaidVisibility = 0;
        }

        if ((dirtyFlags & 0x18800L) != 0L) {
            // getNoCardSaved drives contentLayout's root: true shows it, while false or no value
            // hides it.
            this.contentLayout.getRoot().setVisibility(addNewPaymentVisibility);
        }
        // Fonts and the two click listeners are set only on a full rebind.
        if ((dirtyFlags & 0x10000L) != 0L) {
            FontHelper.setFont(this.footerText, "openSans");
            this.footerText.setOnClickListener(payClickListener);
            this.overlay.setOnClickListener(googlePayClickListener);
            FontHelper.setFont(this.titleText, "openSans");
            FontHelper.setFont(this.subtitleText, "openSans");
            FontHelper.setFont(this.titleText2, "openSans");
            FontHelper.setFont(this.extraText, "openSansSemiBold");
        }
        if ((dirtyFlags & 0x1c000L) != 0L) {
            // footerText is the pay button: it receives this label, payClickListener and the
            // enabled state.
            RibbonLabel.setLabelText(this.footerText, payButtonText);
        }
        if ((dirtyFlags & 0x18400L) != 0L) {
            this.footerText.setEnabled(payEnabled);
        }
        // A new model goes to five included panels; contentLayout gets none, and only its
        // visibility is driven from here.
        if ((dirtyFlags & 0x18000L) != 0L) {
            this.headerView.setViewModel(viewModel);
            this.cardView.setViewModel(viewModel);
            this.tabBar.setVM(viewModel);
            this.fabView.setViewModel(viewModel);
            this.listView.setProgressModel(viewModel);
        }
        if ((dirtyFlags & 0x18001L) != 0L) {
            // Each panel's visibility is applied under the same mask that computed it, so it
            // always comes from a freshly read value.
            this.headerView.getRoot().setVisibility(earnRibbonsVisibility);
        }
        if ((dirtyFlags & 0x18080L) != 0L) {
            this.container.setVisibility(paymentContainerVisibility);
        }
        if ((dirtyFlags & 0x1a000L) != 0L) {
            this.tabBar.getRoot().setVisibility(selectedPaymentVisibility);
        }
        if ((dirtyFlags & 0x18200L) != 0L) {
            this.fabView.getRoot().setVisibility(spendPrepaidVisibility);
        }
        if ((dirtyFlags & 0x18010L) != 0L) {
            this.listView.getRoot().setVisibility(spendRibbonsVisibility);
        }
        if ((dirtyFlags & 0x18004L) != 0L) {
            TextViewBindingAdapter.setText(this.extraText, amountText);
        }
        // Runs after this binding's own updates, so the panels bind with the model just passed to
        // them.
        ViewDataBinding.executeBindingsOn(this.cardView);
        ViewDataBinding.executeBindingsOn(this.headerView);
        ViewDataBinding.executeBindingsOn(this.listView);
        ViewDataBinding.executeBindingsOn(this.fabView);
        ViewDataBinding.executeBindingsOn(this.contentLayout);
        ViewDataBinding.executeBindingsOn(this.tabBar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 12, the id setViewModel notifies, is accepted; other ids return false.
        if (variableId == 12) { setViewModel((PaymentViewModel) variable); return true; }
        return false;
    }
}
