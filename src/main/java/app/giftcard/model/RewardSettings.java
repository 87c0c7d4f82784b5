/*
 * Reads from JSON whether reward text is shown with the image, whether points are hidden, and a
 * nested RewardConfig.
 */
package app.giftcard.model;

import java.io.Serializable;

import org.json.JSONObject;

public class RewardSettings implements Serializable {
    public boolean showRewardTextWithImage;
    public boolean hidePoints;
    public RewardConfig appConfig;

    /**
     * Passing null gives showRewardTextWithImage true, hidePoints false and a default
     * RewardConfig. A JSON object missing those keys produces the same values, so appConfig is
     * never null after construction.
     */
    public RewardSettings() {
        this(null);
    }

    public RewardConfig getAppConfig() {
        return appConfig;
    }

    public boolean isHidePoints() {
        return hidePoints;
    }

    public boolean isShowRewardTextWithImage() {
        return showRewardTextWithImage;
    }

    public RewardSettings(JSONObject jsonObject) {
        if (jsonObject != null) {
            showRewardTextWithImage = jsonObject.optBoolean("showrewardtextwithimage", true);
            hidePoints = jsonObject.optBoolean("hidepoints", false);
            appConfig = new RewardConfig(jsonObject.optJSONObject("appconfig"));
        } else {
            showRewardTextWithImage = true;
            hidePoints = false;
            appConfig = new RewardConfig();
        }
    }
}
