// Local replacement of the app's backend server, for tests and local runs: gift-card offers and
// paying for them. An offer ({gateway}/giftcards/v1/giftcards/{id}) is a gift card for sale with its
// ribbon and prepaid discount rates. Before paying, the app opens pending transactions for the
// ribbons ({gateway}/ribbons/v1/pendingtransactions), the Valterix prepaid balance and a business's
// prepaid credit ({prepaid}/v1/.../pendingtransactions): each holds how much of that balance the
// purchase may use, worked out from the user's balance and the offer's rates. The payment
// ({gateway}/samplecopayapi/v1/autopayments) takes the ribbons and prepaid amounts the user chose off
// those balances, charges the rest to a saved card, earns ribbons when none were spent, completes the
// pending transactions and records the payment in the user's pay history. Amounts in cents.
// Tests seed offers through /_local/giftcards/{id} and read the pending transactions and payments from
// /_local/users/{userId}/pendingtransactions and /paytransactions.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GiftCardOfferHandlers {
    /** Ribbons worth one cent when spent. */
    static final int RIBBONS_PER_CENT = 10;

    private final Store store;

    GiftCardOfferHandlers(Store store) {
        this.store = store;
    }

    static List<JSONObject> pending(Store store, Store.User user) {
        return store.pendingTransactions.computeIfAbsent(user, u -> new ArrayList<>());
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/giftcards/v1/giftcards/{id}", call -> {
            call.user();
            JSONObject offer = store.giftCardOffers.get(call.param("id"));
            if (offer == null) {
                throw new ApiCall.ApiError(404, "This offer is no longer available.");
            }
            return ApiCall.Reply.ok(offer);
        });
        backend.route("POST", "/ribbons/v1/pendingtransactions", call -> open(call, "Ribbons"));
        backend.route("GET", "/ribbons/v1/pendingtransactions/{reference}", call -> find(call, "Ribbons"));
        backend.route("POST", "/prepaid/v1/valterixprepaid/pendingtransactions", call -> open(call, "ValterixPrepaid"));
        backend.route("GET", "/prepaid/v1/valterixprepaid/pendingtransactions/{reference}", call -> find(call, "ValterixPrepaid"));
        backend.route("POST", "/prepaid/v1/businessprepaid/pendingtransactions", call -> open(call, "BusinessPrepaid"));
        backend.route("GET", "/prepaid/v1/businessprepaid/pendingtransactions/{reference}", call -> find(call, "BusinessPrepaid"));
        backend.route("POST", "/_local/giftcards/{id}", call -> {
            JSONObject offer = Store.copy(call.body()).put("GiftCardIdGuid", call.param("id"));
            store.giftCardOffers.put(call.param("id"), offer);
            return ApiCall.Reply.ok(offer);
        });
        backend.route("GET", "/_local/users/{userId}/pendingtransactions", call -> {
            Store.User user = store.existingUser(call.param("userId"));
            return ApiCall.Reply.ok(new JSONArray(pending(store, user)));
        });
        backend.route("GET", "/_local/users/{userId}/paytransactions", call -> {
            Store.User user = store.existingUser(call.param("userId"));
            return ApiCall.Reply.ok(new JSONArray(PayHandlers.payments(store, user)));
        });
    }

    /**
     * A transaction request (ApiClient.transactionJson): Amount is the price in cents; the ribbons
     * discount limit is SecondaryRates.WeightP percent of it, the earn rate PrimaryRates.AmountA
     * percent, the prepaid limit LowerLimit percent. 202 with the pending transaction.
     */
    private ApiCall.Reply open(ApiCall call, String kind) throws Exception {
        Store.User user = call.user();
        JSONObject body = call.body();
        String reference = call.required(body, "TransactionReference", "TransactionReference is required.");
        long price = body.optLong("Amount");
        JSONObject transaction = new JSONObject().put("Kind", kind).put("PendingTransactionId", reference)
                .put("BusinessId", body.optString("BusinessId")).put("Amount", price).put("Status", "Pending")
                .put("CreationDate", Store.timestamp(System.currentTimeMillis()));
        if (kind.equals("Ribbons")) {
            JSONObject primary = body.optJSONObject("PrimaryRates");
            JSONObject secondary = body.optJSONObject("SecondaryRates");
            long maxDiscount = Math.min(percent(price, secondary == null ? 0 : secondary.optDouble("WeightP")),
                    user.ribbonBalance() / RIBBONS_PER_CENT);
            long toEarn = percent(price, primary == null ? 0 : primary.optDouble("AmountA"));
            transaction.put("MaxDiscountAmount", maxDiscount).put("MaxNumberOfRibbonsToSpend", maxDiscount * RIBBONS_PER_CENT)
                    .put("TotalRibbonsToEarn", toEarn).put("RibbonsEarned",
                            new JSONArray().put(new JSONObject().put("RibbonsCount", toEarn).put("RibbonsType", "Free")).toString());
        } else {
            long balance = kind.equals("ValterixPrepaid") ? PrepaidHandlers.wallet(store, user).valterixBalance
                    : businessBalance(user, body.optString("BusinessId"));
            long maxDiscount = Math.min(percent(price, body.optDouble("LowerLimit")), balance);
            transaction.put("MaxDiscountAmount", maxDiscount)
                    .put(kind.equals("ValterixPrepaid") ? "MaxRewardlPrepaidBalanceToSpend" : "MaxBusinessPrepaidBalanceToSpend", maxDiscount)
                    .put(kind.equals("ValterixPrepaid") ? "MaxValterixPrepaidBalanceToEarn" : "MaxBusinessPrepaidBalanceToEarn", 0);
        }
        List<JSONObject> transactions = pending(store, user);
        transactions.removeIf(old -> old.optString("Kind").equals(kind) && old.optString("PendingTransactionId").equals(reference));
        transactions.add(transaction);
        return ApiCall.Reply.of(202, transaction);
    }

    private static long percent(long cents, double percentage) {
        return Math.round(cents * percentage / 100.0);
    }

    private long businessBalance(Store.User user, String businessId) {
        JSONObject business = PrepaidHandlers.business(PrepaidHandlers.wallet(store, user), businessId);
        return business == null ? 0 : business.optLong("TotalBalance");
    }

    private JSONObject transaction(Store.User user, String kind, String reference) {
        for (JSONObject transaction : pending(store, user)) {
            if (transaction.optString("Kind").equals(kind) && transaction.optString("PendingTransactionId").equals(reference)) {
                return transaction;
            }
        }
        return null;
    }

    /** 200 with the pending transaction, 404 when there is none under that reference. */
    private ApiCall.Reply find(ApiCall call, String kind) throws Exception {
        JSONObject transaction = transaction(call.user(), kind, call.param("reference"));
        if (transaction == null) {
            throw new ApiCall.ApiError(404, "No such pending transaction.");
        }
        return ApiCall.Reply.ok(transaction);
    }

    /**
     * A PaymentRequest: {PendingTransactionId, TransactionId, PaymentTransactionId, TotalAmount, Source,
     * SourceId, CartItems[{Descriptor, Price, Quantity}], PaymentMethods{CreditCard{Amount,
     * PaymentServiceToken{ServiceProvider, token, CustomerId}}, ValterixPrepaid{Amount}, Ribbons{Amount,
     * RibbonsCount}}, RibbonsEarned}. 202 with the recorded payment.
     */
    ApiCall.Reply pay(ApiCall call) throws Exception {
        Store.User user = call.user();
        JSONObject body = call.body();
        String reference = body.optString("PendingTransactionId");
        JSONObject methods = body.optJSONObject("PaymentMethods");
        methods = methods == null ? new JSONObject() : methods;
        JSONObject ribbons = methods.optJSONObject("Ribbons");
        JSONObject prepaid = methods.optJSONObject("ValterixPrepaid");
        JSONObject card = methods.optJSONObject("CreditCard");
        long ribbonsAmount = ribbons == null ? 0 : ribbons.optLong("Amount");
        long ribbonsCount = ribbons == null ? 0 : ribbons.optLong("RibbonsCount");
        long prepaidAmount = prepaid == null ? 0 : prepaid.optLong("Amount");
        long cardAmount = card == null ? 0 : card.optLong("Amount");
        if (ribbonsAmount + prepaidAmount + cardAmount != body.optLong("TotalAmount")) {
            throw new ApiCall.ApiError(400, "The payment does not add up to the total.");
        }
        JSONObject ribbonsTransaction = transaction(user, "Ribbons", reference);
        if (ribbonsAmount > 0 && (ribbonsTransaction == null || ribbonsAmount > ribbonsTransaction.optLong("MaxDiscountAmount")
                || ribbonsCount > ribbonsTransaction.optLong("MaxNumberOfRibbonsToSpend") || ribbonsCount > user.ribbonBalance())) {
            throw new ApiCall.ApiError(400, "These ribbons can't be spent on this purchase.");
        }
        JSONObject prepaidTransaction = transaction(user, "ValterixPrepaid", reference);
        PrepaidHandlers.Wallet wallet = PrepaidHandlers.wallet(store, user);
        if (prepaidAmount > 0 && (prepaidTransaction == null || prepaidAmount > prepaidTransaction.optLong("MaxDiscountAmount")
                || prepaidAmount > wallet.valterixBalance)) {
            throw new ApiCall.ApiError(400, "This prepaid credit can't be spent on this purchase.");
        }
        String token = "";
        if (cardAmount > 0) {
            JSONObject serviceToken = card.optJSONObject("PaymentServiceToken");
            token = serviceToken == null ? "" : serviceToken.optString("token");
            if (!store.stripePaymentMethods.containsKey(token)) {
                PaymentHandlers.card(PaymentHandlers.account(store, user).cards, token);
            }
        }
        String paymentId = body.optString("TransactionId");
        if (ribbonsCount > 0) {
            store.addRibbons(user, -ribbonsCount, "Paid " + paymentId);
        } else if (ribbonsTransaction != null && body.optJSONArray("RibbonsEarned") != null) {
            store.addRibbons(user, ribbonsTransaction.optLong("TotalRibbonsToEarn"), "Earned " + paymentId);
        }
        if (prepaidAmount > 0) {
            wallet.valterixBalance -= prepaidAmount;
            wallet.valterixUpdated = PrepaidHandlers.updated(System.currentTimeMillis());
        }
        for (JSONObject transaction : pending(store, user)) {
            if (transaction.optString("PendingTransactionId").equals(reference)) {
                transaction.put("Status", "Completed").put("PaymentTransactionId", body.optString("PaymentTransactionId"));
            }
        }
        JSONArray items = body.optJSONArray("CartItems");
        JSONObject item = items == null || items.length() == 0 ? new JSONObject() : items.getJSONObject(0);
        JSONObject payment = PayHandlers.record(store, user, new JSONObject().put("TransactionId", paymentId)
                .put("PaymentTransactionId", body.optString("PaymentTransactionId")).put("PendingTransactionId", reference)
                .put("BusinessId", body.optString("SourceId")).put("BusinessName", item.optString("Descriptor"))
                .put("TotalAmount", body.optLong("TotalAmount")).put("CreditCardAmount", cardAmount).put("CreditCardSource", token)
                .put("RibbonsAmount", ribbonsAmount).put("Prepaids", new JSONArray()));
        if (prepaidAmount > 0) {
            payment.getJSONArray("Prepaids").put(new JSONObject().put("Type", "ValterixPrepaid").put("Name", "Valterix Prepaid")
                    .put("Amount", prepaidAmount));
        }
        return ApiCall.Reply.of(202, payment);
    }
}
