// Local replacement of the app's backend server, for tests and local runs: scans and card merges.
// Merchant QR codes the backend knows answer a scan with their message (text, image or web view)
// and, where one is seeded, the action the app is asked to take (Action, Type, Number);
// every scan is recorded with its id (the result_id the offline queue checks). Member cards are
// looked up by their code (MergeCard lists the card's merchants), merged into the user's account
// (SyncCardMerges: the code becomes one of the user's patron QR codes, dated, and the card's points
// are added as ribbons), and third-party codes are recorded as merge requests.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScanHandlers {

    /** What the scan endpoints hold; a reset drops the users, and with them their entries. */
    static final class State {
        /** Merchant QR codes by their text: {MessageType, Title, Content}. */
        final Map<String, JSONObject> merchantCodes = new HashMap<>();
        /** Actions some merchant codes' scans also ask of the app, by code text: {Action, Type, Number}. */
        final Map<String, JSONObject> merchantActions = new HashMap<>();
        /** Member cards by code: the merchants the card collects points with {MerchantName, Points, url}. */
        final Map<String, List<JSONObject>> memberCards = new HashMap<>();
        final Map<Store.User, List<JSONObject>> scans = new WeakHashMap<>();
        final Map<Store.User, List<JSONObject>> patronCodes = new WeakHashMap<>();
        final Map<Store.User, List<JSONObject>> thirdPartyCodes = new WeakHashMap<>();
        long nextScanId = 1;

        void clear() {
            merchantCodes.clear();
            merchantActions.clear();
            memberCards.clear();
            nextScanId = 1;
        }

        static List<JSONObject> of(Map<Store.User, List<JSONObject>> table, Store.User user) {
            return table.computeIfAbsent(user, u -> new ArrayList<>());
        }
    }

    private final Store store;

    ScanHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("POST", "/api/ScanQrCode", this::scan);
        backend.route("POST", "/api/MergeCard", this::lookUpCard);
        backend.route("POST", "/api/SyncCardMerges", this::merge);
        backend.route("POST", "/api/MergeThirdPartyCode", this::thirdParty);
        backend.route("GET", "/api/PatronQrCodes",
                call -> ApiCall.Reply.ok(ApiCall.envelope(new JSONArray(State.of(store.scanning.patronCodes, call.user())))));
    }

    /** Records the scan; a known merchant code answers with its message, anything else with a failure. */
    private ApiCall.Reply scan(ApiCall call) throws ApiCall.ApiError {
        Store.User user = call.user();
        JSONObject scan = Store.copy(call.body());
        String code = call.required(scan, "ScanData", "Nothing was scanned.");
        JSONObject message = store.scanning.merchantCodes.get(code);
        long scanId = store.scanning.nextScanId++;
        Store.put(scan, "ScanId", scanId);
        Store.put(scan, "Matched", message != null);
        Store.put(scan, "Received", Store.timestamp(System.currentTimeMillis()));
        State.of(store.scanning.scans, user).add(scan);
        if (message == null) {
            JSONObject failure = new JSONObject();
            Store.put(failure, "success", false);
            Store.put(failure, "Title", "Unknown code");
            Store.put(failure, "msg", "This code does not belong to a merchant.");
            Store.put(failure, "results", new JSONArray());
            return ApiCall.Reply.ok(failure);
        }
        JSONObject result = new JSONObject();
        Store.put(result, "result_id", scanId);
        Store.put(result, "message", message.toString());
        JSONObject action = store.scanning.merchantActions.get(code);
        for (String key : action == null ? new String[0] : new String[] {"Action", "Type", "Number"}) {
            Store.put(result, key, action.opt(key));
        }
        JSONObject reply = ApiCall.envelope(new JSONArray().put(result));
        Store.put(reply, "msg", message.optString("Content"));
        return ApiCall.Reply.ok(reply);
    }

    private List<JSONObject> card(ApiCall call) throws ApiCall.ApiError {
        return store.scanning.memberCards.get(call.required(call.body(), "qrcode", "No card code was sent."));
    }

    /** The merchants of a member card; an empty msg tells the app the card can be merged. */
    private ApiCall.Reply lookUpCard(ApiCall call) throws ApiCall.ApiError {
        call.user();
        List<JSONObject> merchants = card(call);
        if (merchants == null) {
            return ApiCall.Reply.ok(notFound());
        }
        return ApiCall.Reply.ok(ApiCall.envelope(new JSONArray(merchants)));
    }

    /** Merges the card: its code is allocated to the user and its points are added as ribbons. */
    private ApiCall.Reply merge(ApiCall call) throws ApiCall.ApiError {
        Store.User user = call.user();
        List<JSONObject> merchants = card(call);
        if (merchants == null) {
            return ApiCall.Reply.ok(notFound());
        }
        String code = call.body().optString("qrcode");
        List<JSONObject> codes = State.of(store.scanning.patronCodes, user);
        for (JSONObject owned : codes) {
            if (owned.optString("qrcode").equals(code)) {
                throw new ApiCall.ApiError(409, "This card is already linked to your account.");
            }
        }
        JSONObject allocated = new JSONObject();
        Store.put(allocated, "qrcode", code);
        Store.put(allocated, "dtAllocated", Store.timestamp(System.currentTimeMillis()));
        codes.add(allocated);
        long points = 0;
        for (JSONObject merchant : merchants) {
            points += merchant.optLong("Points");
        }
        store.addRibbons(user, points, "Card merge " + code);
        JSONObject reply = ApiCall.envelope(new JSONArray(merchants));
        Store.put(reply, "title", "Cards linked");
        Store.put(reply, "msg", "Your card has been linked to your phone. " + points + " points were added.");
        return ApiCall.Reply.ok(reply);
    }

    private ApiCall.Reply thirdParty(ApiCall call) throws ApiCall.ApiError {
        Store.User user = call.user();
        JSONObject request = new JSONObject();
        Store.put(request, "code", call.required(call.body(), "code", "No code was sent."));
        Store.put(request, "Received", Store.timestamp(System.currentTimeMillis()));
        State.of(store.scanning.thirdPartyCodes, user).add(request);
        return ApiCall.Reply.ok(ApiCall.envelope(new JSONArray().put(request)));
    }

    private static JSONObject notFound() {
        JSONObject failure = new JSONObject();
        Store.put(failure, "success", false);
        Store.put(failure, "msg", "This card could not be found.");
        Store.put(failure, "results", new JSONArray());
        return failure;
    }
}
