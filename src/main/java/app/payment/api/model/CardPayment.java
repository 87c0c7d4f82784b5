/*
 * Gson model for the card part of a payment, sending an integer Amount and a PaymentServiceToken.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CardPayment {

    @SerializedName("Amount")
    private int amount;

    /**
     * Starts as an empty token rather than null, and the setter rejects null, so the key is
     * serialized with an object even when no token was set.
     */
    @SerializedName("PaymentServiceToken")
    private PaymentServiceToken paymentServiceToken = new PaymentServiceToken();

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setPaymentServiceToken(PaymentServiceToken paymentServiceToken) {
        Intrinsics.checkNotNullParameter(paymentServiceToken, "<set-?>");
        this.paymentServiceToken = paymentServiceToken;
    }
}
