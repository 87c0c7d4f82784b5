/*
 * Builds reward Transaction entries from a RibbonRates object and turns server JSON or
 * TransactionBalance data into balance models. collectRewards is the entry point for transactions:
 * it checks which groups of rates are positive and, for each group, calls one of three item
 * builders. Every builder starts from newRewardItem for the shared fields and then tags its item
 * with a type code of 1, 2 or 3. The three parse methods turn JSON into a TransactionBalance
 * tagged 0, 1 or 2, and the two to-methods copy a TransactionBalance into ScanInfo or LoyaltyInfo.
 */
package app.reward.model;

import app.giftcard.model.LoyaltyInfo;
import app.giftcard.model.ScanInfo;
import app.giftcard.model.TransactionBalance;
import app.payment.checkout.RibbonRates;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardFactory {
    /**
     * Returns up to three items, in the order type 1, type 2, type 3. A null ribbonRates makes
     * every rate read as 0.0, so the list comes back empty; rates with only
     * getBusinessPrepaidDiscount() at 5.0 yield a single type 3 item.
     */
    public final ArrayList<Transaction> collectRewards(String pTId, String sourceId, RibbonRates ribbonRates, String sourceName) {
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        Intrinsics.checkNotNullParameter(sourceName, "sourceName");
        // A null or empty pTId is replaced by a random UUID string, so every item in the returned
        // list shares one non-empty reference.
        if (pTId == null || pTId.length() == 0) {
            pTId = UUID.randomUUID().toString();
        }
        Intrinsics.checkNotNullExpressionValue(pTId, "if (pTId.isNullOrEmpty()) UUID.randomUUID().toString() else pTId");
        ArrayList<Transaction> arrayList = new ArrayList<>();
        // Any one of these seven rates above zero is enough to add the type 1 item; these are the
        // same seven values that item copies into its two Metrics.
        if ((ribbonRates == null ? 0.0d : ribbonRates.getFreeRibbonsPercentage()) > 0.0d
                || (ribbonRates == null ? 0.0d : ribbonRates.getPaidRibbonsPercentage()) > 0.0d
                || (ribbonRates == null ? 0.0d : ribbonRates.getValterixRibbonsPercentage()) > 0.0d
                || (ribbonRates == null ? 0.0d : ribbonRates.getBusinessFreeRibbonsPercentage()) > 0.0d
                || (ribbonRates == null ? 0.0d : ribbonRates.getBusinessPaidRibbonsPercentage()) > 0.0d
                || (ribbonRates == null ? 0.0d : ribbonRates.getFreeRibbonsDiscount()) > 0.0d
                || (ribbonRates == null ? 0.0d : ribbonRates.getValterixRibbonsDiscount()) > 0.0d) {
            arrayList.add(createRewardItemWithBounds(pTId, sourceId, ribbonRates, sourceName));
        }
        // Both discounts must be positive: a prepaid discount of 2.0 with a spend discount of 0.0
        // adds no type 2 item.
        if ((ribbonRates == null ? 0.0d : ribbonRates.getValterixPrepaidDiscount()) > 0.0d
                && (ribbonRates == null ? 0.0d : ribbonRates.getValterixSpendDiscount()) > 0.0d) {
            arrayList.add(createPointsItem(pTId, sourceId, ribbonRates, sourceName));
        }
        if ((ribbonRates == null ? 0.0d : ribbonRates.getBusinessPrepaidDiscount()) > 0.0d) {
            arrayList.add(createCashbackItem(pTId, sourceId, ribbonRates, sourceName));
        }
        return arrayList;
    }

    /**
     * A null json, or text that fails to parse, returns a TransactionBalance with only balance
     * type 0 set; the stack trace is printed and no exception escapes. Missing keys take the
     * optInt and optString defaults instead of failing, so a partial object still fills the fields
     * that are present.
     */
    public final TransactionBalance parseRibbonsInfo(String json) {
        TransactionBalance transactionBalance = new TransactionBalance();
        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                transactionBalance.setMaxDiscountAmount(jsonObject.optInt("MaxDiscountAmount"));
                transactionBalance.setEarnLimit(jsonObject.optInt("TotalRibbonsToEarn"));
                transactionBalance.setRibbonsEarned(jsonObject.optString("RibbonsEarned"));
                transactionBalance.setSpendLimit(jsonObject.optInt("MaxNumberOfRibbonsToSpend"));
                transactionBalance.setPendingTransactionId(jsonObject.optString("PendingTransactionId"));
                transactionBalance.setCreationDate(jsonObject.optString("CreationDate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set after the try block so the type is present even when parsing failed.
        transactionBalance.setBalanceType(0);
        return transactionBalance;
    }

    /**
     * Same handling as parseRibbonsInfo, but with the prepaid key names, no RibbonsEarned field,
     * and balance type 1.
     */
    public final TransactionBalance parseRewardPrepaid(String json) {
        TransactionBalance transactionBalance = new TransactionBalance();
        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                transactionBalance.setMaxDiscountAmount(jsonObject.optInt("MaxDiscountAmount"));
                transactionBalance.setEarnLimit(jsonObject.optInt("MaxValterixPrepaidBalanceToEarn"));
                transactionBalance.setSpendLimit(jsonObject.optInt("MaxRewardlPrepaidBalanceToSpend"));
                transactionBalance.setPendingTransactionId(jsonObject.optString("PendingTransactionId"));
                transactionBalance.setCreationDate(jsonObject.optString("CreationDate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        transactionBalance.setBalanceType(1);
        return transactionBalance;
    }

    /**
     * Same pattern again, with the business prepaid keys and balance type 2.
     */
    public final TransactionBalance parsePrepaidBusiness(String json) {
        TransactionBalance transactionBalance = new TransactionBalance();
        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                transactionBalance.setMaxDiscountAmount(jsonObject.optInt("MaxDiscountAmount"));
                transactionBalance.setEarnLimit(jsonObject.optInt("MaxBusinessPrepaidBalanceToEarn"));
                transactionBalance.setSpendLimit(jsonObject.optInt("MaxBusinessPrepaidBalanceToSpend"));
                transactionBalance.setPendingTransactionId(jsonObject.optString("PendingTransactionId"));
                transactionBalance.setCreationDate(jsonObject.optString("CreationDate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        transactionBalance.setBalanceType(2);
        return transactionBalance;
    }

    /**
     * Copies the fields shared by every item type; quantity and ribbon balance fall back to 0 when
     * ribbonRates is null. Callers then set the type and their own limits.
     */
    public final Transaction newRewardItem(String reference, String accountId, RibbonRates ribbonRates, String provider) {
        Transaction transaction = new Transaction();
        transaction.setReference(reference);
        transaction.setAccountId(accountId);
        transaction.setQuantity(ribbonRates == null ? 0 : ribbonRates.getRewardCountLimit());
        transaction.setRibbonBalance(ribbonRates == null ? 0 : ribbonRates.getRewardThreshold());
        transaction.setProvider(provider);
        return transaction;
    }

    public final Transaction createPointsItem(String reference, String accountId, RibbonRates ribbonRates, String provider) {
        Transaction transaction = newRewardItem(reference, accountId, ribbonRates, provider);
        transaction.setType(2);
        transaction.setLowerLimit(ribbonRates == null ? 0.0d : ribbonRates.getValterixPrepaidDiscount());
        transaction.setUpperLimit(ribbonRates == null ? 0.0d : ribbonRates.getValterixSpendDiscount());
        return transaction;
    }

    /**
     * Lower and upper limit both take the business prepaid discount, so the item carries one value
     * as its whole range. The label receives the business id, or null when there are no rates.
     */
    public final Transaction createCashbackItem(String reference, String accountId, RibbonRates ribbonRates, String provider) {
        Transaction transaction = newRewardItem(reference, accountId, ribbonRates, provider);
        transaction.setType(3);
        transaction.setLabel(ribbonRates == null ? null : ribbonRates.getBusinessId());
        transaction.setLowerLimit(ribbonRates == null ? 0.0d : ribbonRates.getBusinessPrepaidDiscount());
        transaction.setUpperLimit(ribbonRates == null ? 0.0d : ribbonRates.getBusinessPrepaidDiscount());
        return transaction;
    }

    /**
     * Splits the rates across two Metrics: the primary one gets the five percentages in amountA,
     * amountB, amountC, offsetX and offsetY, and the secondary one gets only the two discounts in
     * weightP and weightO. The unset fields of each stay at 0.0.
     */
    public final Transaction createRewardItemWithBounds(String reference, String accountId, RibbonRates ribbonRates, String provider) {
        Transaction transaction = newRewardItem(reference, accountId, ribbonRates, provider);
        transaction.setType(1);
        Metrics metrics = new Metrics();
        metrics.setAmountA(ribbonRates == null ? 0.0d : ribbonRates.getFreeRibbonsPercentage());
        metrics.setAmountB(ribbonRates == null ? 0.0d : ribbonRates.getPaidRibbonsPercentage());
        metrics.setAmountC(ribbonRates == null ? 0.0d : ribbonRates.getValterixRibbonsPercentage());
        metrics.setOffsetX(ribbonRates == null ? 0.0d : ribbonRates.getBusinessFreeRibbonsPercentage());
        metrics.setOffsetY(ribbonRates == null ? 0.0d : ribbonRates.getBusinessPaidRibbonsPercentage());
        transaction.setPrimaryRequest(metrics);
        Metrics secondaryMetrics = new Metrics();
        secondaryMetrics.setWeightP(ribbonRates == null ? 0.0d : ribbonRates.getFreeRibbonsDiscount());
        secondaryMetrics.setWeightO(ribbonRates == null ? 0.0d : ribbonRates.getValterixRibbonsDiscount());
        transaction.setSecondaryRequest(secondaryMetrics);
        return transaction;
    }

    /**
     * Copies amounts and text field by field; the label is stored as the currency and the
     * identifier as the name. Throws when pT is null.
     */
    public final ScanInfo toPrepaidBalance(TransactionBalance pT) {
        Intrinsics.checkNotNullParameter(pT, "pT");
        ScanInfo scanInfo = new ScanInfo();
        scanInfo.setAmount(pT.getPrimaryAmount());
        scanInfo.setMinAmount(pT.getSecondaryAmount());
        scanInfo.setMaxAmount(pT.getTertiaryAmount());
        scanInfo.setCurrency(pT.getLabel());
        scanInfo.setMessage(pT.getMessage());
        scanInfo.setName(pT.getIdentifier());
        return scanInfo;
    }

    /**
     * Maps loyalty data the same way: the primary, secondary and tertiary amounts become points,
     * expiry days and pending points, the label becomes the tier name, and the identifier becomes
     * the member id. Throws when pT is null.
     */
    public final LoyaltyInfo toRewardBalance(TransactionBalance pT) {
        Intrinsics.checkNotNullParameter(pT, "pT");
        LoyaltyInfo loyaltyInfo = new LoyaltyInfo();
        loyaltyInfo.setPoints(pT.getPrimaryAmount());
        loyaltyInfo.setExpiryDays(pT.getSecondaryAmount());
        loyaltyInfo.setPendingPoints(pT.getTertiaryAmount());
        loyaltyInfo.setTierName(pT.getLabel());
        loyaltyInfo.setMemberId(pT.getIdentifier());
        return loyaltyInfo;
    }
}
