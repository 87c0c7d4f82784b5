/*
 * Groups the three ways a request can pay: card, prepaid and ribbons.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

public final class PaymentMethods {

    /**
     * Each part stays null until set. Gson leaves null fields out by default, so only the methods
     * that were set appear in the JSON.
     */
    @SerializedName("CreditCard")
    private CardPayment creditCard;

    @SerializedName("ValterixPrepaid")
    private PrepaidPayment prepaid;

    @SerializedName("Ribbons")
    private RibbonsPayment ribbons;

    public final void setCreditCard(CardPayment creditCard) {
        this.creditCard = creditCard;
    }

    public final void setPrepaid(PrepaidPayment prepaid) {
        this.prepaid = prepaid;
    }

    public final void setRibbons(RibbonsPayment ribbons) {
        this.ribbons = ribbons;
    }
}
