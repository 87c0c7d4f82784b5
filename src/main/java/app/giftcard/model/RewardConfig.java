/*
 * Parses a reward's app configuration from JSON: display titles, messages and disclaimers, an
 * image URL, a redemption web URL, and three nested configs built from sub-objects. optJSONObject
 * yields null for a missing sub-object, and that null is passed on, so the branded and redemption
 * configs fall back to their own defaults. Because every branch constructs all three nested
 * objects with new, their getters return non-null after either constructor.
 */
package app.giftcard.model;

import java.io.Serializable;

import org.json.JSONObject;

public class RewardConfig implements Serializable {

    public RedeemAction redeemAction;
    public BrandedRewardAppConfig brandedRewardAppConfig;
    public RedemptionConfig redemptionConfig;

    public String brandedImageUrl;
    public String redemptionConfirmationMessage;
    public String rewardRedeemedMessage;
    public String redeemDisclaimer;
    public String redemptionTimerDisclaimer;
    public String redemptionTimerButtonText;
    public String redemptionWebUrl;
    public String redemptionConfirmationTitle;
    public String rewardRedeemedTitle;

    /**
     * Delegates with null, so the strings stay null and the three nested configs come from their
     * no-argument constructors.
     */
    public RewardConfig() {
        this(null);
    }

    public BrandedRewardAppConfig getBrandedRewardAppConfig() {
        return brandedRewardAppConfig;
    }

    public String getBrandedImageUrl() {
        return brandedImageUrl;
    }

    public String getRedemptionConfirmationMessage() {
        return redemptionConfirmationMessage;
    }

    public String getRewardRedeemedMessage() {
        return rewardRedeemedMessage;
    }

    public RedeemAction getRedeemAction() {
        return redeemAction;
    }

    public String getRedeemDisclaimer() {
        return redeemDisclaimer;
    }

    public RedemptionConfig getRedemptionConfig() {
        return redemptionConfig;
    }

    public String getRedemptionTimerDisclaimer() {
        return redemptionTimerDisclaimer;
    }

    public String getRedemptionTimerButtonText() {
        return redemptionTimerButtonText;
    }

    public String getRedemptionConfirmationTitle() {
        return redemptionConfirmationTitle;
    }

    public String getRewardRedeemedTitle() {
        return rewardRedeemedTitle;
    }

    public String getRedemptionWebUrl() {
        return redemptionWebUrl;
    }

    public RewardConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString without a fallback returns an empty string for a missing key, so after
            // JSON parsing these text fields are empty, whereas the null branch leaves them null.
            // Callers that handle both constructors should treat empty and null alike.
            brandedImageUrl = jsonObject.optString("brandedimageappurl");
            redemptionWebUrl = jsonObject.optString("redemption_web_url");
            redemptionConfirmationTitle = jsonObject.optString("title_redemption_confirmation");
            redemptionConfirmationMessage = jsonObject.optString("msg_redemption_confirmation");
            rewardRedeemedTitle = jsonObject.optString("title_reward_redeemed_confirmation");
            rewardRedeemedMessage = jsonObject.optString("msg_reward_redeemed_confirmation");
            redeemDisclaimer = jsonObject.optString("redeem_reward_disclaimer");
            redemptionTimerDisclaimer = jsonObject.optString("redemption_timer_disclaimer");
            redemptionTimerButtonText = jsonObject.optString("text_redemption_timer_button");
            brandedRewardAppConfig = new BrandedRewardAppConfig(jsonObject.optJSONObject("brandedrewardappconfig"));
            redeemAction = new RedeemAction(jsonObject.optJSONObject("redeemaction"));
            redemptionConfig = new RedemptionConfig(jsonObject.optJSONObject("redemptionconfig"));
        } else {
            // Only four strings are set to null explicitly; the other five already hold null by
            // Java default, so every String field ends up null on this branch.
            brandedImageUrl = null;
            redemptionWebUrl = null;
            redemptionConfirmationTitle = null;
            redemptionConfirmationMessage = null;
            brandedRewardAppConfig = new BrandedRewardAppConfig();
            redeemAction = new RedeemAction();
            redemptionConfig = new RedemptionConfig();
        }
    }
}
