/*
 * Gson request body with one TransactionId key, an empty string until setTransactionId is called.
 */
package app.giftcard.model;

import com.google.gson.annotations.SerializedName;

public final class TransactionRequest {

    @SerializedName("TransactionId")
    private String transactionId="";

    public final void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }
}
