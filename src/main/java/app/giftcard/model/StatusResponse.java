/*
 * Gson model with a Method string and a Status flag; method starts as an empty string.
 */
package app.giftcard.model;

import com.google.gson.annotations.SerializedName;

public final class StatusResponse {

    @SerializedName("Method")
    private String method ="";
    @SerializedName("Status")
    private boolean status;

    public final void setMethod(final String method) {
        this.method = method;
    }

    public final void setStatus(final boolean status) {
        this.status = status;
    }
}
