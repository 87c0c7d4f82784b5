/*
 * Gson model pairing RibbonsCount with RibbonsType. It has no setters, so it holds only its
 * defaults unless Gson fills it.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

public final class RibbonsEarned {

    @SerializedName("RibbonsCount")
    private int ribbonsCount;

    @SerializedName("RibbonsType")
    private String ribbonsType = "";
}
