// Local replacement of the app's backend server, for tests and local runs: receipt scanning. It
// stands in for the receipts bucket (the page images and the manifest the app puts there, as S3
// path-style PUTs) and for the receipt-reading service's status poll, which it answers from what
// it received: 200 once the manifest and every image it names are in, 202 while some are missing.
// Uploads are signed with the session token of the app's Cognito credentials stand-in (the Cognito token
// this backend issued): a PUT for another user's object, or with no current token, is refused (403).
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
        backend.route("GET", "/_local/receipts", call -> {
            JSONArray receipts = new JSONArray();
            for (JSONObject manifest : store.receiptManifests.values()) {
                receipts.put(Store.copy(manifest).put("ImagesReceived", received(manifest)));
            }
            return ApiCall.Reply.ok(receipts);
        });
    }

    /** A page: "<userId>_<requestId>_PartN.jpg", JPEG bytes. */
    private ApiCall.Reply image(ApiCall call) throws Exception {
        call.bytes = content(call);
        boolean jpeg = call.bytes.length > 2 && (call.bytes[0] & 0xff) == 0xff && (call.bytes[1] & 0xff) == 0xd8;
        if (!call.param("file").matches("[^_]+_[^_]+_Part\\d+\\.jpg") || !jpeg
                || !"image/jpeg".equalsIgnoreCase(call.header("Content-Type"))) {
            throw new ApiCall.ApiError(400, "A receipt page is a JPEG named <user>_<request>_Part<n>.jpg.");
        }
        checkToken(call, call.param("file").substring(0, call.param("file").indexOf('_')));
        store.images.put(call.param("bucket") + call.path.substring(call.path.indexOf("/private/")), call.bytes);
        return stored(call.bytes);
    }

    /** The manifest "<userId>_<requestId>.json": {IdentityUserId, ImageCount, ImageKeys, Latitude, Longitude}. */
    private ApiCall.Reply manifest(ApiCall call) throws Exception {
        String file = call.param("file");
        call.bytes = content(call);
        JSONObject manifest = new JSONObject(new String(call.bytes, "UTF-8"));
        JSONArray keys = manifest.optJSONArray("ImageKeys");
        if (!file.matches("[^_]+_[^_]+\\.json") || keys == null || keys.length() != manifest.optInt("ImageCount", -1)
                || !file.startsWith(manifest.optString("IdentityUserId") + "_")) {
            throw new ApiCall.ApiError(400, "The manifest names its user, and ImageCount matches ImageKeys.");
        }
        checkToken(call, manifest.optString("IdentityUserId"));
        Store.put(manifest, "Bucket", call.param("bucket"));
        store.receiptManifests.put(file.substring(file.indexOf('_') + 1, file.length() - ".json".length()), manifest);
        return stored(call.bytes);
    }

    /**
     * The object's bytes. The AWS SDK sends a signed PUT over plain HTTP as "aws-chunked" content (x-amz-content-sha256
     * STREAMING-...): "<hex size>;chunk-signature=<sig>\r\n<bytes>\r\n" per chunk, ending with a 0-size chunk.
     */
    private static byte[] content(ApiCall call) {
        String sha = call.header("x-amz-content-sha256");
        if (sha == null || !sha.startsWith("STREAMING-")) {
            return call.bytes;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int at = 0;
        while (at < call.bytes.length) {
            int lineEnd = at;
            while (call.bytes[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(call.bytes, at, lineEnd - at, java.nio.charset.StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.substring(0, header.indexOf(';')), 16);
            if (size == 0) {
                break;
            }
            out.write(call.bytes, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    /** As the bucket's policy: the signer's session token is a current Cognito token of the user the object is named for. */
    private void checkToken(ApiCall call, String userId) throws ApiCall.ApiError {
        JSONObject claims = Jwt.payload(call.header("x-amz-security-token"));
        Store.User user = store.user(userId);
        if (claims == null || user == null || !claims.optString("sub").equals(user.cognitoIdentityId) || claims.optLong("exp") < Jwt.now()) {
            throw new ApiCall.ApiError(403, "Access Denied");
        }
    }

    /** How many of the images the manifest names are stored. */
    private int received(JSONObject manifest) throws Exception {
        JSONArray keys = manifest.getJSONArray("ImageKeys");
        int received = 0;
        for (int i = 0; i < keys.length(); i++) {
            received += store.images.containsKey(manifest.getString("Bucket") + "/" + keys.getString(i)) ? 1 : 0;
        }
        return received;
    }

    /** As S3 answers a PUT: 200 with the object's ETag, the hex MD5 of its bytes (the SDK checks it). */
    private static ApiCall.Reply stored(byte[] bytes) throws Exception {
        ApiCall.Reply reply = ApiCall.Reply.ok(null);
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        reply.headers.put("ETag", "\"" + md5 + "\"");
        return reply;
    }

    /** 200 {RequestId, ImageCount} once the receipt's manifest and all its images are in; 202 while not; 404 before a manifest. */
    private ApiCall.Reply status(ApiCall call) throws Exception {
        String userId = call.user().id;
        JSONObject manifest = store.receiptManifests.get(call.param("requestId"));
        if (manifest == null || !manifest.optString("IdentityUserId").equals(userId)) {
            throw new ApiCall.ApiError(404, "No receipt was sent with this request id.");
        }
        JSONArray keys = manifest.getJSONArray("ImageKeys");
        int received = received(manifest);
        JSONObject reply = new JSONObject().put("RequestId", call.param("requestId")).put("ImageCount", received);
        return ApiCall.Reply.of(received == keys.length() ? 200 : 202, reply);
    }
}
