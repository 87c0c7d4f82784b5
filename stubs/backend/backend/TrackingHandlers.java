// Local replacement of the app's backend server, for tests and local runs: tracking. Records the
// events ApiClient.trackEvent / trackAppEvent and trackPreLoginEvent[WithData] send, with the
// caller's UserId when the token names a known user.
package backend;

import org.json.JSONObject;

final class TrackingHandlers {
    private final Store store;

    TrackingHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("POST", "/tracking/v1/events", call -> record(call, false));
        backend.route("POST", "/tracking/v1/events/prelogin", call -> record(call, true));
    }

    /** Body {Category, Action, Data?}. Reply: {EventId}. */
    private ApiCall.Reply record(ApiCall call, boolean preLogin) throws Exception {
        JSONObject body = call.body();
        JSONObject event = new JSONObject();
        Store.put(event, "EventId", store.events.size() + 1);
        // A pre-login event may come with an empty Category (the failed-request report sends "").
        Store.put(event, "Category", preLogin ? body.optString("Category") : call.required(body, "Category", "Category is required."));
        Store.put(event, "Action", call.required(body, "Action", "Action is required."));
        Store.put(event, "Data", body.opt("Data"));
        Store.put(event, "PreLogin", preLogin);
        Store.User user;
        try {
            user = call.userOrNull();
        } catch (ApiCall.ApiError expired) {
            user = null;
        }
        Store.put(event, "UserId", user == null ? null : user.id);
        Store.put(event, "DeviceId", call.param("key_udid").isEmpty() ? call.header("key_udid") : call.param("key_udid"));
        Store.put(event, "Date", Store.timestamp(System.currentTimeMillis()));
        store.events.add(event);
        return ApiCall.Reply.ok(new JSONObject().put("EventId", event.optInt("EventId")));
    }
}
