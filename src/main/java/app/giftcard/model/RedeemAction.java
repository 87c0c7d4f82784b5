package app.giftcard.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The "redeemaction" object of a reward configuration, kept as its JSON text; a null object gives
 * "{}".
 */
public class RedeemAction implements Serializable {
    public String json;

    public RedeemAction() {
        this(null);
    }

    public RedeemAction(JSONObject jsonObject) {
        json = jsonObject != null ? jsonObject.toString() : "{}";
    }
}
