/*
 * Reads an in-app redemption flag, an on-premise-only flag and a proximity distance from JSON,
 * defaulting to false, false and 50 when the object or a key is missing.
 */
package app.giftcard.model;

import java.io.Serializable;

import org.json.JSONObject;

public class RedemptionConfig implements Serializable {

    public long proximityInMeter;
    public boolean isRedeemableOnApp;
    public boolean isRedeemableOnPremiseOnly;

    /**
     * Delegating with null gives both flags false and proximityInMeter 50. These are the same
     * values the JSON branch uses for missing keys, so both paths agree.
     */
    public RedemptionConfig() {
        this(null);
    }

    public long getProximityInMeter() {
        return proximityInMeter;
    }

    public boolean isRedeemableOnApp() {
        return isRedeemableOnApp;
    }

    public boolean isRedeemableOnPremiseOnly() {
        return isRedeemableOnPremiseOnly;
    }

    public RedemptionConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            isRedeemableOnApp = jsonObject.optBoolean("isredeemableonapp", false);
            isRedeemableOnPremiseOnly = jsonObject.optBoolean("redeemableonpremiseonly", false);
            proximityInMeter = jsonObject.optLong("proximityinmeter", 50);
        } else {
            isRedeemableOnApp = false;
            isRedeemableOnPremiseOnly = false;
            proximityInMeter = 50L;
        }
    }
}
