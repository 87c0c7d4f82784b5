package app.payment.api.model;

import e.h.c.v.SerializedName;

/**
 * Has no setters, so code here cannot change its default values.
 */
public final class RibbonsEarned {

    @SerializedName("RibbonsCount")
    private int ribbonsCount;

    @SerializedName("RibbonsType")
    private String ribbonsType = "";
}
