/*
 * Wraps each backend endpoint in a static method that chooses a URL, a request code and an
 * optional JSON body, then passes it through get, post, put or delete into send. send registers
 * the OkHttp call in pendingRequests and enqueues it; the callback reads the body, reports failed
 * or non-2xx requests through reportFailure, and deliver answers the listener only if the call is
 * still registered. The shared client and main-thread Handler are created lazily under the class
 * lock. Token helpers keep Firebase and access tokens in PreferencesStore, and several request
 * codes are shared by more than one endpoint.
 */
package app.net.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import app.giftcard.model.LoyaltyCard;
import app.giftcard.model.OrderLine;
import app.network.auth.AuthInterceptor;
import app.parse.ResponseDecoder;
import app.reward.model.Metrics;
import app.reward.model.Transaction;
import app.util.PreferencesStore;
import app.util.SnsNotifier;

import common.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's calls to its backend. Each call sends one HTTP request and answers its
 * ResponseListener with (body, requestCode, httpStatus) on the main thread; a request that never
 * reached the server answers with status 0 and an empty body. Every base URL comes from the one
 * "valterix.backend.url" setting (default http://127.0.0.1:8765), so no host is named here.
 * Request parameters travel as the JSON "data" query parameter encoded by ResponseDecoder, and
 * request bodies as JSON; the shared client adds the app, device and user headers.
 */
public class ApiClient {

    // Settings
    public static final String BACKEND_URL_SETTING = "valterix.backend.url";
    /**
     * Read by getSecureCipherKey on each call, unlike the URL, Stripe key and test mode values,
     * which are captured once when the class loads.
     */
    public static final String SECURE_KEY_SETTING = "valterix.secure.key";
    public static final String STRIPE_KEY_SETTING = "valterix.stripe.key";
    public static final String TEST_MODE_SETTING = "valterix.testmode";

    /**
     * Evaluated once at class load; trimSlash removes one trailing slash so that appending
     * "/prepaid/" or "/api/" yields a single slash between the parts.
     */
    public static final String backendUrl = trimSlash(System.getProperty(BACKEND_URL_SETTING, "http://127.0.0.1:8765"));

    /** Gateway services append their own "/name/" path to this. */
    public static String gatewayUrl = backendUrl;
    /** Retrofit base for the prepaid service, so it ends with '/'. */
    public static String prepaidUrl = backendUrl + "/prepaid/";
    /** PanelClient appends "/optionalpanels/v1/patron/". */
    public static String panelsUrl = backendUrl;

    public static final String stripePublishableKey = System.getProperty(STRIPE_KEY_SETTING, "pk_test_local");
    /**
     * parseBoolean gives true only for "true" in any letter case; any other value, including a
     * typo, means false.
     */
    public static final boolean isTestMode = Boolean.parseBoolean(System.getProperty(TEST_MODE_SETTING, "false"));

    // Keys shared with the backend and the rest of the app
    public static final String KEY_APP_ID = "appid";
    public static final String appIdParam = "AppId";
    public static final String cookieHeaderName = "Cookie";
    public static final String failuresKey = "failures";
    public static final String titleKey = "title";
    public static final String retryKey = "pushEnabled";

    /**
     * Returned by getAppId; getAppTags returns the tag below.
     */
    public static final String APP_ID = "valterix-android";
    public static final String APP_TAG = "sampleco";

    /**
     * Calls sent and not yet answered. A call removed from here (forceLogout clears it) is no
     * longer answered to its listener.
     */
    public static final List<Call> pendingRequests = Collections.synchronizedList(new ArrayList<Call>());

    /**
     * Media type of every body built by jsonBody, so each POST, PUT and body-bearing DELETE is
     * sent as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Null until getClient first runs; every request here goes through getClient, so all calls
     * share this one client and its interceptor.
     */
    public static OkHttpClient client;
    /**
     * Null until getMainHandler first runs; bound to the main looper so listener calls posted to
     * it run on the UI thread.
     */
    public static Handler mainHandler;

    public ApiClient() {
    }

    /**
     * Removes at most one trailing slash, so "a//" becomes "a/"; a null url throws
     * NullPointerException.
     */
    public static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Synchronized on the class so two threads asking at once cannot build two clients.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = AuthInterceptor.Companion.createOkHttpClient();
        }
        return client;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // ---------------------------------------------------------------- sending

    /**
     * Builds gatewayUrl + path, adding the "data" parameter when params is given.
     */
    public static String url(String base, String path, JSONObject params) {
        // For example url(gatewayUrl, "/api/Notifications", {"establishmentId":5}) gives
        // gatewayUrl + "/api/Notifications?data=" followed by the encoded JSON, appended as
        // encryptString returns it. A null params leaves the URL without a query.
        String url = base + path;
        if (params != null) {
            url = url + "?data=" + encryptString(params.toString());
        }
        return url;
    }

    /**
     * The verb helpers always deliver on the main thread; only a direct send call can choose
     * otherwise, as getAwsSignedUrl does.
     */
    public static void get(String url, int requestCode, ResponseListener listener) {
        send(new Request.Builder().url(url).get().build(), requestCode, listener, true);
    }

    /**
     * A null body is sent as "{}" by jsonBody.
     */
    public static void post(String url, JSONObject body, int requestCode, ResponseListener listener) {
        send(new Request.Builder().url(url).post(jsonBody(body)).build(), requestCode, listener, true);
    }

    public static void put(String url, JSONObject body, int requestCode, ResponseListener listener) {
        send(new Request.Builder().url(url).put(jsonBody(body)).build(), requestCode, listener, true);
    }

    public static void delete(String url, JSONObject body, int requestCode, ResponseListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        // Unlike post and put, a null body here gives a DELETE with no body at all rather than
        // "{}".
        if (body != null) {
            builder.delete(jsonBody(body));
        } else {
            builder.delete();
        }
        send(builder.build(), requestCode, listener, true);
    }

    public static RequestBody jsonBody(JSONObject body) {
        return RequestBody.create(body == null ? "{}" : body.toString(), JSON);
    }

    /**
     * Sends the request on the shared client. The reply goes to the listener on the main thread,
     * or on the client's thread when onMainThread is false.
     */
    public static void send(Request request, final int requestCode, final ResponseListener listener, final boolean onMainThread) {
        // The call is registered before enqueue, so even a reply arriving at once finds it in
        // pendingRequests when deliver checks.
        Call call = getClient().newCall(request);
        pendingRequests.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure such as no connection or a timeout: logged, reported with
                // the exception message, then delivered as status 0 with an empty body.
                Logger.debug("~ApiClient", request.url() + " failed: " + e.getMessage());
                reportFailure(request, requestCode, 0, e.getMessage());
                deliver(call, listener, "", requestCode, 0, onMainThread);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays "" when the response has no body, so listeners never receive a null body.
                String body = "";
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        // string() reads the whole body into memory before the listener sees it.
                        body = responseBody.string();
                    } catch (IOException e) {
                        // The connection broke off in the body: answered as a request that failed.
                        onFailure(call, e);
                        return;
                    }
                }
                response.close();
                // Any status outside 200 to 299 is reported with its body, yet still delivered
                // with the real status; each caller decides how to treat it.
                if (!response.isSuccessful()) reportFailure(request, requestCode, response.code(), body);
                deliver(call, listener, body, requestCode, response.code(), onMainThread);
            }
        });
    }

    /** A failed request goes to SnsNotifier; the report's own tracking request (63) is not reported again. */
    public static void reportFailure(Request request, int requestCode, int status, String response) {
        // Every other code is reported, including the tracking codes 60 to 62.
        if (requestCode != 63) {
            SnsNotifier.reportApiFailure(json("Url", request.url().toString(), "Method", request.method(),
                    "RequestCode", requestCode, "StatusCode", status, "Response", response));
        }
    }

    public static void deliver(Call call, final ResponseListener listener, final String body, final int requestCode,
                               final int status, boolean onMainThread) {
        // remove succeeds only once per registered call, so each call is answered at most once,
        // and a call cleared from the list beforehand has its reply dropped. A null listener still
        // unregisters the call.
        if (!pendingRequests.remove(call) || listener == null) {
            return;
        }
        if (onMainThread) {
            // The reply's values are captured in finals, so the posted lambda sees exactly this
            // reply's body, code and status.
            getMainHandler().post(() -> listener.onResponse(body, requestCode, status));
        } else {
            listener.onResponse(body, requestCode, status);
        }
    }

    /**
     * Builds a JSON object from alternating keys and values.
     */
    public static JSONObject json(Object... keysAndValues) {
        // Pairs are read two at a time, so json("a", 1, "b") gives {"a":1} and the unpaired
        // trailing key is ignored. A non-String key throws ClassCastException, which is not caught
        // here.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                // org.json's put removes the key for a null value, so a null value leaves its key
                // out; a JSONException, such as for a NaN double, ends the loop and drops the
                // remaining pairs.
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String segment(String value) {
        try {
            // URLEncoder writes spaces as "+", which in a path stays a literal plus, so each is
            // rewritten to "%20": "a b/c" becomes "a%20b%2Fc". A real "+" is already "%2B" and is
            // untouched. Null encodes as "", leaving an empty path segment.
            return URLEncoder.encode(value == null ? "" : value, "utf-8").replace("+", "%20");
        } catch (IOException e) {
            // UnsupportedEncodingException is the IOException caught here.
            return "";
        }
    }

    /**
     * api("MyPlaces") gives gatewayUrl + "/api/MyPlaces".
     */
    public static String api(String name) {
        return gatewayUrl + "/api/" + name;
    }

    // ---------------------------------------------------------------- encoding, app identity

    public static String encryptString(String plainText) {
        // A new ResponseDecoder with its default key on each call; encryptWithKey chooses the key
        // and decryptString decodes with the default one.
        return new ResponseDecoder().encode(plainText);
    }

    public static String encryptWithKey(String plainText, String key) {
        return new ResponseDecoder(key).encode(plainText);
    }

    public static String decryptString(String encodedText) {
        return new ResponseDecoder().decode(encodedText);
    }

    public static String getSecureCipherKey() {
        return System.getProperty(SECURE_KEY_SETTING, "valterix-local-secure-key");
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppTags() {
        return APP_TAG;
    }

    public static String stripWhitespace(String text) {
        // "\\s" matches spaces, tabs and line breaks; a null text is returned as null.
        return text == null ? null : text.replaceAll("\\s", "");
    }

    /**
     * Works only on HttpURLConnection, not on the OkHttp calls above, and must run before the
     * connection is opened: getRequestProperties throws IllegalStateException once connected.
     */
    public static void logRequestHeaders(HttpURLConnection connection) {
        for (Map.Entry<String, List<String>> header : connection.getRequestProperties().entrySet()) {
            Logger.debug("~ApiClient header", header.getKey() + ": " + header.getValue());
        }
    }

    // ---------------------------------------------------------------- tokens

    /**
     * Exchanges the signed-in user for an access token ({access_token, token_type, refresh_token,
     * expires_in}) and stores it before answering.
     */
    public static void fetchCurrentToken(final ResponseListener listener) {
        // Request code 95; the refresh token sent is whatever PreferencesStore holds when this is
        // called.
        post(gatewayUrl + "/authentication/token", json("grant_type", "firebase", "refresh_token", PreferencesStore.getRefreshToken()), 95,
                (body, code, status) -> {
                    // HTTP statuses have three digits, so this accepts 200 to 299: 202 passes,
                    // while 401 and the 0 of a failed request do not.
                    if (String.valueOf(status).startsWith("2")) {
                        // Saved before the caller's listener runs, so that listener can already
                        // read the new token from preferences.
                        PreferencesStore.saveAuthResponse(body);
                    }
                    if (listener != null) {
                        listener.onResponse(body, code, status);
                    }
                });
    }

    /**
     * True when the stored Cognito token has passed its expiry (a JWT exp, in seconds).
     */
    public static boolean isTokenExpiredInSeconds() {
        // Both sides are in seconds; an expiry equal to the current second already counts as
        // expired, and a stored 0 always does.
        return PreferencesStore.getCognitoTokenExpiry() <= System.currentTimeMillis() / 1000L;
    }

    /**
     * Blocking fetch of the Cognito token reply; the result is the body, or null on failure.
     */
    public static class FetchTokenTask extends AsyncTask<String, Void, String> {
        /**
         * Blocking execute on the AsyncTask's worker thread; it bypasses send and pendingRequests,
         * so its failures are neither reported nor cancellable through that list.
         */
        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder().url(gatewayUrl + "/authorizer/user/cognitotoken").get().build();
            try (Response response = getClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx reply or a missing body yields null, just as an IOException does.
                if (response.isSuccessful() && body != null) {
                    return body.string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The signed-in user's Firebase id token, cached in preferences until it expires. Waiting for a
     * fresh token is only done off the main thread; there the cached one is returned.
     */
    public static String fetchFirebaseToken(boolean forceRefresh) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // No signed-in user means no token, even when one is cached.
        if (user == null) {
            return null;
        }
        String cached = PreferencesStore.getJwtToken();
        boolean hasCached = cached != null && cached.length() > 0;
        // Without a forced refresh, a cached token whose exp has not yet passed is returned at
        // once with no network call.
        if (!forceRefresh && hasCached && !isJwtExpired(cached)) {
            return cached;
        }
        // Tasks.await throws when called on the main thread, so there the cached token is returned
        // even if expired or a refresh was asked for.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return hasCached ? cached : null;
        }
        try {
            // Waits up to 30 seconds; a timeout, task failure or interruption lands in the catch
            // and falls back to the cache.
            GetTokenResult result = Tasks.await(user.getIdToken(forceRefresh), 30, TimeUnit.SECONDS);
            String token = result.getToken();
            if (token != null) {
                PreferencesStore.setJwtToken(token);
                return token;
            }
        } catch (Exception e) {
            Logger.debug("~ApiClient", "Firebase token: " + e.getMessage());
        }
        return hasCached ? cached : null;
    }

    /**
     * Decodes the middle part of the JWT; "+" and "/" are mapped to the URL-safe alphabet and "="
     * padding removed, so either base64 form decodes.
     */
    public static boolean isJwtExpired(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length > 1) {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_').replace("=", "")), StandardCharsets.UTF_8);
                long exp = new JSONObject(payload).optLong("exp");
                // An exp of 100 is long past and gives true; a missing exp reads as 0 and gives
                // false.
                return exp > 0 && exp <= System.currentTimeMillis() / 1000L;
            }
        } catch (Exception e) {
            // A null token or an undecodable payload counts as expired.
            return true;
        }
        // A token without any "." is treated as not expired.
        return false;
    }

    /**
     * Run after sign-in, before the main screen opens: fetches the app's access token.
     */
    public static void prepareForMainScreen(Activity activity) {
        // The activity is not used; the reply is stored by fetchCurrentToken and no listener is
        // told.
        fetchCurrentToken(null);
    }

    // ---------------------------------------------------------------- tracking

    public static void trackEvent(String category, String action, ResponseListener listener) {
        // The four tracking calls use codes 60 to 63; the "Data" variants add the JSON object
        // under "Data".
        post(gatewayUrl + "/tracking/v1/events", json("Category", category, "Action", action), 60, listener);
    }

    public static void trackAppEvent(String category, String action, JSONObject data, ResponseListener listener) {
        post(gatewayUrl + "/tracking/v1/events", json("Category", category, "Action", action, "Data", data), 61, listener);
    }

    public static void trackPreLoginEvent(String category, String action, ResponseListener listener) {
        post(gatewayUrl + "/tracking/v1/events/prelogin", json("Category", category, "Action", action), 62, listener);
    }

    public static void trackPreLoginEventWithData(String category, String action, JSONObject data, ResponseListener listener) {
        post(gatewayUrl + "/tracking/v1/events/prelogin", json("Category", category, "Action", action, "Data", data), 63, listener);
    }

    // ---------------------------------------------------------------- panels

    public static void getFoyer(ResponseListener listener) {
        get(panelsUrl + "/optionalpanels/v1/foyer", 94, listener);
    }

    /**
     * The panel id is escaped as one path segment.
     */
    public static void getDalroRia(String panelId, ResponseListener listener) {
        get(panelsUrl + "/optionalpanels/v1/panel/" + segment(panelId), 91, listener);
    }

    /**
     * Latitude and longitude are inserted as PreferencesStore returns them, unescaped, between the
     * escaped screen name and business id.
     */
    public static void getDalroRiaPatron(String screenName, String businessId, ResponseListener listener) {
        get(panelsUrl + "/optionalpanels/v1/patron/" + segment(screenName) + "/" + PreferencesStore.getLatitude() + "/"
                + PreferencesStore.getLongitude() + "/" + segment(businessId), 68, listener);
    }

    /** Reply: {ScreenName, ScreenData, Title, Message}. */
    public static void redeemPromoCode(String promoCode, ResponseListener listener) {
        post(gatewayUrl + "/promocodes/v1/redeem", json("PromoCode", promoCode), 92, listener);
    }

    // ---------------------------------------------------------------- ribbons and prepaid balances

    public static void getRibbonsBalance(ResponseListener listener) {
        get(gatewayUrl + "/ribbons/v1/balance", 72, listener);
    }

    /**
     * BusinessId is taken from getLabel and Amount from getQuantity; the rate objects are added
     * only when present, so a null request leaves its key absent.
     */
    public static JSONObject transactionJson(Transaction transaction) {
        JSONObject json = json(
                "TransactionReference", transaction.getReference(),
                "AccountId", transaction.getAccountId(),
                "BusinessId", transaction.getLabel(),
                "Provider", transaction.getProvider(),
                "Type", transaction.getType(),
                "Amount", transaction.getQuantity(),
                "RewardThreshold", transaction.getRibbonBalance(),
                "BaseValue", transaction.getBaseValue(),
                "ExtraValue", transaction.getExtraValue(),
                "LowerLimit", transaction.getLowerLimit(),
                "UpperLimit", transaction.getUpperLimit(),
                "Enabled", transaction.isEnabled());
        try {
            if (transaction.getPrimaryRequest() != null) {
                json.put("PrimaryRates", metricsJson(transaction.getPrimaryRequest()));
            }
            if (transaction.getSecondaryRequest() != null) {
                json.put("SecondaryRates", metricsJson(transaction.getSecondaryRequest()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject metricsJson(Metrics metrics) {
        return json("AmountA", metrics.getAmountA(), "AmountB", metrics.getAmountB(), "AmountC", metrics.getAmountC(),
                "OffsetX", metrics.getOffsetX(), "OffsetY", metrics.getOffsetY(),
                "WeightO", metrics.getWeightO(), "WeightP", metrics.getWeightP());
    }

    /** 202 when accepted; then poll getPendingTransaction. */
    public static void postPendingTransactions(ResponseListener listener, Transaction transaction) {
        // The two prepaid variants below build the same body and differ only in base URL and
        // request code (79, 98).
        post(gatewayUrl + "/ribbons/v1/pendingtransactions", transactionJson(transaction), 73, listener);
    }

    /** 200 with the pending transaction once ready, 404 while it is not. */
    public static void getPendingTransaction(ResponseListener listener, Transaction transaction) {
        get(gatewayUrl + "/ribbons/v1/pendingtransactions/" + segment(transaction.getReference()), 74, listener);
    }

    /**
     * prepaidUrl already ends with '/', so these paths start without one.
     */
    public static void getValterixPrepaidBalance(ResponseListener listener) {
        get(prepaidUrl + "v1/valterixprepaid/balance", 78, listener);
    }

    public static void postValterixPrepaidPendingTransactions(ResponseListener listener, Transaction transaction) {
        post(prepaidUrl + "v1/valterixprepaid/pendingtransactions", transactionJson(transaction), 79, listener);
    }

    public static void getValterixPrepaidPendingTransaction(ResponseListener listener, Transaction transaction) {
        get(prepaidUrl + "v1/valterixprepaid/pendingtransactions/" + segment(transaction.getReference()), 80, listener);
    }

    public static void getPrepaidTotalBalance(String businessId, ResponseListener listener) {
        get(prepaidUrl + "v1/businessprepaid/" + segment(businessId) + "/balance", 97, listener);
    }

    public static void postPrepaidPendingTransaction(ResponseListener listener, Transaction transaction) {
        post(prepaidUrl + "v1/businessprepaid/pendingtransactions", transactionJson(transaction), 98, listener);
    }

    public static void getPrepaidPendingTransaction(ResponseListener listener, Transaction transaction) {
        get(prepaidUrl + "v1/businessprepaid/pendingtransactions/" + segment(transaction.getReference()), 99, listener);
    }

    /**
     * The listener is null, so deliver drops the reply after unregistering the call; a failure is
     * still reported.
     */
    public static void cancelPendingTransaction(String businessId, String pendingTransactionId, int amount, String reason, JSONObject eventData) {
        post(gatewayUrl + "/ribbons/v1/pendingtransactions/cancel", json("BusinessId", businessId,
                "PendingTransactionId", pendingTransactionId, "Amount", amount, "Reason", reason, "EventData", eventData), 105, null);
    }

    // ---------------------------------------------------------------- loyalty cards

    /** Reply: {Items:[card]}. */
    public static void getLoyaltyCards(ResponseListener listener) {
        get(gatewayUrl + "/loyaltycards/v1/cards", 52, listener);
    }

    /**
     * Round-trips card.toJson() through a JSONObject; unparseable text gives an empty object, so
     * "{}" is sent.
     */
    public static JSONObject cardJson(LoyaltyCard card) {
        try {
            return new JSONObject(card.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static void updateLoyaltyCard(LoyaltyCard card, ResponseListener listener) {
        put(gatewayUrl + "/loyaltycards/v1/cards/" + segment(card.getCardId()), cardJson(card), 53, listener);
    }

    public static void createLoyaltyCard(LoyaltyCard card, ResponseListener listener) {
        post(gatewayUrl + "/loyaltycards/v1/cards", cardJson(card), 54, listener);
    }

    public static void deleteLoyaltyCard(String cardId, ResponseListener listener) {
        // A bodiless DELETE, since the body argument is null.
        delete(gatewayUrl + "/loyaltycards/v1/cards/" + segment(cardId), null, 55, listener);
    }

    public static void scanLoyaltyCard(String cardId, ResponseListener listener) {
        // Sends an empty JSON object as the POST body.
        post(gatewayUrl + "/loyaltycards/v1/cards/" + segment(cardId) + "/scan", new JSONObject(), 56, listener);
    }

    /** Body: {"CardOrders":{cardId:rank}}. */
    public static void updateLoyaltyCardOrder(JSONObject cardOrders, ResponseListener listener) {
        // The caller's object is sent as the whole body, so it must already hold the "CardOrders"
        // wrapper.
        put(gatewayUrl + "/loyaltycards/v1/cards/order", cardOrders, 67, listener);
    }

    /** Reply: a bare array of card types. */
    public static void getLoyaltyCardTypes(ResponseListener listener) {
        get(gatewayUrl + "/loyaltycards/v1/cardtypes", 69, listener);
    }

    /**
     * Reply: [{awssignedurl}], the URL to PUT the image to. The caller waits for this reply on its
     * own thread and uploads from the listener, so the listener runs on the client's thread.
     */
    public static void getAwsSignedUrl(String bucket, String objectKey, String contentMd5, ResponseListener listener) {
        // Goes straight to send with onMainThread false, so the listener runs on OkHttp's callback
        // thread and must not touch views.
        send(new Request.Builder().url(url(gatewayUrl, "/storage/v1/signedurl",
                json("Bucket", bucket, "Key", objectKey, "ContentMD5", contentMd5))).get().build(), 57, listener, false);
    }

    // ---------------------------------------------------------------- gift cards

    /** Reply: array of gift card tokens. */
    public static void getGiftCardTokens(ResponseListener listener) {
        get(gatewayUrl + "/giftcards/v1/tokens", 71, listener);
    }

    public static void updateGiftCardBalance(String giftCardTokenId, int balanceInCents, ResponseListener listener) {
        // The balance is sent in cents as EstimatedBalance.
        put(gatewayUrl + "/giftcards/v1/tokens/" + segment(giftCardTokenId) + "/balance", json("EstimatedBalance", balanceInCents), 77, listener);
    }

    /** 200 with the gift card, 204 with {Title, Message, ScreenRedirect}. */
    public static void getGiftCard(String giftCardId, ResponseListener listener) {
        get(gatewayUrl + "/giftcards/v1/giftcards/" + segment(giftCardId), 93, listener);
    }

    // ---------------------------------------------------------------- passcode

    public static void setPasscode(String passcode, ResponseListener listener) {
        // POST with code 64 here, PUT with 65 in postPasscode and a bodiless DELETE with 66 in
        // deletePasscode, all on the same path.
        post(gatewayUrl + "/users/passcode", json("Passcode", passcode), 64, listener);
    }

    public static void postPasscode(String passcode, ResponseListener listener) {
        put(gatewayUrl + "/users/passcode", json("Passcode", passcode), 65, listener);
    }

    public static void deletePasscode(ResponseListener listener) {
        delete(gatewayUrl + "/users/passcode", null, 66, listener);
    }

    // ---------------------------------------------------------------- places and merchant programs ({success, msg, results})

    public static void getMyPlaces(ResponseListener listener) {
        get(api("MyPlaces"), 7, listener);
    }

    /**
     * The caller picks the request code, unlike the other merchant program calls.
     */
    public static void getMerchantProgramPatron(long establishmentId, ResponseListener listener, int requestCode) {
        get(url(gatewayUrl, "/api/MerchantProgramPatron", json("establishmentId", establishmentId)), requestCode, listener);
    }

    public static void getMerchantProgramRewards(long establishmentId, ResponseListener listener) {
        get(url(gatewayUrl, "/api/MerchantProgramRewards", json("establishmentId", establishmentId)), 9, listener);
    }

    public static void getTermsAndConditions(int couponId, ResponseListener listener) {
        get(url(gatewayUrl, "/api/TermsAndConditions", json("couponId", couponId)), 10, listener);
    }

    /**
     * Uses code 11, the same as the PUT in updateRedeemReward.
     */
    public static void redeemReward(JSONObject reward, ResponseListener listener) {
        post(api("RedeemReward"), reward, 11, listener);
    }

    public static void updateRedeemReward(JSONObject reward, ResponseListener listener) {
        put(api("RedeemReward"), reward, 11, listener);
    }

    public static void getPatronQrcodeList(ResponseListener listener) {
        get(api("PatronQrCodes"), 24, listener);
    }

    /** An empty msg in the reply confirms the merge. */
    public static void mergeCard(String qrCode, ResponseListener listener) {
        // Request code 3; syncCardMerges below sends the same body with code 4.
        post(api("MergeCard"), json("qrcode", qrCode), 3, listener);
    }

    public static void syncCardMerges(String qrCode, ResponseListener listener) {
        post(api("SyncCardMerges"), json("qrcode", qrCode), 4, listener);
    }

    public static void mergeThirdPartyCode(String code, ResponseListener listener) {
        post(api("MergeThirdPartyCode"), json("code", code), 89, listener);
    }

    /**
     * The caller picks the request code and builds the whole scan body.
     */
    public static void scanQrCode(JSONObject scan, ResponseListener listener, int requestCode) {
        post(api("ScanQrCode"), scan, requestCode, listener);
    }

    /**
     * The account id travels in the encoded data parameter, not in the path.
     */
    public static void getPayWithValterixData(long accountId, ResponseListener listener) {
        get(url(gatewayUrl, "/api/PayWithValterix", json("accountId", accountId)), 46, listener);
    }

    public static void topUpPrepaidCredit(JSONObject topUp, ResponseListener listener) {
        post(api("TopUpPrepaidCredit"), topUp, 43, listener);
    }

    // ---------------------------------------------------------------- ordering ({success, msg, results})

    public static void getMerchantMenu(long establishmentId, ResponseListener listener) {
        get(url(gatewayUrl, "/api/MerchantMenu", json("establishmentId", establishmentId)), 16, listener);
    }

    public static void getMerchantMenuItems(long itemId, ResponseListener listener) {
        get(url(gatewayUrl, "/api/MerchantMenuItems", json("itemId", itemId)), 17, listener);
    }

    /** An empty msg in the reply means the order went through. */
    public static void postMerchantOrders(JSONObject order, ResponseListener listener) {
        // Request code 18; the order JSON is sent unchanged as the body.
        post(api("MerchantOrders"), order, 18, listener);
    }

    public static void getMerchantOrdersInProgress(long establishmentId, ResponseListener listener) {
        get(url(gatewayUrl, "/api/MerchantOrdersInProgress", json("establishmentId", establishmentId)), 19, listener);
    }

    public static void getOrderHistory(ResponseListener listener) {
        get(api("OrderHistory"), 25, listener);
    }

    /**
     * The order key is sent under "orderId", in the data parameter here and in the body in
     * sendOrderInvoice.
     */
    public static void getOrderHistoryItemDetails(long orderKey, ResponseListener listener) {
        get(url(gatewayUrl, "/api/OrderHistoryItemDetails", json("orderId", orderKey)), 26, listener);
    }

    public static void sendOrderInvoice(long orderKey, ResponseListener listener) {
        post(api("SendOrderInvoice"), json("orderId", orderKey), 27, listener);
    }

    // ---------------------------------------------------------------- notice board ({success, msg, results})

    public static void getNotificationToggle(JSONObject params, ResponseListener listener) {
        get(url(gatewayUrl, "/api/NotificationToggle", params), 28, listener);
    }

    /**
     * Codes 28 to 31 cover the notice board: 28 and 29 read, 30 and 31 update.
     */
    public static void getNotifications(long establishmentId, ResponseListener listener) {
        get(url(gatewayUrl, "/api/Notifications", json("establishmentId", establishmentId)), 29, listener);
    }

    /** Marks the notifications in "nid" as seen. */
    public static void putNotifications(JSONObject seen, ResponseListener listener) {
        // Request code 30.
        put(api("Notifications"), seen, 30, listener);
    }

    public static void updateNotificationSettings(JSONObject settings, ResponseListener listener) {
        put(api("NotificationToggle"), settings, 31, listener);
    }

    // ---------------------------------------------------------------- payment cards

    /** Reply: [{ServiceProvider, PaymentServiceCustomerId, CreditCards:[...]}]. */
    public static void getCreditCards(ResponseListener listener) {
        get(gatewayUrl + "/paymentgatewayapi/v1/cards", 21, listener);
    }

    /** 202 when the card was accepted. */
    public static void addStripeCard(String token, String paymentToken, ResponseListener listener) {
        // ServiceProvider 1 here, 2 in addPinPaymentCard and 3 in addBraintreeCard; all three use
        // request code 20, so a listener cannot tell them apart by code.
        post(gatewayUrl + "/paymentgatewayapi/v1/cards", json("ServiceProvider", 1, "Token", token, "PaymentToken", paymentToken), 20, listener);
    }

    public static void addPinPaymentCard(String token, String paymentToken, ResponseListener listener) {
        post(gatewayUrl + "/paymentgatewayapi/v1/cards", json("ServiceProvider", 2, "Token", token, "PaymentToken", paymentToken), 20, listener);
    }

    public static void addBraintreeCard(String nonce, String paymentToken, ResponseListener listener) {
        post(gatewayUrl + "/paymentgatewayapi/v1/cards", json("ServiceProvider", 3, "Token", nonce, "PaymentToken", paymentToken), 20, listener);
    }

    /** The card as PreferencesStore maps it: quantity is the provider, currency the nonce. */
    public static void deleteCreditCard(OrderLine card, ResponseListener listener) {
        // A DELETE with a JSON body, so delete() takes its body branch.
        delete(gatewayUrl + "/paymentgatewayapi/v1/cards", json("ServiceProvider", card.getQuantity(),
                "PaymentMethodNonce", card.getCurrency(), "PaymentServiceCustomerId", card.getProductCode()), 34, listener);
    }

    public static void setDefaultCreditCard(int serviceProvider, String paymentMethodNonce, ResponseListener listener) {
        // Request code 109.
        put(gatewayUrl + "/paymentgatewayapi/v1/cards/default", json("ServiceProvider", serviceProvider,
                "PaymentMethodNonce", paymentMethodNonce), 109, listener);
    }

    // ---------------------------------------------------------------- Valterix Pay

    public static String payUrl(String path) {
        // Each Valterix Pay path is appended after the pay API prefix, so payUrl("transactions")
        // ends in "/v1/transactions".
        return gatewayUrl + "/samplecopayapi/v1/" + path;
    }

    /** Reply: array of pay transactions. */
    public static void getPayTransactions(ResponseListener listener) {
        get(payUrl("transactions"), 44, listener);
    }

    /**
     * Request code 108; the id is escaped as a path segment.
     */
    public static void getValterixPayTransaction(String transactionId, ResponseListener listener) {
        get(payUrl("transactions/" + segment(transactionId)), 108, listener);
    }

    /**
     * Request code 84.
     */
    public static void getBusinessSummary(String businessId, ResponseListener listener) {
        get(payUrl("business/" + segment(businessId)), 84, listener);
    }

    /** 200 with the config; another 2xx when the business takes no payments. */
    public static void getValterixPayConfig(String businessId, ResponseListener listener) {
        get(payUrl("config/" + segment(businessId)), 101, listener);
    }

    /**
     * Both ids travel in the encoded data parameter rather than in the path.
     */
    public static void getTerminalPendingStatus(String paymentTransactionId, String transactionId, ResponseListener listener) {
        get(url(gatewayUrl, "/samplecopayapi/v1/terminal/status",
                json("PaymentTransactionId", paymentTransactionId, "TransactionId", transactionId)), 103, listener);
    }

    /** Amounts in cents; 2xx when paid, with RibbonsEarned. */
    public static void postAutoPayments(JSONObject payment, ResponseListener listener) {
        // Request code 100; the payment JSON is sent as built by the caller.
        post(payUrl("autopayments"), payment, 100, listener);
    }

    /** Reply: {Status}. */
    public static void getOrder(String transactionId, ResponseListener listener) {
        get(payUrl("orders/" + segment(transactionId)), 104, listener);
    }

    /**
     * Shares request code 104 with getOrder, and BusinessId is filled from the establishmentName
     * argument.
     */
    public static void getOrderAheadStatus(String establishmentName, ResponseListener listener) {
        get(url(gatewayUrl, "/samplecopayapi/v1/orders/status", json("BusinessId", establishmentName)), 104, listener);
    }

    // ---------------------------------------------------------------- receipts

    /** 200 once the receipt is read; another 2xx while it is still being read. */
    public static void getReceiptScanning(ResponseListener listener, String requestId) {
        get(gatewayUrl + "/receipts/v1/scanning/" + segment(requestId), 106, listener);
    }
}
