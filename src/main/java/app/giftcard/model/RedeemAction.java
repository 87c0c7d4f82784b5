package app.giftcard.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The "redeemaction" object of a reward configuration, kept as its JSON text; a null object gives
 * "{}". Its "source" says where the reward is redeemed ("onscreen", "web", ...); absent it is "".
 */
public class RedeemAction implements Serializable {
    public String json;
    public String source;

    public RedeemAction() {
        this(null);
    }

    public RedeemAction(JSONObject jsonObject) {
        json = jsonObject != null ? jsonObject.toString() : "{}";
        source = jsonObject != null ? jsonObject.optString("source") : "";
    }

    public String getSource() {
        return source;
    }
}
