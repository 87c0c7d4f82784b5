/*
 * Adds quantity controls tied to a ribbons discount on top of the payment view model. Add and
 * remove change the item count, rescale the ribbon discount in updateRibbonQuantities and reapply
 * it through applyDiscount. applyDiscount recomputes the processing and removable flags, which the
 * UI observes as ribbonAvailable and canRemove. The Factory gives every new instance the same
 * PurchaseSummary.
 */
package app.cart.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.checkout.giftcard.Discount;
import app.checkout.giftcard.PurchaseSummary;

import kotlin.jvm.internal.Intrinsics;

public final class RibbonViewModel extends PaymentViewModel {

    public final LiveData<Boolean> getCanRemove() {
        return this.canRemove;
    }
    public final LiveData<Boolean> getEligibility() {
        return this.eligibility;
    }
    public final LiveData<Boolean> getRibbonAvailable() {
        return this.ribbonAvailable;
    }

    /**
     * Writable source behind eligibility: onAddPressed sets it true, and a remove that reaches
     * count 1 sets it false.
     */
    public final MutableLiveData<Boolean> eligibilityData;
    public final LiveData<Boolean> eligibility;
    public final LiveData<Boolean> ribbonAvailable;
    public final LiveData<Boolean> canRemove;
    public RibbonViewModel(PurchaseSummary upsModel) {
        super(upsModel);
        this.eligibilityData = new MutableLiveData<>();
        this.eligibility = (LiveData)this.eligibilityData;
        // Expose the base class's processing and removable data, so flags set in applyDiscount
        // reach observers.
        this.ribbonAvailable = this.getProcessing();
        this.canRemove = this.getRemovable();
    }

    @Override
    public void applyDiscount(int orderTotal, Discount.DiscountType discountType) {
        super.applyDiscount(orderTotal, discountType);

        if (discountType == Discount.DiscountType.RIBBONS) {
            Discount ribbon = this.getUpsModel().findDiscount(discountType);
            if (ribbon != null) {
                MutableLiveData processing = this.getProcessing();
                boolean withinRange;
                if (ribbon.getBonusAmount() >= ribbon.getTotalAmount() && ribbon.getBonusAmount() < ribbon.getRibbons()) {
                    withinRange = true;
                } else {
                    withinRange = false;
                }

                processing.setValue(withinRange);
                MutableLiveData removable = this.getRemovable();
                Object removableValue;
                if (Intrinsics.areEqual(this.getProcessing().getValue(), true)) {
                    removableValue = false;
                } else {
                    removableValue = this.getUpsModel().getUpsItem().getCount() > 1;
                }

                removable.setValue(removableValue);
            }

        }
    }

    /**
     * Acts only while removable is not true (null counts as not true); addOne sets it true, so
     * another add waits until it is cleared, for example by a remove back to count 1.
     */
    public final void onAddPressed() {
        if (!Intrinsics.areEqual(this.getRemovable().getValue(), true)) {
            this.addOne();
            if (!Intrinsics.areEqual(this.eligibilityData.getValue(), true)) {
                this.eligibilityData.setValue(true);
            }
        }

    }

    /**
     * At count 1 nothing happens; reaching 1 clears eligibility and removable.
     */
    public final void onRemovePressed() {
        if (this.getUpsModel().getUpsItem().getCount() > 1) {
            this.getUpsModel().getUpsItem().decrementCount();
            this.updateRibbonQuantities();
            this.refreshAll();
            if (this.getUpsModel().getUpsItem().getCount() == 1) {
                this.eligibilityData.setValue(false);
                this.getRemovable().setValue(false);
            }

        }
    }

    public final void addOne() {
        this.getUpsModel().getUpsItem().incrementCount();
        this.updateRibbonQuantities();
        this.refreshAll();
        this.getRemovable().setValue(true);
    }

    // Scales the ribbon discount to the current quantity, rounding up to whole units
    public final void updateRibbonQuantities() {
        Discount ribbon = this.getUpsModel().findDiscount(Discount.DiscountType.RIBBONS);
        if (ribbon != null) {
            int quantity = this.getUpsModel().getUpsItem().getCount();
            int newTotal;
            // Uses the count after the change: ribbons 500, remaining 100, quantity 3 gives 500 >
            // 300, so amounts scale by 3 and the new total is 300.
            if (ribbon.getRibbons() > ribbon.getRemainingAmount() * quantity) {
                ribbon.setOriginalAmount(ribbon.getSnapshotAmount() * quantity);
                ribbon.setCount(ribbon.getInitialCount() * quantity);
                newTotal = ribbon.getRemainingAmount() * quantity;
            } else if (ribbon.getRibbons() > ribbon.getTotalAmount()) {
                // Ribbons 250 with 100 per unit leaves remainder 50, giving total 300 and count 3;
                // 200 gives 200 and count 2. A zero per-unit amount throws ArithmeticException
                // here and below.
                int remainder = ribbon.getRibbons() % ribbon.getAmountPerUnit();
                if (remainder > 0) {
                    newTotal = ribbon.getRibbons() + ribbon.getAmountPerUnit() - remainder;
                    ribbon.setOriginalAmount(newTotal);
                    ribbon.setCount(ribbon.getRibbons() / ribbon.getAmountPerUnit() + 1);
                } else {
                    newTotal = ribbon.getRibbons();
                    ribbon.setOriginalAmount(newTotal);
                    ribbon.setCount(ribbon.getRibbons() / ribbon.getAmountPerUnit());
                    newTotal = ribbon.getRibbons();
                }
            } else {
                // Ribbons not above the total: the total stays and count is total divided by the
                // per-unit amount.
                newTotal = ribbon.getTotalAmount();
                ribbon.setOriginalAmount(newTotal);
                ribbon.setCount(ribbon.getTotalAmount() / ribbon.getAmountPerUnit());
                newTotal = ribbon.getTotalAmount();
            }

            // Stored before applyDiscount so processing and removable are recomputed from the new
            // total.
            ribbon.setTotalAmount(newTotal);
            this.applyDiscount(ribbon.getBonusAmount(), Discount.DiscountType.RIBBONS);
        }

    }

    /**
     * create ignores the requested class and returns a RibbonViewModel for the stored
     * PurchaseSummary through an unchecked cast.
     */
    public static final class Factory extends ViewModelProvider.NewInstanceFactory {
        public final PurchaseSummary upsModel;

        public Factory(PurchaseSummary upsModel) {
            super();
            this.upsModel = upsModel;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new RibbonViewModel(this.upsModel);
        }
    }
}
