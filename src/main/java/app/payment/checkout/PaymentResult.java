/*
 * Plain holder for one payment response as filled by MerchantParser: amount and surcharge as ints
 * and two ids as strings. Each getter and setter only reads or writes one field. Ids may be null
 * or "" depending on which parser built it.
 */
package app.payment.checkout;

public class PaymentResult {

    public String businessId;
    public String transactionId;
    public int amount;
    public int surcharge;

    public int getAmount() {
        return amount;
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getSurcharge() {
        return surcharge;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
