// Local replacement of the app's backend server, for tests and local runs: loyalty cards (create,
// update, delete, order, scans), the card types offered when adding one, and the image storage
// the card photos go to (a signed upload URL per object, then a PUT of the bytes, served by GET).
package backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoyaltyHandlers {
    private final Store store;

    LoyaltyHandlers(Store store) {
        this.store = store;
    }

    static List<JSONObject> defaultCardTypes() {
        List<JSONObject> types = new ArrayList<>();
        String[][] rows = {{"0", "Other", "#7F8C8D", "false", "other"}, {"1", "Flybuys", "#0055A5", "true", "flybuys"},
                {"2", "Woolworths", "#178841", "true", "woolworths"}, {"3", "Qantas Frequent Flyer", "#E40000", "false", "qantas"}};
        for (String[] row : rows) {
            JSONObject type = new JSONObject();
            Store.put(type, "Id", row[0]);
            Store.put(type, "CardType", row[1]);
            Store.put(type, "Color", row[2]);
            Store.put(type, "IsFrequent", Boolean.parseBoolean(row[3]));
            Store.put(type, "Descriptor", row[4]);
            Store.put(type, "WebViewConfig", new JSONArray());
            types.add(type);
        }
        return types;
    }

    void register(LocalBackend backend) {
        backend.route("GET", "/loyaltycards/v1/cardtypes", call -> ApiCall.Reply.ok(new JSONArray(store.loyaltyCardTypes)));
        backend.route("PUT", "/loyaltycards/v1/cards/order", this::order);
        backend.route("POST", "/loyaltycards/v1/cards", this::create);
        backend.route("PUT", "/loyaltycards/v1/cards/{id}", this::update);
        backend.route("DELETE", "/loyaltycards/v1/cards/{id}", call -> {
            List<JSONObject> cards = call.user().loyaltyCards;
            cards.remove(card(call));
            return ApiCall.Reply.ok(new JSONObject().put("Items", new JSONArray(cards)));
        });
        backend.route("POST", "/loyaltycards/v1/cards/{id}/scan", call -> {
            JSONObject card = card(call);
            Store.put(card, "ScanCount", card.optInt("ScanCount") + 1);
            return ApiCall.Reply.ok(card);
        });
        backend.route("GET", "/storage/v1/signedurl", this::signedUrl);
        backend.route("PUT", "/s3/{bucket}/{folder}/{owner}/{file}", this::upload);
        backend.route("GET", "/s3/{bucket}/{folder}/{owner}/{file}", call -> {
            byte[] image = store.images.get(objectPath(call));
            if (image == null) {
                throw new ApiCall.ApiError(404, "No such image.");
            }
            ApiCall.Reply reply = ApiCall.Reply.ok(null);
            reply.bytes = image;
            return reply;
        });
    }

    private JSONObject card(ApiCall call) throws ApiCall.ApiError {
        for (JSONObject card : call.user().loyaltyCards) {
            if (card.optString("CardId").equals(call.param("id"))) {
                return card;
            }
        }
        throw new ApiCall.ApiError(404, "No such loyalty card.");
    }

    private ApiCall.Reply create(ApiCall call) throws Exception {
        JSONObject card = Store.copy(call.body());
        call.required(card, "Name", "Please enter a card name.");
        Store.put(card, "CardId", store.newToken());
        // The app names a card's type by its CardTypeId (none for "Other"): the card gets that type's name and colour.
        for (JSONObject type : store.loyaltyCardTypes) {
            if (!card.has("CardType") && type.optString("Id").equals(card.optString("CardTypeId", "0"))) {
                Store.put(card, "CardType", type.optString("CardType"));
                Store.put(card, "Color", type.optString("Color"));
            }
        }
        call.user().loyaltyCards.add(card);
        return ApiCall.Reply.ok(card);
    }

    private ApiCall.Reply update(ApiCall call) throws Exception {
        JSONObject card = card(call);
        JSONObject body = call.body();
        call.required(body, "Name", "Please enter a card name.");
        for (String key : Store.keys(body)) {
            if (!key.equals("CardId")) {
                Store.put(card, key, body.opt(key));
            }
        }
        return ApiCall.Reply.ok(card);
    }

    /** Body {"CardOrders":{cardId:rank}}: the cards are sorted by rank, unranked ones last. */
    private ApiCall.Reply order(ApiCall call) throws Exception {
        JSONObject ranks = call.body().optJSONObject("CardOrders");
        if (ranks == null) {
            throw new ApiCall.ApiError(400, "CardOrders is required.");
        }
        List<JSONObject> cards = call.user().loyaltyCards;
        cards.sort(Comparator.comparingInt(card -> ranks.optInt(card.optString("CardId"), Integer.MAX_VALUE)));
        return ApiCall.Reply.ok(new JSONObject().put("Items", new JSONArray(cards)));
    }

    /** Data {Bucket, Key, ContentMD5}: [{awssignedurl}], a URL that takes one PUT of bytes with that MD5. */
    private ApiCall.Reply signedUrl(ApiCall call) throws Exception {
        call.user();
        String bucket = call.param("Bucket");
        String key = call.param("Key");
        String md5 = call.param("ContentMD5");
        if (bucket.isEmpty() || key.split("/").length != 3 || md5.isEmpty()) {
            throw new ApiCall.ApiError(400, "Bucket, Key (folder/owner/file) and ContentMD5 are required.");
        }
        String signature = store.newToken();
        store.signedUploads.put(bucket + "/" + key + "?" + signature, md5);
        String url = "http://" + call.header("Host") + "/s3/" + bucket + "/" + key + "?signature=" + signature;
        return ApiCall.Reply.ok(new JSONArray().put(new JSONObject().put("awssignedurl", url)));
    }

    private ApiCall.Reply upload(ApiCall call) throws Exception {
        String path = objectPath(call);
        // Removing the entry lets each signed URL take only one PUT, and the URL never expires. An
        // Amazon S3 presigned URL differs: it can be used again and again until its expiry time
        // has passed.
        String md5 = store.signedUploads.remove(path + "?" + call.param("signature"));
        if (md5 == null) {
            throw new ApiCall.ApiError(403, "The upload URL is not valid.");
        }
        String sent = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(call.bytes));
        if (!md5.equals(call.header("Content-MD5")) || !md5.equals(sent)) {
            throw new ApiCall.ApiError(400, "The content does not match its Content-MD5.");
        }
        store.images.put(path, call.bytes);
        return ApiCall.Reply.ok(null);
    }

    private static String objectPath(ApiCall call) {
        return call.param("bucket") + "/" + call.param("folder") + "/" + call.param("owner") + "/" + call.param("file");
    }
}
