// Local replacement of the app's backend server, for tests and local runs: receipt scanning. It
// stands in for the receipts bucket (the page images and the manifest the app puts there, as S3
// path-style PUTs) and for the receipt-reading service's status poll, which it answers from what
// it received: 200 once the manifest and every image it names are in, 202 while some are missing.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReceiptHandlers {
    private final Store store;

    ReceiptHandlers(Store store) {
        this.store = store;
    }

    void register(LocalBackend backend) {
        backend.route("PUT", "/{bucket}/private/receipts/images/{year}/{month}/{day}/{file}", this::image);
        backend.route("PUT", "/{bucket}/private/receipts/manifest/{year}/{month}/{day}/{file}", this::manifest);
        backend.route("GET", "/receipts/v1/scanning/{requestId}", this::status);
    }

    /** A page: "<userId>_<requestId>_PartN.jpg", JPEG bytes. */
    private ApiCall.Reply image(ApiCall call) throws Exception {
        boolean jpeg = call.bytes.length > 2 && (call.bytes[0] & 0xff) == 0xff && (call.bytes[1] & 0xff) == 0xd8;
        if (!call.param("file").matches("[^_]+_[^_]+_Part\\d+\\.jpg") || !jpeg
                || !"image/jpeg".equalsIgnoreCase(call.header("Content-Type"))) {
            throw new ApiCall.ApiError(400, "A receipt page is a JPEG named <user>_<request>_Part<n>.jpg.");
        }
        store.images.put(call.param("bucket") + call.path.substring(call.path.indexOf("/private/")), call.bytes);
        return ApiCall.Reply.ok(null);
    }

    /** The manifest "<userId>_<requestId>.json": {IdentityUserId, ImageCount, ImageKeys, Latitude, Longitude}. */
    private ApiCall.Reply manifest(ApiCall call) throws Exception {
        String file = call.param("file");
        JSONObject manifest = new JSONObject(new String(call.bytes, "UTF-8"));
        JSONArray keys = manifest.optJSONArray("ImageKeys");
        if (!file.matches("[^_]+_[^_]+\\.json") || keys == null || keys.length() != manifest.optInt("ImageCount", -1)
                || !file.startsWith(manifest.optString("IdentityUserId") + "_")) {
            throw new ApiCall.ApiError(400, "The manifest names its user, and ImageCount matches ImageKeys.");
        }
        Store.put(manifest, "Bucket", call.param("bucket"));
        store.receiptManifests.put(file.substring(file.indexOf('_') + 1, file.length() - ".json".length()), manifest);
        return ApiCall.Reply.ok(null);
    }

    /** 200 {RequestId, ImageCount} once the receipt's manifest and all its images are in; 202 while not; 404 before a manifest. */
    private ApiCall.Reply status(ApiCall call) throws Exception {
        String userId = call.user().id;
        JSONObject manifest = store.receiptManifests.get(call.param("requestId"));
        if (manifest == null || !manifest.optString("IdentityUserId").equals(userId)) {
            throw new ApiCall.ApiError(404, "No receipt was sent with this request id.");
        }
        JSONArray keys = manifest.getJSONArray("ImageKeys");
        int received = 0;
        for (int i = 0; i < keys.length(); i++) {
            received += store.images.containsKey(manifest.getString("Bucket") + "/" + keys.getString(i)) ? 1 : 0;
        }
        JSONObject reply = new JSONObject().put("RequestId", call.param("requestId")).put("ImageCount", received);
        return ApiCall.Reply.of(received == keys.length() ? 200 : 202, reply);
    }
}
