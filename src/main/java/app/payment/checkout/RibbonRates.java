/*
 * Mutable set of per-business reward rates and discounts, all zero with an empty business id until
 * set. MerchantParser.applyRibbonsConfig writes the five ribbon percentages, chosen by ribbon
 * type. parseRewardConfig, through the RewardConfig subclass, writes the business id, the three
 * spend discounts and the prepaid reward amount. Each getter and setter reads or writes one field,
 * and the business id setter throws on null.
 */
package app.payment.checkout;

import kotlin.jvm.internal.Intrinsics;

public class RibbonRates {

    public double businessFreeRibbonsPercentage;
    public double businessPaidRibbonsPercentage;
    /**
     * Set from Amount of the first BusinessPrepaidRewards entry. Stays 0 when that array or its
     * first object is missing or empty.
     */
    public int prepaidRewardAmount;
    public int rewardCountLimit;
    /**
     * Separate from RewardConfig.prepaidThreshold, which is where parseRewardConfig puts the
     * prepaid Threshold value.
     */
    public int rewardThreshold;
    /**
     * Holds PercentageOfRibbons from a Free entry, or NaN when that entry lacks the key, since
     * optDouble defaults to NaN.
     */
    public double freeRibbonsPercentage;
    /**
     * The only ribbon percentage read from PaidRibbonsInPercentage rather than
     * PercentageOfRibbons.
     */
    public double paidRibbonsPercentage;
    /**
     * Taken from SpendBusinessPrepaidConfig. Stays 0 when that object is absent.
     */
    public double businessPrepaidDiscount;
    public double valterixPrepaidDiscount;
    public double freeRibbonsDiscount;
    /**
     * After parseRewardConfig this equals valterixPrepaidDiscount, because both come from the same
     * JSON value.
     */
    public double valterixSpendDiscount;
    public double valterixRibbonsDiscount;
    /**
     * Set by a Valterix ribbons entry; a Valterix entry with IncludeInPendingTransaction false
     * leaves it unchanged.
     */
    public double valterixRibbonsPercentage;
    /**
     * Starts empty rather than null. parseRewardConfig stores the BusinessId text, which is ""
     * when the key is absent.
     */
    public String businessId = "";

    public RibbonRates() {
    }

    public final void setValterixRibbonsPercentage(double percentage) {
        this.valterixRibbonsPercentage = percentage;
    }

    public final double getBusinessFreeRibbonsPercentage() {
        return this.businessFreeRibbonsPercentage;
    }

    public final String getBusinessId() {
        return this.businessId;
    }

    public final double getBusinessPaidRibbonsPercentage() {
        return this.businessPaidRibbonsPercentage;
    }

    public final int getRewardThreshold() {
        return this.rewardThreshold;
    }

    public final int getRewardCountLimit() {
        return this.rewardCountLimit;
    }

    public final double getFreeRibbonsPercentage() {
        return this.freeRibbonsPercentage;
    }

    public final double getPaidRibbonsPercentage() {
        return this.paidRibbonsPercentage;
    }

    public final double getBusinessPrepaidDiscount() {
        return this.businessPrepaidDiscount;
    }

    public final double getValterixPrepaidDiscount() {
        return this.valterixPrepaidDiscount;
    }

    public final double getFreeRibbonsDiscount() {
        return this.freeRibbonsDiscount;
    }

    public final double getValterixSpendDiscount() {
        return this.valterixSpendDiscount;
    }

    public final double getValterixRibbonsDiscount() {
        return this.valterixRibbonsDiscount;
    }

    public final double getValterixRibbonsPercentage() {
        return this.valterixRibbonsPercentage;
    }

    public final void setBusinessFreeRibbonsPercentage(double percentage) {
        this.businessFreeRibbonsPercentage = percentage;
    }

    public final void setBusinessId(String businessId) {
        Intrinsics.checkParameterIsNotNull(businessId, "<set-?>");
        this.businessId = businessId;
    }

    public final void setBusinessPaidRibbonsPercentage(double percentage) {
        this.businessPaidRibbonsPercentage = percentage;
    }

    public final void setPrepaidRewardAmount(int amount) {
        this.prepaidRewardAmount = amount;
    }

    public final void setRewardThreshold(int threshold) {
        this.rewardThreshold = threshold;
    }

    public final void setRewardCountLimit(int limit) {
        this.rewardCountLimit = limit;
    }

    public final void setFreeRibbonsPercentage(double percentage) {
        this.freeRibbonsPercentage = percentage;
    }

    public final void setPaidRibbonsPercentage(double percentage) {
        this.paidRibbonsPercentage = percentage;
    }

    public final void setBusinessPrepaidDiscount(double discount) {
        this.businessPrepaidDiscount = discount;
    }

    public final void setValterixPrepaidDiscount(double discount) {
        this.valterixPrepaidDiscount = discount;
    }

    public final void setFreeRibbonsDiscount(double discount) {
        this.freeRibbonsDiscount = discount;
    }

    public final void setValterixSpendDiscount(double discount) {
        this.valterixSpendDiscount = discount;
    }

    public final void setValterixRibbonsDiscount(double discount) {
        this.valterixRibbonsDiscount = discount;
    }
}
