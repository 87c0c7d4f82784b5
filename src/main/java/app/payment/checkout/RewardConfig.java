/*
 * Extends RibbonRates with the fields only parseRewardConfig fills: the prepaid threshold from the
 * first BusinessPrepaidRewards entry and the marketing panel id from Incentives. Both string
 * fields start as empty strings, and their setters throw on null through Kotlin parameter checks.
 */
package app.payment.checkout;

import kotlin.jvm.internal.Intrinsics;

public final class RewardConfig extends RibbonRates {

    public int prepaidThreshold;
    public String marketingPanelId = "";
    public String incentivesText = "";

    public RewardConfig() {
    }

    public final String getMarketingPanelId() {
        return this.marketingPanelId;
    }

    public final void setMarketingPanelId(String marketingPanelId) {
        Intrinsics.checkParameterIsNotNull(marketingPanelId, "<set-?>");
        this.marketingPanelId = marketingPanelId;
    }

    public final void setIncentivesText(String incentivesText) {
        Intrinsics.checkParameterIsNotNull(incentivesText, "<set-?>");
        this.incentivesText = incentivesText;
    }

    public final void setPrepaidThreshold(int threshold) {
        this.prepaidThreshold = threshold;
    }
}
