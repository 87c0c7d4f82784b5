package app.giftcard.model;

/**
 * Checkout settings of the current order-ahead merchant, as CartPresenter.applySettings stores
 * them: Ecc enables credit cards (and Google Pay), PendingChange and PendingOrder enable prepaid
 * credit and prepaid top-up, ShowCf shows the fee row even with no fee, and ConfirmFlag holds
 * the fee configuration JSON.
 */
public class CheckoutState {
    public double timeFrame;
    public String confirmFlag;
    public boolean eNotes;
    public boolean eSchedule;
    public boolean showCf;
    public boolean pendingChange;
    public boolean pendingOrder;
    public boolean ecc;

    public void setTimeFrame(double timeFrame) {
        this.timeFrame = timeFrame;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public String getFeeConfig() {
        return confirmFlag;
    }

    public void setENotes(boolean eNotes) {
        this.eNotes = eNotes;
    }

    public void setESchedule(boolean eSchedule) {
        this.eSchedule = eSchedule;
    }

    public void setShowCf(boolean showCf) {
        this.showCf = showCf;
    }

    public boolean isFeeRowEnabled() {
        return showCf;
    }

    public void setPendingChange(boolean pendingChange) {
        this.pendingChange = pendingChange;
    }

    public boolean isPrepaidEnabled() {
        return pendingChange;
    }

    public void setPendingOrder(boolean pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    public boolean isPrepaidTopUpEnabled() {
        return pendingOrder;
    }

    public void setEcc(boolean ecc) {
        this.ecc = ecc;
    }

    public boolean isCreditCardEnabled() {
        return ecc;
    }
}
