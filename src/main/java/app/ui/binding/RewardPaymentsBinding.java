/*
 * Binds a payment screen that contains six included layout bindings to a RibbonViewModel. Local
 * observable slots 0–14 hold nine LiveData sources and six included bindings, and onFieldChange
 * maps each slot to dirty bit 1 << slot. setViewModel adds 0x8000 and invalidateAll sets 0x10000.
 * executeBindings reads the model's LiveData whose bits are set and turns Boolean flags into
 * VISIBLE or GONE for the included roots and a button row. It then sets the footer text, the
 * pay-button label and the title's enabled state, hands the model to every include and finally
 * runs each include's bindings. Two ClickCallback listeners route taps back through onItemClicked
 * to the model.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.util.FontHelper;
import app.signup.listeners.ClickCallback;
import app.cart.viewmodel.PaymentViewModel;
import app.cart.viewmodel.RibbonViewModel;
import app.ui.ribbon.RibbonLabel;

import com.valterix.valterix.R;
import androidx.lifecycle.MutableLiveData;

public class RewardPaymentsBinding extends MainScreenBinding implements ClickCallback.ClickCallbackListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    
    /**
     * A ClickCallback with id 2, attached to frameContainer during a full invalidation; a tap
     * arrives in onItemClicked as id 2.
     */
    public final View.OnClickListener parentClickListener;
    
    /**
     * A ClickCallback with id 1, attached to the title text during a full invalidation; a tap
     * arrives in onItemClicked as id 1.
     */
    public final View.OnClickListener openClickListener;

    /**
     * Held by this class rather than the superclass; it comes from mapped view slot 7.
     */
    public final FrameLayout frameContainer;

    /**
     * Bits 0x1–0x4000 track slots 0–14 (bit = 1 << slot), 0x8000 marks a new view model and
     * 0x10000 a full invalidation. The starting value -1 keeps the binding pending until the first
     * pass.
     */
    public long dirtyFlags = -1L;

    public RewardPaymentsBinding(DataBindingComponent layoutComponent, View root) {
        // Maps 19 view slots. Slots 9–14 hold the included bindings declared in sIncludes, and
        // slots 8 and 15–18 hold the id-only views.
        this(layoutComponent, root, ViewDataBinding.mapBindings(layoutComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public RewardPaymentsBinding(DataBindingComponent layoutComponent, View root, Object[] objectArray) {
        // Passes 15 local observable fields, matching slots 0–14 handled in onFieldChange.
        super(layoutComponent, root, 15, (ButtonAddNewPaymentBinding) objectArray[13], (TextView) objectArray[5], (LinearLayout) objectArray[1], (CoordinatorLayout) objectArray[0], (View) objectArray[17], (AbstractSelectorBinding) objectArray[10], (View) objectArray[8], (ProfileCardBinding2) objectArray[9], (LinearLayout) objectArray[6], (PercentRelativeLayout) objectArray[15], (ItemDetailBinding2) objectArray[14], (AudioPlayerBinding) objectArray[12], (ProgressSliderBinding) objectArray[11], (ScrollView) objectArray[18], (Toolbar) objectArray[16], (TextView) objectArray[2], (TextView) objectArray[4], (TextView) objectArray[3]);
        // Registering an include as contained lets a rebind it requests be forwarded to this
        // binding, which then runs it from executeBindings.
        this.setContainedBinding(this.appBarInclude);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.setContainedBinding(this.sectionInclude);
        this.setContainedBinding(this.detailInclude);
        this.buttonRow.setTag(null);
        this.frameContainer = (FrameLayout) objectArray[7];
        this.frameContainer.setTag(null);
        this.setContainedBinding(this.headerInclude);
        this.setContainedBinding(this.infoInclude);
        this.setContainedBinding(this.sliderInclude);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.footerText.setTag(null);
        this.setRootTag(root);
        // Both listeners are created before invalidateAll, so they exist when the first pass
        // attaches them.
        this.parentClickListener = new ClickCallback(this, 2);
        this.openClickListener = new ClickCallback(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock. The includes are then asked outside it, and
        // pending work in any one of them counts.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.detailInclude.hasPendingBindings()) {
            return true;
        }
        if (this.sectionInclude.hasPendingBindings()) {
            return true;
        }
        if (this.sliderInclude.hasPendingBindings()) {
            return true;
        }
        if (this.infoInclude.hasPendingBindings()) {
            return true;
        }
        if (this.appBarInclude.hasPendingBindings()) {
            return true;
        }
        if (this.headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed. 0x10000 is in every mask, so the next pass rereads all sources,
            // reapplies fonts and listeners and resends the model to the includes; each include is
            // also invalidated before the rebind is requested.
            this.dirtyFlags = 65536L;
        }
        this.detailInclude.invalidateAll();
        this.sectionInclude.invalidateAll();
        this.sliderInclude.invalidateAll();
        this.infoInclude.invalidateAll();
        this.appBarInclude.invalidateAll();
        this.headerInclude.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int n, Object object, int n2) {
        // n is the slot and n2 the field id; every handler marks its bit only for n2 0. Slots 1,
        // 3, 5, 6, 8 and 12 carry included bindings, and the rest carry LiveData sources.
        switch (n) {
            case 0: {
                return this.onChangeIsEarnVisible((MutableLiveData<Boolean>)object, n2);
            }
            case 1: {
                return this.onChangeRewardItemPanel((AbstractSelectorBinding)object, n2);
            }
            case 2: {
                return this.onChangeTitleText((MutableLiveData<String>)object, n2);
            }
            case 3: {
                return this.onChangeSelectedPanel((ProgressSliderBinding)object, n2);
            }
            case 4: {
                return this.onChangeIsAddEnabled((MutableLiveData<Boolean>)object, n2);
            }
            case 5: {
                return this.onChangeSpendRibbonsPanel((ItemDetailBinding2)object, n2);
            }
            case 6: {
                return this.onChangeEarnRibbonsPanel((ProfileCardBinding2)object, n2);
            }
            case 7: {
                return this.onChangeIsLoading((MutableLiveData<Boolean>)object, n2);
            }
            case 8: {
                return this.onChangeAddPaymentButton((ButtonAddNewPaymentBinding)object, n2);
            }
            case 9: {
                return this.onChangeIsSpendEnabled((MutableLiveData<Boolean>)object, n2);
            }
            case 10: {
                return this.onChangeIsSpendVisible((MutableLiveData<Boolean>)object, n2);
            }
            case 11: {
                return this.onChangeShowPanel((MutableLiveData<Boolean>)object, n2);
            }
            case 12: {
                return this.onChangeSpendPrepaidPanel((AudioPlayerBinding)object, n2);
            }
            case 13: {
                return this.onChangeIsSelected((MutableLiveData<Boolean>)object, n2);
            }
            case 14: {
                return this.onChangeSelectedPaymentName((MutableLiveData<String>)object, n2);
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded to every include so their own LiveData observers follow the same lifecycle
        // owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.detailInclude.setLifecycleOwner(lifecycleOwner);
        this.sectionInclude.setLifecycleOwner(lifecycleOwner);
        this.sliderInclude.setLifecycleOwner(lifecycleOwner);
        this.infoInclude.setLifecycleOwner(lifecycleOwner);
        this.appBarInclude.setLifecycleOwner(lifecycleOwner);
        this.headerInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(RibbonViewModel viewModel) {
        // Stored first so the pass triggered by requestRebind reads the new model. 0x8000 is in
        // every source mask, so all nine sources are re-registered against it.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x8000L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Returning true makes the change schedule a pass; the include itself is then run through
     * executeBindingsOn at the end of executeBindings.
     */
    public final boolean onChangeAddPaymentButton(ButtonAddNewPaymentBinding addPaymentButton, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeRewardItemPanel(AbstractSelectorBinding rewardItemPanel, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClicked(final int n, final View view) {
        // Id 2 comes from frameContainer and asks the model to confirm; id 1 comes from the title
        // text and starts checkout with ribbons. With a null model, either tap does nothing.
        switch (n) {
            default: {
                return;
            }
            case 2: {
                final PaymentViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.requestConfirm();
                    return;
                }
                break;
            }
            case 1: {
                final PaymentViewModel viewModel2 = this.mViewModel;
                if (viewModel2 != null) {
                    viewModel2.checkoutWithRibbons();
                    return;
                }
                break;
            }
        }
    }

    public final boolean onChangeEarnRibbonsPanel(ProfileCardBinding2 earnRibbonsPanel, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSpendRibbonsPanel(ItemDetailBinding2 spendRibbonsPanel, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSpendPrepaidPanel(AudioPlayerBinding spendPrepaidPanel, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSelectedPanel(ProgressSliderBinding selectedPanel, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTitleText(MutableLiveData<String> titleText, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 is the source read from getNoCardSaved, whose flag shows or hides the app-bar
     * include.
     */
    public final boolean onChangeShowPanel(MutableLiveData<Boolean> showPanel, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIsLoading(MutableLiveData<Boolean> isLoading, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIsSpendEnabled(MutableLiveData<Boolean> isSpendEnabled, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIsAddEnabled(MutableLiveData<Boolean> isAddEnabled, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIsSelected(MutableLiveData<Boolean> isSelected, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIsEarnVisible(MutableLiveData<Boolean> isEarnVisible, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIsSpendVisible(MutableLiveData<Boolean> isSpendVisible, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSelectedPaymentName(MutableLiveData<String> selectedPaymentName, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving during this pass set fresh
            // bits and cause another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final RibbonViewModel viewModel = this.mViewModel;
        int n2 = 0;
        int n3 = 0;
        boolean b2 = false;
        String textValue = null;
        String textValue2 = null;
        int n5 = 0;
        int n6 = 0;
        boolean b3 = false;
        int n8 = 0;
        int n9 = 0;
        boolean b4 = false;
        // 0x1EE95 joins the nine LiveData bits with 0x8000 and 0x10000. The included-binding bits
        // (0x2, 0x8, 0x20, 0x40, 0x100, 0x1000) are absent, so a change in those alone reads no
        // source here.
        if ((0x1EE95L & dirtyFlags) != 0x0L) {
            // Mask 0x18001 is slot 0 plus new model plus full invalidation. Example: setViewModel
            // leaves 0x8000, which matches every mask below, so all nine sources are re-registered
            // and reread in one pass.
            if ((dirtyFlags & 0x18001L) != 0x0L) {
                LiveData dataSource;
                if (viewModel != null) {
                    dataSource = viewModel.getRibbonsDiscountAvailable();
                }
                else {
                    dataSource = null;
                }
                // A null source, from a null model, unregisters slot 0, so a replaced model's
                // LiveData no longer triggers this binding.
                this.updateLiveDataRegistration(0, dataSource);
                // safeUnbox maps a null model, source or value to false, so the section include is
                // hidden in those cases.
                b2 = safeUnbox((dataSource != null) ? (Boolean) dataSource.getValue() : null);
                if ((dirtyFlags & 0x18001L) != 0x0L) {
                    if (b2) {
                        dirtyFlags |= 67108864L;
                    }
                    else {
                        dirtyFlags |= 33554432L;
                    }
                }
                int visibility;
                // 0 and 8 are View.VISIBLE and View.GONE; GONE also removes the include's root
                // from layout.
                if (b2) {
                    visibility = 0;
                }
                else {
                    visibility = 8;
                }
                n2 = visibility;
            }
            if ((dirtyFlags & 0x18004L) != 0x0L) {
                LiveData dataSource2;
                if (viewModel != null) {
                    dataSource2 = viewModel.getAmountText();
                }
                else {
                    dataSource2 = null;
                }
                this.updateLiveDataRegistration(2, dataSource2);
                // The footer text stays null with no model or source and is passed to setText as
                // null.
                if (dataSource2 != null) {
                    textValue = (String)dataSource2.getValue();
                }
                else {
                    textValue = null;
                }
            }
            if ((dirtyFlags & 0x18010L) != 0x0L) {
                LiveData dataSource3;
                if (viewModel != null) {
                    dataSource3 = viewModel.getRibbonsAvailable();
                }
                else {
                    dataSource3 = null;
                }
                this.updateLiveDataRegistration(4, dataSource3);
                final boolean b5 = safeUnbox((dataSource3 != null) ? (Boolean) dataSource3.getValue() : null);
                if ((dirtyFlags & 0x18010L) != 0x0L) {
                    if (b5) {
                        dirtyFlags |= 268435456L;
                    }
                    else {
                        dirtyFlags |= 134217728L;
                    }
                }
                int visibility2;
                if (b5) {
                    visibility2 = 0;
                }
                else {
                    visibility2 = 8;
                }
                n9 = visibility2;
            }
            if ((dirtyFlags & 0x18080L) != 0x0L) {
                LiveData dataSource4;
                if (viewModel != null) {
                    dataSource4 = viewModel.getCanApplyDiscount();
                }
                else {
                    dataSource4 = null;
                }
                this.updateLiveDataRegistration(7, dataSource4);
                b3 = safeUnbox((dataSource4 != null) ? (Boolean) dataSource4.getValue() : null);
                if ((dirtyFlags & 0x18080L) != 0x0L) {
                    if (b3) {
                        dirtyFlags |= 1048576L;
                    }
                    else {
                        dirtyFlags |= 524288L;
                    }
                }
                int visibility3;
                if (b3) {
                    visibility3 = 0;
                }
                else {
                    visibility3 = 8;
                }
                n3 = visibility3;
            }
            if ((dirtyFlags & 0x18200L) != 0x0L) {
                LiveData dataSource5;
                if (viewModel != null) {
                    dataSource5 = viewModel.getPrepaidAvailable();
                }
                else {
                    dataSource5 = null;
                }
                this.updateLiveDataRegistration(9, dataSource5);
                final boolean b6 = safeUnbox((dataSource5 != null) ? (Boolean) dataSource5.getValue() : null);
                if ((dirtyFlags & 0x18200L) != 0x0L) {
                    if (b6) {
                        dirtyFlags |= 4194304L;
                    }
                    else {
                        dirtyFlags |= 2097152L;
                    }
                }
                int visibility4;
                if (b6) {
                    visibility4 = 0;
                }
                else {
                    visibility4 = 8;
                }
                n5 = visibility4;
            }
            if ((dirtyFlags & 0x18400L) != 0x0L) {
                LiveData dataSource6;
                if (viewModel != null) {
                    dataSource6 = viewModel.getDiscountApplicable();
                }
                else {
                    dataSource6 = null;
                }
                this.updateLiveDataRegistration(10, dataSource6);
                // This flag is not turned into a visibility; it is used directly as the title's
                // enabled state further down.
                b4 = safeUnbox((dataSource6 != null) ? (Boolean) dataSource6.getValue() : null);
            }
            if ((dirtyFlags & 0x18800L) != 0x0L) {
                LiveData dataSource7;
                if (viewModel != null) {
                    dataSource7 = viewModel.getNoCardSaved();
                }
                else {
                    dataSource7 = null;
                }
                this.updateLiveDataRegistration(11, dataSource7);
                final boolean b7 = safeUnbox((dataSource7 != null) ? (Boolean) dataSource7.getValue() : null);
                if ((dirtyFlags & 0x18800L) != 0x0L) {
                    if (b7) {
                        dirtyFlags |= 16777216L;
                    }
                    else {
                        dirtyFlags |= 8388608L;
                    }
                }
                int visibility5;
                if (b7) {
                    visibility5 = 0;
                }
                else {
                    visibility5 = 8;
                }
                n8 = visibility5;
            }
            if ((dirtyFlags & 0x1A000L) != 0x0L) {
                LiveData dataSource8;
                if (viewModel != null) {
                    dataSource8 = viewModel.getCardAvailable();
                }
                else {
                    dataSource8 = null;
                }
                // Mask 0x1A000 is slot 13 (0x2000) plus 0x18000; the resulting visibility goes to
                // the header include's root.
                this.updateLiveDataRegistration(13, dataSource8);
                final boolean b8 = safeUnbox((dataSource8 != null) ? (Boolean) dataSource8.getValue() : null);
                if ((dirtyFlags & 0x1A000L) != 0x0L) {
                    if (b8) {
                        dirtyFlags |= 262144L;
                    }
                    else {
                        dirtyFlags |= 131072L;
                    }
                }
                int visibility6;
                if (b8) {
                    visibility6 = 0;
                }
                else {
                    visibility6 = 8;
                }
                n6 = visibility6;
            }
            // Mask 0x1C000 is slot 14 (0x4000) plus 0x18000; this text becomes the title's label,
            // not the footer.
            if ((dirtyFlags & 0x1C000L) != 0x0L) {
                LiveData dataSource9;
                if (viewModel != null) {
                    dataSource9 = viewModel.getPayButtonText();
                }
                else {
                    dataSource9 = null;
                }
                this.updateLiveDataRegistration(14, dataSource9);
                if (dataSource9 != null) {
                    textValue2 = (String)dataSource9.getValue();
                }
                else {
                    textValue2 = null;
                }
            }
        }
        if ((dirtyFlags & 0x18800L) != 0x0L) {
            this.appBarInclude.getRoot().setVisibility(n8);
        }
        // bit 0x10000 is only set by invalidateAll: fonts and click listeners are applied once
        if ((dirtyFlags & 0x10000L) != 0x0L) {
            FontHelper.setFont(this.titleText, "openSans");
            this.titleText.setOnClickListener(this.openClickListener);
            this.frameContainer.setOnClickListener(this.parentClickListener);
            FontHelper.setFont(this.primaryText, "openSans");
            FontHelper.setFont(this.secondaryText, "openSans");
            FontHelper.setFont(this.footerText, "openSansSemiBold");
        }
        if ((dirtyFlags & 0x1C000L) != 0x0L) {
            // Runs for slot 14, a new model or a full invalidation; the label is applied through
            // RibbonLabel rather than a plain setText.
            RibbonLabel.setLabelText(this.titleText, textValue2);
        }
        if ((dirtyFlags & 0x18400L) != 0x0L) {
            // The title is enabled from the slot 10 flag; a null model or value leaves it disabled
            // through safeUnbox's false.
            this.titleText.setEnabled(b4);
        }
        // Runs only for a new model or a full invalidation, so each include receives the model
        // before its bindings execute below.
        if ((dirtyFlags & 0x18000L) != 0x0L) {
            this.sectionInclude.setViewModel(viewModel);
            this.detailInclude.setItem(viewModel);
            this.headerInclude.setVM(viewModel);
            this.infoInclude.setViewModel(viewModel);
            this.sliderInclude.setProgressModel(viewModel);
        }
        if ((dirtyFlags & 0x18001L) != 0x0L) {
            this.sectionInclude.getRoot().setVisibility(n2);
        }
        if ((dirtyFlags & 0x18080L) != 0x0L) {
            this.buttonRow.setVisibility(n3);
        }
        if ((dirtyFlags & 0x1A000L) != 0x0L) {
            this.headerInclude.getRoot().setVisibility(n6);
        }
        if ((dirtyFlags & 0x18200L) != 0x0L) {
            this.infoInclude.getRoot().setVisibility(n5);
        }
        if ((dirtyFlags & 0x18010L) != 0x0L) {
            this.sliderInclude.getRoot().setVisibility(n9);
        }
        if ((dirtyFlags & 0x18004L) != 0x0L) {
            TextViewBindingAdapter.setText(this.footerText, textValue);
        }
        // Includes execute last and on every pass, so they bind after receiving the model above
        // and after any visibility change to their roots.
        ViewDataBinding.executeBindingsOn(this.detailInclude);
        ViewDataBinding.executeBindingsOn(this.sectionInclude);
        ViewDataBinding.executeBindingsOn(this.sliderInclude);
        ViewDataBinding.executeBindingsOn(this.infoInclude);
        ViewDataBinding.executeBindingsOn(this.appBarInclude);
        ViewDataBinding.executeBindingsOn(this.headerInclude);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The six includes sit inside the view at slot 1 and take slots 9–14, in the same order as
        // the layout names and resource ids listed.
        sIncludes.setIncludes(1, new String[]{"reward_ups_item_panel", "ups_earn_ribbons_panel", "ups_spend_ribbons_panel", "ups_spend_prepaid_panel", "button_add_new_payment", "selected_payment_panel"}, new int[]{9, 10, 11, 12, 13, 14}, new int[]{R.layout.reward_ups_item_panel, R.layout.ups_earn_ribbons_panel, R.layout.ups_spend_ribbons_panel, R.layout.ups_spend_prepaid_panel, R.layout.button_add_new_payment, R.layout.selected_payment_panel});
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 8 and 15–18; they are handed to the superclass but get no
        // bindings here.
        sViewsWithIds.put(R.id.googlePayButton, 8);
        sViewsWithIds.put(R.id.parentRelativeLayout, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(R.id.svMainScrollParent, 18);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 12 is accepted, the same id that setViewModel notifies; other ids
        // return false.
        if (variableId == 12) { setViewModel((RibbonViewModel) variable); return true; }
        return false;
    }
}
