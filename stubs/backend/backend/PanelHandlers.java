// Local replacement of the app's backend server, for tests and local runs: optional panels.
// Serves the panels stored for a screen name (LocalBackend.addPanel or POST /_local/panels/{screen})
// to PanelService / ApiClient.getDalroRiaPatron, the foyer panels, and one panel by its DalroRiaId;
// and the images panels show (stored by POST /_local/images/{name}, served at /images/{name}).
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PanelHandlers {
    static final String FOYER_SCREEN = "foyer";

    private final Store store;

    PanelHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/optionalpanels/v1/patron/{screen}/{lat}/{lng}/{business}",
                call -> ApiCall.Reply.ok(panels(call.param("screen"), call.param("business"))));
        backend.route("GET", "/optionalpanels/v1/foyer", call -> ApiCall.Reply.ok(panels(FOYER_SCREEN, "")));
        backend.route("GET", "/optionalpanels/v1/panel/{id}", call -> {
            for (Store.Panel panel : store.panels) {
                if (panel.json.optString("DalroRiaId").equals(call.param("id"))) {
                    return ApiCall.Reply.ok(panel.json);
                }
            }
            throw new ApiCall.ApiError(404, "No panel " + call.param("id") + ".");
        });
        backend.route("POST", "/_local/images/{name}", call -> {
            store.images.put("panels/" + call.param("name"), call.bytes);
            return ApiCall.Reply.ok(new JSONObject().put("Size", call.bytes.length));
        });
        backend.route("GET", "/images/{name}", call -> {
            byte[] image = store.images.get("panels/" + call.param("name"));
            if (image == null) {
                throw new ApiCall.ApiError(404, "No such image.");
            }
            ApiCall.Reply reply = ApiCall.Reply.ok(null);
            reply.bytes = image;
            return reply;
        });
    }

    /**
     * The screen's panels (any letter case) for every business or for this one, leaving out those
     * past their EndDate ("yyyy-MM-dd HH:mm:ss", UTC), in Row order, then in the order stored.
     */
    private JSONArray panels(String screen, String businessId) {
        List<Store.Panel> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Store.Panel panel : store.panels) {
            long end = Store.parseTimestamp(panel.json.optString("EndDate", ""));
            if (panel.screen.equalsIgnoreCase(screen) && (panel.businessId.isEmpty() || panel.businessId.equals(businessId))
                    && (end < 0 || end >= now)) {
                matching.add(panel);
            }
        }
        matching.sort((a, b) -> Integer.compare(a.json.optInt("Row"), b.json.optInt("Row")));
        JSONArray array = new JSONArray();
        for (Store.Panel panel : matching) {
            array.put(panel.json);
        }
        return array;
    }
}
