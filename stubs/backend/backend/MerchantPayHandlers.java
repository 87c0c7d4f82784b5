// Local replacement of the app's backend server, for tests and local runs: Valterix Pay at a
// merchant ({gateway}/samplecopayapi/v1/...). A merchant's terminal makes a payment request
// (amount and surcharge in cents) that the app reads from its QR code or by its id; the app loads
// the merchant's summary and pay config (none when the merchant takes no payments), polls the
// terminal, and pays the request with a saved card (autopayments): the payment is recorded in the
// user's pay transactions (PayHandlers), the ribbons earned are added to the user. A cancel marks
// the request cancelled.
// Tests make merchants through /_local/paymerchants/{businessId}, their requests through
// /_local/paymerchants/{businessId}/requests, and read the requests back there.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class MerchantPayHandlers {

    /** A merchant taking Valterix Pay: {BusinessId, BusinessName, MerchantIconURL, AddressFields, AcceptsPayments, EarnRibbonsConfig}. */
    static final class Merchant {
        final JSONObject details;
        /** Payment requests by TransactionId: {TransactionId, BusinessId, Amount, Surcharge, Status, Reason}. */
        final Map<String, JSONObject> requests = new LinkedHashMap<>();

        Merchant(JSONObject details) {
            this.details = details;
        }
    }

    private final Store store;

    MerchantPayHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/samplecopayapi/v1/transactions/{id}", call -> {
            call.user();
            return ApiCall.Reply.ok(new JSONObject().put("result", request(call.param("id"))));
        });
        backend.route("GET", "/samplecopayapi/v1/business/{businessId}", call -> {
            JSONObject details = merchant(call.param("businessId")).details;
            return ApiCall.Reply.ok(new JSONObject().put("BusinessId", details.getString("BusinessId"))
                    .put("BusinessName", details.optString("BusinessName")).put("MerchantIconURL", details.optString("MerchantIconURL"))
                    .put("AddressFields", details.optJSONObject("AddressFields") == null ? new JSONObject() : details.getJSONObject("AddressFields")));
        });
        // 204 when the merchant takes no payments.
        backend.route("GET", "/samplecopayapi/v1/config/{businessId}", call -> {
            JSONObject details = merchant(call.param("businessId")).details;
            if (!details.optBoolean("AcceptsPayments", true)) {
                return ApiCall.Reply.of(204, null);
            }
            return ApiCall.Reply.ok(new JSONObject().put("BusinessId", details.getString("BusinessId"))
                    .put("EarnRibbonsConfig", ribbonsConfig(details)).put("Incentives", ""));
        });
        backend.route("GET", "/samplecopayapi/v1/terminal/status", call -> {
            JSONObject request = request(call.param("TransactionId"));
            return ApiCall.Reply.ok(new JSONObject().put("TransactionId", request.getString("TransactionId"))
                    .put("Status", request.getString("Status")).put("IsOnline", true));
        });
        backend.route("POST", "/ribbons/v1/pendingtransactions/cancel", call -> {
            call.user();
            JSONObject body = call.body();
            JSONObject request = request(call.required(body, "PendingTransactionId", "PendingTransactionId is required."));
            if (request.getString("Status").equals("Pending")) {
                request.put("Status", "Cancelled").put("Reason", body.optString("Reason"));
            }
            return ApiCall.Reply.ok(request);
        });
        registerLocalEndpoints(backend);
    }

    /**
     * Pays a pending request with one of the user's saved cards: the total must be the request's amount and
     * surcharge. Reply: {TransactionId, TotalAmount, RibbonsEarned:[{RibbonsType, RibbonsCount}], ThresholdRewardRibbons}.
     */
    ApiCall.Reply pay(ApiCall call) throws Exception {
        Store.User user = call.user();
        JSONObject body = call.body();
        if ("OrderAhead".equals(body.optString("Source"))) {
            return new OrderHandlers(store).payByCard(user, body); // an order ahead paid with a saved card
        }
        JSONObject request = request(call.required(body, "TransactionId", "TransactionId is required."));
        if (!request.getString("Status").equals("Pending")) {
            throw new ApiCall.ApiError(409, "This payment request is " + request.getString("Status").toLowerCase() + ".");
        }
        Merchant merchant = merchant(request.getString("BusinessId"));
        if (!merchant.details.optBoolean("AcceptsPayments", true)) {
            throw new ApiCall.ApiError(403, "This merchant is not accepting payments.");
        }
        long total = request.getLong("Amount") + request.optLong("Surcharge");
        if (body.optLong("TotalAmount") != total) {
            throw new ApiCall.ApiError(400, "The amount does not match the payment request.");
        }
        JSONObject card = body.optJSONObject("PaymentMethods") == null ? null : body.getJSONObject("PaymentMethods").optJSONObject("CreditCard");
        JSONObject token = card == null ? null : card.optJSONObject("PaymentServiceToken");
        if (token == null || card.optLong("Amount") != total) {
            throw new ApiCall.ApiError(400, "Please choose a card.");
        }
        PaymentHandlers.card(PaymentHandlers.account(store, user).cards, token.optString("token"));
        JSONArray earned = new JSONArray();
        long ribbons = 0;
        JSONArray config = ribbonsConfig(merchant.details);
        for (int i = 0; i < config.length(); i++) {
            JSONObject entry = config.getJSONObject(i);
            long count = Math.round(request.getLong("Amount") * entry.optDouble("PercentageOfRibbons", 0) / 100);
            earned.put(new JSONObject().put("RibbonsType", entry.optString("RibbonsType")).put("RibbonsCount", count));
            ribbons += count;
        }
        if (ribbons > 0) {
            store.addRibbons(user, ribbons, "Valterix Pay at " + merchant.details.optString("BusinessName"));
        }
        request.put("Status", "Paid").put("PaidBy", user.id);
        PayHandlers.record(store, user, new JSONObject().put("TransactionId", request.getString("TransactionId"))
                .put("BusinessId", request.getString("BusinessId")).put("BusinessName", merchant.details.optString("BusinessName"))
                .put("TotalAmount", total).put("CreditCardAmount", total).put("CreditCardSource", token.optString("token"))
                .put("RibbonsEarned", ribbons));
        return ApiCall.Reply.ok(new JSONObject().put("TransactionId", request.getString("TransactionId")).put("TotalAmount", total)
                .put("RibbonsEarned", earned).put("ThresholdRewardRibbons", 0));
    }

    private static JSONArray ribbonsConfig(JSONObject details) {
        JSONArray config = details.optJSONArray("EarnRibbonsConfig");
        return config == null ? new JSONArray() : config;
    }

    private Merchant merchant(String businessId) throws ApiCall.ApiError {
        Merchant merchant = store.payMerchants.get(businessId);
        if (merchant == null) {
            throw new ApiCall.ApiError(404, "No such business.");
        }
        return merchant;
    }

    private JSONObject request(String transactionId) throws ApiCall.ApiError {
        for (Merchant merchant : store.payMerchants.values()) {
            JSONObject request = merchant.requests.get(transactionId);
            if (request != null) {
                return request;
            }
        }
        throw new ApiCall.ApiError(404, "No such payment request.");
    }

    private void registerLocalEndpoints(LocalBackend backend) {
        backend.route("POST", "/_local/paymerchants/{businessId}", call -> {
            JSONObject details = Store.copy(call.body()).put("BusinessId", call.param("businessId"));
            store.payMerchants.put(call.param("businessId"), new Merchant(details));
            return ApiCall.Reply.ok(details);
        });
        backend.route("POST", "/_local/paymerchants/{businessId}/requests", call -> {
            Merchant merchant = merchant(call.param("businessId"));
            JSONObject body = call.body();
            JSONObject request = new JSONObject().put("TransactionId", store.newToken().substring(0, 12))
                    .put("BusinessId", call.param("businessId")).put("Amount", body.getLong("Amount"))
                    .put("Surcharge", body.optLong("Surcharge")).put("Status", "Pending");
            merchant.requests.put(request.getString("TransactionId"), request);
            return ApiCall.Reply.ok(request);
        });
        backend.route("GET", "/_local/paymerchants/{businessId}/requests", call -> {
            List<JSONObject> requests = new ArrayList<>(merchant(call.param("businessId")).requests.values());
            return ApiCall.Reply.ok(new JSONArray(requests));
        });
    }
}
