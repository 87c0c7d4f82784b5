// Local replacement of the app's backend server, for tests and local runs: Valterix Pay
// ({gateway}/samplecopayapi/v1/...): the user's pay history (one entry per payment, newest
// first) and the receipt e-mails sent for them.
// Tests seed payments through /_local/users/{userId}/paytransactions and read the sent receipts
// from /_local/sentreceipts.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PayHandlers {
    private final Store store;

    PayHandlers(Store store) {
        this.store = store;
    }

    static List<JSONObject> payments(Store store, Store.User user) {
        return store.payTransactions.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /** Records a payment of the user: Transaction keys (TransactionId, BusinessId, BusinessName, TotalAmount, ...), amounts in cents. */
    static JSONObject record(Store store, Store.User user, JSONObject payment) {
        JSONObject copy = Store.copy(payment);
        if (copy.optString("TransactionId").isEmpty()) {
            Store.put(copy, "TransactionId", store.newToken());
        }
        if (copy.optString("DateCreated").isEmpty()) {
            Store.put(copy, "DateCreated", Store.timestamp(System.currentTimeMillis()));
        }
        if (copy.optString("TransactionType").isEmpty()) {
            Store.put(copy, "TransactionType", "Paid");
        }
        Store.put(copy, "UserId", user.id);
        Store.put(copy, "UserName", (user.profile.optString("FirstName") + " " + user.profile.optString("SurName")).trim());
        payments(store, user).add(copy);
        return copy;
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/samplecopayapi/v1/transactions", call -> {
            List<JSONObject> newestFirst = new ArrayList<>(payments(store, call.user()));
            newestFirst.sort((a, b) -> b.optString("DateCreated").compareTo(a.optString("DateCreated")));
            return ApiCall.Reply.ok(new JSONArray(newestFirst));
        });
        // The receipt goes to the e-mail address of the user who made the payment.
        backend.route("POST", "/samplecopayapi/v1/sendreceipt", call -> {
            String transactionId = call.required(call.body(), "TransactionId", "TransactionId is required.");
            for (Store.User user : store.users.values()) {
                for (JSONObject payment : payments(store, user)) {
                    if (payment.optString("TransactionId").equals(transactionId)) {
                        JSONObject receipt = new JSONObject().put("TransactionId", transactionId)
                                .put("Email", user.profile.optString("Email")).put("Sent", Store.timestamp(System.currentTimeMillis()));
                        store.sentReceipts.add(receipt);
                        return ApiCall.Reply.ok(receipt);
                    }
                }
            }
            throw new ApiCall.ApiError(404, "No such payment.");
        });
        backend.route("POST", "/_local/users/{userId}/paytransactions", call -> {
            Store.User user = store.existingUser(call.param("userId"));
            return ApiCall.Reply.ok(record(store, user, call.body()));
        });
        backend.route("GET", "/_local/sentreceipts", call -> ApiCall.Reply.ok(new JSONArray(store.sentReceipts)));
    }
}
