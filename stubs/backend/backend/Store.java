// Local replacement of the app's backend server, for tests and local runs: the in-memory state
// (users with their devices, ribbons, loyalty cards, places and tags; issued refresh tokens;
// one-time codes; tracking events; panels). Guarded by LocalBackend, which runs each request and
// each seeding call while holding this object's lock.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class Store {

    static final class User {
        final String id;
        String firebaseId;
        /** False for an account made before Firebase sign-in; the app then migrates it with a custom token. */
        boolean migrated = true;
        /** The profile as the app reads it (account.profile.UserProfile keys). */
        JSONObject profile = new JSONObject();
        String cognitoIdentityId;
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
        final List<JSONObject> ribbons = new ArrayList<>();
        final Set<String> profileItemsRewarded = new HashSet<>();
        final List<JSONObject> loyaltyCards = new ArrayList<>();
        final List<JSONObject> places = new ArrayList<>();
        final List<String> activeTags = new ArrayList<>();

        User(String id) {
            this.id = id;
        }

        long ribbonBalance() {
            long total = 0;
            for (JSONObject entry : ribbons) {
                total += entry.optLong("Amount");
            }
            return total;
        }
    }

    static final class Panel {
        final String screen;
        /** Empty when the panel shows for every business. */
        final String businessId;
        final JSONObject json;

        Panel(String screen, String businessId, JSONObject json) {
            this.screen = screen;
            this.businessId = businessId == null ? "" : businessId;
            this.json = json;
        }
    }

    static final class Otp {
        final String code;
        final String message;
        final long expiresAt;

        Otp(String code, String message, long expiresAt) {
            this.code = code;
            this.message = message;
            this.expiresAt = expiresAt;
        }
    }

    /** Ribbons offered for each profile item (keys of the app's ProfileScores). */
    static Map<String, Integer> defaultProfileRibbons() {
        Map<String, Integer> table = new LinkedHashMap<>();
        table.put("Name", 500);
        table.put("DOB", 500);
        table.put("Instagram", 500);
        table.put("Mobile", 750);
        table.put("OTP", 750);
        table.put("StartingBalance", 1000);
        table.put("HomePostCode", 500);
        table.put("WorkPostCode", 500);
        return table;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final List<JSONObject> events = new ArrayList<>();
    final List<Panel> panels = new ArrayList<>();
    final Map<String, Integer> profileRibbons = defaultProfileRibbons();
    private long nextUserId = 100001;

    User newUser() {
        User user = new User(String.valueOf(nextUserId++));
        users.put(user.id, user);
        return user;
    }

    User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** The user a seeding or inspection endpoint names, or 404. */
    User existingUser(String userId) throws ApiCall.ApiError {
        User user = user(userId);
        if (user == null) {
            throw new ApiCall.ApiError(404, "No such user.");
        }
        return user;
    }

    User userByFirebaseId(String firebaseId) {
        if (firebaseId == null || firebaseId.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (firebaseId.equals(user.firebaseId)) {
                return user;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        if (email == null || email.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (email.equalsIgnoreCase(user.profile.optString("Email"))) {
                return user;
            }
        }
        return null;
    }

    void addRibbons(User user, long amount, String reason) {
        JSONObject entry = new JSONObject();
        put(entry, "Amount", amount);
        put(entry, "Reason", reason);
        put(entry, "Date", timestamp(System.currentTimeMillis()));
        user.ribbons.add(entry);
    }

    /** Custom claims the app finds in an id token of a user known here: UserId, role, IsMigrated. */
    JSONObject claims(User user) {
        JSONObject claims = new JSONObject();
        put(claims, "UserId", user.id);
        put(claims, "role", new org.json.JSONArray().put("Patron"));
        put(claims, "IsMigrated", user.migrated);
        return claims;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    void clear() {
        users.clear();
        refreshTokens.clear();
        otps.clear();
        events.clear();
        panels.clear();
        promoCodes.clear();
        notices.clear(); seenNotices.clear(); noticeFlags.clear();
        sentReceipts.clear();
        topUpOffers.clear();
        merchants.clear();
        payMerchants.clear();
        profileRibbons.clear();
        profileRibbons.putAll(defaultProfileRibbons());
        nextUserId = 100001;
        scanning.clear();
        giftCardOffers.clear();
    }

    static String timestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (UTC); -1 when the text is not such a time. */
    static long parseTimestamp(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /** Each user's payment passcode (PasscodeHandlers); a reset drops the users, and with them their entries. */
    final Map<User, String> passcodes = new java.util.WeakHashMap<>();

    /** Loyalty card types offered when adding a card (LoyaltyHandlers); element 0 is "Other". */
    final List<JSONObject> loyaltyCardTypes = LoyaltyHandlers.defaultCardTypes();
    /** Uploaded images by "bucket/key", and the Content-MD5 each signed upload URL was issued for (LoyaltyHandlers). */
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, String> signedUploads = new HashMap<>();

    /** Receipt manifests by request id, each with the Bucket its images went to (ReceiptHandlers). */
    final Map<String, JSONObject> receiptManifests = new HashMap<>();

    /** Promo codes by upper-case code, each {PromoCode, ScreenName, ScreenData, Title, Message} (PromoCodeHandlers). */
    final Map<String, JSONObject> promoCodes = new HashMap<>();

    /** Notices by establishment id, each {nid, msgti, msgsince, msg, msglng, ofrexp, TitleJson, DescriptionJson}; the
     * "userId/nid" of the notices each user has seen; each "userId/establishmentId" notification flag (NoticeHandlers). */
    final Map<Long, List<JSONObject>> notices = new HashMap<>();
    final Set<String> seenNotices = new HashSet<>();
    final Map<String, Boolean> noticeFlags = new HashMap<>();
    long nextNoticeId = 1;
    /** Merchant QR codes, member cards, and each user's scans, patron QR codes and third-party codes (ScanHandlers). */
    final ScanHandlers.State scanning = new ScanHandlers.State();
    /** Each user's gift cards, Valterix prepaid balance and business prepaids (PrepaidHandlers). */
    final Map<User, PrepaidHandlers.Wallet> wallets = new java.util.WeakHashMap<>();
    /** Each user's saved payment cards, and the card PaymentMethods made by the Stripe API replacement, by id (PaymentHandlers). */
    final Map<User, PaymentHandlers.Account> paymentAccounts = new java.util.WeakHashMap<>();
    final Map<String, JSONObject> stripePaymentMethods = new HashMap<>();
    /** Each user's Valterix Pay payments, and the receipt e-mails sent (PayHandlers). */
    final Map<User, List<JSONObject>> payTransactions = new java.util.WeakHashMap<>();
    final List<JSONObject> sentReceipts = new ArrayList<>();
    /** Prepaid top-up offers by business account id (PrepaidHandlers). */
    final Map<String, PrepaidHandlers.TopUpOffer> topUpOffers = new HashMap<>();
    /** Merchants by establishment id as seeded, with menu, fees and rewards (MerchantHandlers); a reset drops them. */
    final Map<Long, JSONObject> merchants = new LinkedHashMap<>();
    /** Each user's {Points, Credit} per merchant (MerchantHandlers) and orders (OrderHandlers); entries go with their users. */
    final Map<User, Map<Long, JSONObject>> patrons = new java.util.WeakHashMap<>();
    final Map<User, List<JSONObject>> orders = new java.util.WeakHashMap<>();
    int orderCount;
    /** Merchants taking Valterix Pay, with their payment requests, by business id (MerchantPayHandlers). */
    final Map<String, MerchantPayHandlers.Merchant> payMerchants = new LinkedHashMap<>();
    /** Gift-card offers by id, and each user's pending transactions (GiftCardOfferHandlers). */
    final Map<String, JSONObject> giftCardOffers = new HashMap<>();
    final Map<User, List<JSONObject>> pendingTransactions = new java.util.WeakHashMap<>();
}
