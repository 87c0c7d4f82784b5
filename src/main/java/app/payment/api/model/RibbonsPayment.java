/*
 * Gson model for paying with ribbons, sending an Amount and a RibbonsCount, both plain ints that
 * start at 0.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

public final class RibbonsPayment {

    @SerializedName("Amount")
    private int amount;

    @SerializedName("RibbonsCount")
    private int ribbonsCount;

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setRibbonsCount(int ribbonsCount) {
        this.ribbonsCount = ribbonsCount;
    }
}
