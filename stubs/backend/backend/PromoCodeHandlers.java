// Local replacement of the app's backend server, for tests and local runs: promo codes on
// {gateway}/promocodes/v1/redeem (app.net.api.ApiClient.redeemPromoCode, request 92). Codes are
// stored with what redeeming them gives (POST /_local/promocodes {PromoCode, ScreenName,
// ScreenData, Title, Message}).
package backend;

import org.json.JSONObject;

final class PromoCodeHandlers {
    private final Store store;

    PromoCodeHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("POST", "/promocodes/v1/redeem", this::redeem);
        backend.route("POST", "/_local/promocodes", call -> {
            JSONObject code = Store.copy(call.body());
            String name = call.required(code, "PromoCode", "PromoCode is required.");
            store.promoCodes.put(name.toUpperCase(), code);
            return ApiCall.Reply.ok(new JSONObject().put("PromoCode", name));
        });
    }

    /** {PromoCode} -> {ScreenName, ScreenData, Title, Message} of the stored code, letter case ignored. */
    private ApiCall.Reply redeem(ApiCall call) throws Exception {
        call.user();
        String name = call.required(call.body(), "PromoCode", "Please enter a valid code").trim().toUpperCase();
        JSONObject code = store.promoCodes.get(name);
        if (code == null) {
            throw new ApiCall.ApiError(404, "This code is not valid.");
        }
        JSONObject reply = new JSONObject();
        for (String key : new String[] {"ScreenName", "ScreenData", "Title", "Message"}) {
            reply.put(key, code.opt(key) == null ? "" : code.opt(key));
        }
        return ApiCall.Reply.ok(reply);
    }
}
