package app.giftcard.model;

/**
 * One prepaid top-up option: its setup id, the amount paid and the bonus credit.
 */
public class CreditAmount {
    public long id;
    public double amount;
    public double bonus;

    public void setId(long id) {
        this.id = id;
    }

    /** The id the top-up request sends as "setupid". */
    public long getSetupId() {
        return id;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public double getBonus() {
        return bonus;
    }
}
