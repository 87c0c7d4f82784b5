/*
 * Gson model for the payment service token attached to a card payment.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentServiceToken {

    /**
     * May stay null, and is then omitted under Gson's default settings.
     */
    @SerializedName("CustomerId")
    private String customerId;

    @SerializedName("ServiceProvider")
    private int serviceProvider;

    /**
     * Unlike the other keys, this one is serialized in lowercase as token.
     */
    @SerializedName("token")
    private String token = "";

    public final void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public final void setServiceProvider(int serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public final void setToken(String token) {
        Intrinsics.checkNotNullParameter(token, "<set-?>");
        this.token = token;
    }
}
