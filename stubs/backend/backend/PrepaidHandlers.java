// Local replacement of the app's backend server, for tests and local runs: what the user holds in
// the wallet beside loyalty cards. Gift card tokens and their estimated balances
// ({gateway}/giftcards/v1/tokens), the Valterix prepaid balance and the business prepaids
// ({prepaid}/v1/...), each user's own; payments and top-ups change these balances.
// Tests seed them through /_local/users/{userId}/giftcards, /valterixprepaid and /businessprepaids.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrepaidHandlers {

    /** One user's prepaid holdings. Amounts in cents unless the app's own keys say otherwise. */
    static final class Wallet {
        /** Gift card tokens with the lowercase keys app.loyalty.cards.CardParser reads; estimatedbalance in dollars. */
        final List<JSONObject> giftCards = new ArrayList<>();
        long valterixBalance;
        String valterixUpdated = "";
        /** [{BusinessId, BusinessName, Color, TotalBalance, BusinessPrepaids[{Type, Balance, ExpiryDate}]}]. */
        final List<JSONObject> businesses = new ArrayList<>();
    }

    private final Store store;

    PrepaidHandlers(Store store) {
        this.store = store;
    }

    /** The Valterix prepaid balance's LastUpdatedDate as the app reads it ("yyyy-MM-dd'T'HH:mm:ss.SS'Z'", UTC). */
    static String updated(long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    static Wallet wallet(Store store, Store.User user) {
        return store.wallets.computeIfAbsent(user, u -> new Wallet());
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/giftcards/v1/tokens", call -> ApiCall.Reply.ok(new JSONArray(wallet(store, call.user()).giftCards)));
        backend.route("PUT", "/giftcards/v1/tokens/{id}/balance", this::updateGiftCardBalance);
        backend.route("GET", "/prepaid/v1/valterixprepaid/balance", call -> {
            Wallet wallet = wallet(store, call.user());
            return ApiCall.Reply.ok(new JSONObject().put("TotalBalance", wallet.valterixBalance)
                    .put("LastUpdatedDate", wallet.valterixUpdated));
        });
        backend.route("GET", "/prepaid/v1/businessprepaid/all", call -> ApiCall.Reply.ok(new JSONArray(wallet(store, call.user()).businesses)));
        backend.route("GET", "/prepaid/v1/businessprepaid/{businessId}/balance", call -> {
            JSONObject business = business(wallet(store, call.user()), call.param("businessId"));
            return ApiCall.Reply.ok(new JSONObject().put("BusinessId", call.param("businessId"))
                    .put("TotalBalance", business == null ? 0 : business.optLong("TotalBalance")));
        });
        backend.route("GET", "/api/PayWithValterix", this::topUpData);
        backend.route("POST", "/api/TopUpPrepaidCredit", this::topUp);
        registerLocalEndpoints(backend);
    }

    /** A business's prepaid top-up offer: its name and the amounts it sells, [{id, Amount, Bonus}] in dollars. */
    static final class TopUpOffer {
        final String accountId;
        final String name;
        final JSONArray options;

        TopUpOffer(String accountId, String name, JSONArray options) {
            this.accountId = accountId;
            this.name = name;
            this.options = options;
        }
    }

    /** The user's prepaid credit at the business, in cents: its business prepaid entry, made on the first top-up. */
    private JSONObject credit(Store.User user, TopUpOffer offer) throws Exception {
        Wallet wallet = wallet(store, user);
        JSONObject business = business(wallet, offer.accountId);
        if (business == null) {
            business = new JSONObject().put("BusinessId", offer.accountId).put("BusinessName", offer.name)
                    .put("TotalBalance", 0).put("BusinessPrepaids", new JSONArray());
            wallet.businesses.add(business);
        }
        return business;
    }

    private TopUpOffer offer(String accountId) throws ApiCall.ApiError {
        TopUpOffer offer = store.topUpOffers.get(accountId);
        if (offer == null) {
            throw new ApiCall.ApiError(404, "This business does not sell prepaid credit.");
        }
        return offer;
    }

    /** {success, msg, results:[{amount_key (credit, dollars), header_text_key, establishmentname, topup_prepaid_content, options_key}]}. */
    private ApiCall.Reply topUpData(ApiCall call) throws Exception {
        TopUpOffer offer = offer(call.param("accountId"));
        JSONObject business = business(wallet(store, call.user()), offer.accountId);
        JSONObject data = new JSONObject()
                .put("amount_key", business == null ? 0 : business.optLong("TotalBalance") / 100.0)
                .put("header_text_key", "")
                .put("establishmentname", offer.name)
                .put("topup_prepaid_content", "Prepaid credit is spent before your card at " + offer.name + ".")
                .put("options_key", offer.options.toString());
        return ApiCall.Reply.ok(ApiCall.envelope(new JSONArray().put(data)));
    }

    /**
     * {request_type_key, account_id_key, setupid, creationDate, cc_token}: charges the saved card for the chosen
     * amount, adds amount and bonus to the user's credit at the business and records the payment.
     */
    private ApiCall.Reply topUp(ApiCall call) throws Exception {
        Store.User user = call.user();
        JSONObject body = call.body();
        TopUpOffer offer = offer(body.optString("account_id_key"));
        JSONObject option = null;
        for (int i = 0; i < offer.options.length(); i++) {
            if (offer.options.getJSONObject(i).optLong("id") == body.optLong("setupid")) {
                option = offer.options.getJSONObject(i);
            }
        }
        if (option == null) {
            return ApiCall.Reply.ok(ApiCall.envelope(new JSONArray()).put("success", false).put("msg", "Please choose an amount."));
        }
        PaymentHandlers.card(PaymentHandlers.account(store, user).cards, call.required(body, "cc_token", "Please choose a card."));
        long paid = Math.round(option.getDouble("Amount") * 100);
        long bonus = Math.round(option.optDouble("Bonus", 0) * 100);
        JSONObject business = credit(user, offer);
        business.getJSONArray("BusinessPrepaids").put(new JSONObject().put("Type", "TopUp").put("Balance", paid)
                .put("ExpiryDate", "")).put(new JSONObject().put("Type", "Bonus").put("Balance", bonus).put("ExpiryDate", ""));
        business.put("TotalBalance", business.optLong("TotalBalance") + paid + bonus);
        PayHandlers.record(store, user, new JSONObject().put("BusinessId", offer.accountId).put("BusinessName", offer.name)
                .put("TotalAmount", paid).put("CreditCardAmount", paid).put("CreditCardSource", body.getString("cc_token")));
        JSONObject result = new JSONObject().put("AvailableCredit", business.getLong("TotalBalance") / 100.0)
                .put("Amount", paid / 100.0).put("Bonus", bonus / 100.0);
        return ApiCall.Reply.ok(ApiCall.envelope(new JSONArray().put(result)));
    }

    static JSONObject business(Wallet wallet, String businessId) {
        for (JSONObject business : wallet.businesses) {
            if (business.optString("BusinessId").equalsIgnoreCase(businessId)) {
                return business;
            }
        }
        return null;
    }

    /** {EstimatedBalance: cents}: the user's own estimate of what is left on the card. */
    private ApiCall.Reply updateGiftCardBalance(ApiCall call) throws Exception {
        JSONObject body = call.body();
        if (!body.has("EstimatedBalance")) {
            throw new ApiCall.ApiError(400, "EstimatedBalance is required.");
        }
        for (JSONObject card : wallet(store, call.user()).giftCards) {
            if (card.optString("giftcardtokenid").equals(call.param("id"))) {
                card.put("estimatedbalance", body.optLong("EstimatedBalance") / 100.0);
                card.put("lastupdateddate", Store.timestamp(System.currentTimeMillis()));
                return ApiCall.Reply.ok(card);
            }
        }
        throw new ApiCall.ApiError(404, "No such gift card.");
    }

    private void registerLocalEndpoints(LocalBackend backend) {
        backend.route("POST", "/_local/users/{userId}/giftcards", call -> {
            JSONObject card = Store.copy(call.body());
            Wallet wallet = wallet(store, existing(call));
            if (!card.has("giftcardtokenid")) {
                card.put("giftcardtokenid", wallet.giftCards.size() + 1);
            }
            wallet.giftCards.add(card);
            return ApiCall.Reply.ok(card);
        });
        backend.route("GET", "/_local/users/{userId}/giftcards", call -> ApiCall.Reply.ok(new JSONArray(wallet(store, existing(call)).giftCards)));
        backend.route("POST", "/_local/users/{userId}/valterixprepaid", call -> {
            Wallet wallet = wallet(store, existing(call));
            wallet.valterixBalance = call.body().optLong("TotalBalance");
            wallet.valterixUpdated = updated(System.currentTimeMillis());
            return ApiCall.Reply.ok(new JSONObject().put("TotalBalance", wallet.valterixBalance));
        });
        backend.route("GET", "/_local/users/{userId}/valterixprepaid", call ->
                ApiCall.Reply.ok(new JSONObject().put("TotalBalance", wallet(store, existing(call)).valterixBalance)));
        backend.route("POST", "/_local/topups/{accountId}", call -> {
            JSONObject body = call.body();
            store.topUpOffers.put(call.param("accountId"), new TopUpOffer(call.param("accountId"),
                    body.optString("EstablishmentName"), body.getJSONArray("Options")));
            return ApiCall.Reply.ok(body);
        });
        backend.route("GET", "/_local/users/{userId}/businessprepaids", call -> ApiCall.Reply.ok(new JSONArray(wallet(store, existing(call)).businesses)));
        backend.route("POST", "/_local/users/{userId}/businessprepaids", call -> {
            JSONObject business = Store.copy(call.body());
            long total = 0;
            JSONArray prepaids = business.optJSONArray("BusinessPrepaids");
            for (int i = 0; prepaids != null && i < prepaids.length(); i++) {
                total += prepaids.getJSONObject(i).optLong("Balance");
            }
            business.put("TotalBalance", total);
            wallet(store, existing(call)).businesses.add(business);
            return ApiCall.Reply.ok(business);
        });
    }

    private Store.User existing(ApiCall call) throws ApiCall.ApiError {
        return store.existingUser(call.param("userId"));
    }
}
