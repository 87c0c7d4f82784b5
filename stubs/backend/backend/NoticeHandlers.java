// Local replacement of the app's backend server, for tests and local runs: an establishment's notice
// board on {gateway}/api/Notifications and the user's notification flag for it on
// {gateway}/api/NotificationToggle (app.net.api.ApiClient getNotifications, putNotifications,
// getNotificationToggle, updateNotificationSettings). Notices are stored per establishment
// (POST /_local/notices/{establishmentId}); which ones a user has seen and the flag are kept per user.
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notices and flags live in the shared Store: flags are keyed "userId/establishmentId" and seen
 * marks "userId/nid". The notices list returns copies with wasseen added, so stored notices stay
 * unmarked. A posted notice without a positive nid takes the next number from store.nextNoticeId,
 * and a missing flag reads as true.
 */
final class NoticeHandlers {
    private final Store store;

    NoticeHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/api/NotificationToggle", call -> flagReply(flag(call.user(), call.param("EstablishmentId"))));
        backend.route("PUT", "/api/NotificationToggle", call -> {
            JSONObject body = call.body();
            boolean nof = body.optBoolean("nof");
            store.noticeFlags.put(call.user().id + "/" + body.optLong("EstablishmentId"), nof);
            return flagReply(nof);
        });
        backend.route("GET", "/api/Notifications", call -> {
            Store.User user = call.user();
            JSONArray results = new JSONArray();
            for (JSONObject notice : notices(call.param("establishmentId"))) {
                JSONObject copy = Store.copy(notice);
                copy.put("wasseen", store.seenNotices.contains(user.id + "/" + notice.optLong("nid")));
                results.put(copy);
            }
            return ApiCall.Reply.ok(new JSONObject().put("success", true).put("msg", "")
                    .put("totalrecords", results.length()).put("results", results));
        });
        backend.route("PUT", "/api/Notifications", call -> {
            Store.User user = call.user();
            JSONArray nids = call.body().optJSONArray("nid");
            for (int i = 0; nids != null && i < nids.length(); i++) {
                store.seenNotices.add(user.id + "/" + nids.optLong(i));
            }
            return ApiCall.Reply.ok(new JSONObject().put("success", true).put("msg", ""));
        });
        backend.route("POST", "/_local/notices/{establishmentId}", call -> {
            JSONObject notice = Store.copy(call.body());
            if (notice.optLong("nid") <= 0) {
                notice.put("nid", store.nextNoticeId++);
            }
            notices(call.param("establishmentId")).add(notice);
            return ApiCall.Reply.ok(notice);
        });
        backend.route("GET", "/_local/notices/{establishmentId}/flag/{userId}", call ->
                flagReply(flag(store.user(call.param("userId")), call.param("establishmentId"))));
    }

    private List<JSONObject> notices(String establishmentId) {
        return store.notices.computeIfAbsent(Long.parseLong(establishmentId), id -> new java.util.ArrayList<>());
    }

    /** Notifications are on until the user turns them off. */
    private boolean flag(Store.User user, String establishmentId) {
        return store.noticeFlags.getOrDefault(user.id + "/" + Long.parseLong(establishmentId), true);
    }

    private static ApiCall.Reply flagReply(boolean nof) throws Exception {
        return ApiCall.Reply.ok(new JSONObject().put("success", true).put("msg", "")
                .put("results", new JSONArray().put(new JSONObject().put("nof", nof))));
    }
}
