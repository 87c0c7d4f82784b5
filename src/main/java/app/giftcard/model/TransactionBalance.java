package app.giftcard.model;

/**
 * A pending-transaction balance as RewardFactory parses it: balanceType 0 is ribbons, 1 the
 * Valterix prepaid balance and 2 a business prepaid balance. The primary amount is the most the
 * purchase may be discounted (cents), the secondary the amount that can be earned and the tertiary
 * the amount that can be spent.
 */
public class TransactionBalance {
    public int balanceType;
    public int balance;
    public int maxDiscountAmount;
    public int earnLimit;
    public int spendLimit;
    public String ribbonsEarned;
    public String pendingTransactionId;
    public String creationDate;

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    public int getType() {
        return balanceType;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }

    public int getPrimaryAmount() {
        return maxDiscountAmount;
    }

    public void setMaxDiscountAmount(int maxDiscountAmount) {
        this.maxDiscountAmount = maxDiscountAmount;
    }

    public void setEarnLimit(int earnLimit) {
        this.earnLimit = earnLimit;
    }

    public int getSecondaryAmount() {
        return earnLimit;
    }

    public void setSpendLimit(int spendLimit) {
        this.spendLimit = spendLimit;
    }

    public int getTertiaryAmount() {
        return spendLimit;
    }

    public void setRibbonsEarned(String ribbonsEarned) {
        this.ribbonsEarned = ribbonsEarned;
    }

    /** The ribbons-earned text shown with the purchase. */
    public String getMessage() {
        return ribbonsEarned;
    }

    public void setPendingTransactionId(String pendingTransactionId) {
        this.pendingTransactionId = pendingTransactionId;
    }

    public String getIdentifier() {
        return pendingTransactionId;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLabel() {
        return creationDate;
    }
}
