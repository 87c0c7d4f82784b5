/*
 * Gson model for a prepaid payment, sending an integer Amount and a Type string that starts empty
 * and cannot be set to null.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PrepaidPayment {

    @SerializedName("Amount")
    private int amount;

    @SerializedName("Type")
    private String type = "";

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }
}
