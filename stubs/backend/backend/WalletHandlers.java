// Local replacement of the app's backend server, for tests and local runs: what the user holds.
// The ribbons balance (sum of the user's ribbon entries), the user's loyalty cards and places.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class WalletHandlers {
    private final Store store;

    WalletHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/ribbons/v1/balance",
                call -> ApiCall.Reply.ok(new JSONObject().put("TotalRibbonBalance", call.user().ribbonBalance())));
        backend.route("GET", "/loyaltycards/v1/cards",
                call -> ApiCall.Reply.ok(new JSONObject().put("Items", new JSONArray(call.user().loyaltyCards))));
        backend.route("GET", "/api/MyPlaces", call -> ApiCall.Reply.ok(ApiCall.envelope(new JSONArray(call.user().places))));
    }
}
