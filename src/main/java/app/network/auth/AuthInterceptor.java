/*
 * Rewrites each call passing through it: it rebuilds the query string with app and device fields,
 * adds bearer and identity headers, and on a 400 or 401 logs the URL and body before handing back
 * a readable copy of the response. The nested factory builds one Retrofit per backend path the
 * first time it is asked for. It caches each one in a public static field, reading and writing it
 * through the static getters and setters. Each client it builds runs an HTTP logger first and then
 * this interceptor, so the logged request line shows the URL before the rewrite.
 */
package app.network.auth;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.net.api.ApiClient;
import app.parse.ResponseDecoder;
import account.profile.UserProfile;
import app.util.PreferencesStore;
import app.util.UiUtils;

import common.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthInterceptor implements Interceptor {

    /**
     * Cached Retrofit instances, one per base URL; each stays null until its factory getter first
     * runs (or initAuthenticationService, for authenticationService), and every later call returns
     * the same object.
     */
    public static Retrofit baseService;
    public static Retrofit usersService;
    public static Retrofit authenticationService;
    public static Retrofit payService;
    public static Retrofit paymentGatewayService;
    public static Retrofit paymentGtwayService;
    public static Retrofit userDevicesService;
    public static Retrofit rootService;
    public static Retrofit authorizerService;

    /**
     * Single factory instance behind the static initAuthenticationService; the null argument only
     * selects the delegating constructor.
     */
    public static final RetrofitFactory Companion = new RetrofitFactory(null);

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The rewritten URL; each branch of the query check sets it, and both header branches
        // below use it in place of the original URL.
        HttpUrl organisedRequest;
        HttpUrl request = chain.request().url();
        // query() is null only when the URL has no '?'; a bare '?' gives an empty string, which
        // takes the first branch with no data parameter.
        String queryParams = request.query();
        // A request that already has a query gets its "data" parameter re-encrypted; one without gets plain parameters.
        if (queryParams != null) {
            String dataStr = request.queryParameter("data");
            JSONObject jsonData;
            // A missing or empty data parameter starts from an empty object, so the four app
            // fields below are still sent.
            if (dataStr == null || dataStr.length() == 0) {
                jsonData = new JSONObject();
            } else {
                // If decoding yields null, or text that is not a JSON object, the incoming fields
                // are dropped and only the four app fields go out.
                String decryptedData = new ResponseDecoder().decode(dataStr);
                if (decryptedData != null) {
                    try {
                        jsonData = new JSONObject(decryptedData);
                    } catch (Exception parseError) {
                        jsonData = new JSONObject();
                    }
                } else {
                    jsonData = new JSONObject();
                }
            }
            try {
                // put replaces keys of the same name, so these values win over any the caller
                // sent; a JSONException is thrown on unchecked via rethrow because intercept may
                // only declare IOException.
                jsonData.put(ApiClient.KEY_APP_ID, ApiClient.getAppId());
                jsonData.put(MainScreenActivity.KEY_APP_TAG, ApiClient.getAppTags());
                jsonData.put(MainScreenActivity.KEY_UDID, ValterixApplication.getAndroidId());
                jsonData.put(MainScreenActivity.KEY_AVAILABLE, UiUtils.getAppVersionName());
            } catch (JSONException jsonError) {
                throw rethrow(jsonError);
            }
            String url = request.toString();
            // The two OTP endpoints are matched by substring anywhere in the full URL, query
            // included, and are encoded with the separate cipher key; every other URL uses
            // encryptString.
            if (url.contains("api/MobileAuthSendOtp") || url.contains("api/MobileAuthVerifyOtp")) {
                dataStr = ApiClient.encryptWithKey(jsonData.toString(), ApiClient.getSecureCipherKey());
            } else {
                dataStr = ApiClient.encryptString(jsonData.toString());
            }
            // Removing before adding keeps exactly one data parameter and moves it to the end,
            // leaving other parameters in place: ?data=X&page=2 becomes ?page=2&data=Y, with Y the
            // encoding of X's decoded fields plus the app fields.
            organisedRequest = request.newBuilder().removeAllQueryParameters("data").addQueryParameter("data", dataStr).build();
        } else {
            // Values are joined as they are because encodedQuery below takes them as already
            // encoded; only the device name goes through URLEncoder, so a name like My Phone is
            // sent as My+Phone. UnsupportedEncodingException from encode is an IOException, which
            // intercept declares.
            String encryptedData = MainScreenActivity.KEY_APP_TAG + "=sampleco" +
                    "&" + ApiClient.KEY_APP_ID + "=" + ApiClient.getAppId()
                    + "&" + MainScreenActivity.KEY_UDID + "=" + ValterixApplication.getAndroidId()
                    + "&" + MainScreenActivity.KEY_AVAILABLE + "=" + UiUtils.getAppVersionName()
                    + "&" + MainScreenActivity.KEY_FOR_PLATFORM + "= android"
                    + "&" + MainScreenActivity.KEY_MODEL + "= " + URLEncoder.encode(UiUtils.getDeviceName(), "utf-8")
                    + "&" + MainScreenActivity.KEY_FOR_LATITUDE + "= " + ValterixApplication.savedDoubleFirst
                    + "&" + MainScreenActivity.KEY_FOR_LONGITUDE + "= " + ValterixApplication.savedDoubleSecond;

            // encodedQuery replaces the whole query, which is empty here because this branch runs
            // only when the URL had none.
            organisedRequest = request.newBuilder().encodedQuery(encryptedData).build();
        }
        Request authenticatedRequest;

        // A signed-in Firebase user gets the token from ApiClient.fetchFirebaseToken; otherwise
        // the bearer value comes from PreferencesStore.
        com.google.firebase.auth.FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            String fetchFirebaseToken = ApiClient.fetchFirebaseToken(false);
            String firebaseTokenStr = "bearer " + fetchFirebaseToken;
            // Starting from the original request keeps its method, body and existing headers;
            // addHeader appends, so a header of the same name already on the call is sent
            // alongside, not replaced.
            Request.Builder builder = chain.request().newBuilder()
                    .url(organisedRequest)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", firebaseTokenStr);
            String str = ValterixApplication.userIdKey;
            // Without a signed-in user id the header carries "0".
            Object userId = 0;
            UserProfile userSession = ValterixApplication.userSession;
            if (userSession != null) {
                String sessionUserId = userSession.getUserId();
                if (sessionUserId != null) {
                    userId = sessionUserId;
                }
            }
            UserProfile emailSession = ValterixApplication.userSession;
            // A missing session or email still sends the email header, with an empty value, rather
            // than leaving it out.
            String email = emailSession != null ? emailSession.getEmail() : null;
            if (email == null) {
                email = "";
            }
            // The device id and app id headers repeat values already placed in the query, in the
            // data object or in plain parameters.
            authenticatedRequest = builder.addHeader(str, Intrinsics.stringPlus("", userId)).addHeader(MainScreenActivity.KEY_UDID, ValterixApplication.getAndroidId()).addHeader(MainScreenActivity.KEY_EMAIL, email).addHeader(ApiClient.KEY_APP_ID, ApiClient.getAppId()).build();
        } else {
            // Builds the same headers as the signed-in branch; only the Authorization value
            // differs.
            Request.Builder builder2 = chain.request().newBuilder()
                    .url(organisedRequest)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "bearer " + PreferencesStore.getAccessToken());
            String str2 = ValterixApplication.userIdKey;
            // Without a signed-in user id the header carries "0".
            Object userId = 0;
            UserProfile userSession = ValterixApplication.userSession;
            if (userSession != null) {
                String sessionUserId = userSession.getUserId();
                if (sessionUserId != null) {
                    userId = sessionUserId;
                }
            }
            UserProfile emailSession = ValterixApplication.userSession;
            String email = emailSession != null ? emailSession.getEmail() : null;
            if (email == null) {
                email = "";
            }
            authenticatedRequest = builder2.addHeader(str2, Intrinsics.stringPlus("", userId)).addHeader(MainScreenActivity.KEY_UDID, ValterixApplication.getAndroidId()).addHeader(MainScreenActivity.KEY_EMAIL, email).addHeader(ApiClient.KEY_APP_ID, ApiClient.getAppId()).build();
        }
        // Any code other than 400 or 401 is returned as received, with its body unread.
        Response response = chain.proceed(authenticatedRequest);
        int code = response.code();
        if (code == 401 || code == 400) {
            String responseStr = null;
            ResponseBody responseBody = response.body();
            if (responseBody != null)
                responseStr = responseBody.string();
            Response build = response.newBuilder()
                    .body(ResponseBody.create(responseStr != null ? responseStr : "", response.body() != null ? response.body().contentType() : null))
                    .build();
            Logger.error("~~Retrofit", Intrinsics.stringPlus("Response -- ", authenticatedRequest.url()));
            Logger.error("~~Retrofit", "Response -- " + response.code() + "-- " + responseStr);
            response = build;
        }
        return response;
    }

    public AuthInterceptor() {
    }

    // Passes a checked exception on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each getter checks its static field, builds the instance only when it is null, then reads
     * the field back; Intrinsics.checkNotNull throws a NullPointerException if it is still null.
     */
    public static final class RetrofitFactory {
        public RetrofitFactory() {
        }

        /**
         * Unlike the getters, it returns nothing; it only fills authenticationService, at
         * gatewayUrl plus /authentication/, when that field is still null.
         */
        public final void initAuthenticationService() {
            Retrofit authenticationService = getAuthenticationService();
            if (authenticationService == null) {
                Retrofit.Builder builder = createRetrofitBuilder();
                StringBuilder sb = new StringBuilder();
                sb.append(ApiClient.gatewayUrl);
                sb.append("/authentication/");
                setAuthenticationService(builder.baseUrl(sb.toString()).build());
            }
        }

        public final Retrofit getBaseService() {
            Retrofit baseService = AuthInterceptor.getBaseService();
            if (baseService == null) {
                Retrofit.Builder builder = createRetrofitBuilder();
                // The only getter that uses gatewayUrl as it is, with no service path appended.
                String gatewayUrl = ApiClient.gatewayUrl;
                setBaseService(builder.baseUrl(gatewayUrl).build());
            }
            Retrofit baseService2 = AuthInterceptor.getBaseService();
            Intrinsics.checkNotNull(baseService2);
            return baseService2;
        }

        public final Retrofit getUsersService() {
            Retrofit usersService = AuthInterceptor.getUsersService();
            if (usersService == null) {
                // The trailing slash matters, because Retrofit requires a base URL ending in /; a
                // relative endpoint such as user then resolves to gatewayUrl/users/user. The
                // client set here replaces the one from createRetrofitBuilder with one built the
                // same way.
                setUsersService(createRetrofitBuilder().baseUrl(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/users/")).client(createOkHttpClient()).build());
            }
            Retrofit usersService2 = AuthInterceptor.getUsersService();
            Intrinsics.checkNotNull(usersService2);
            return usersService2;
        }

        public final Retrofit getPaymentGatewayService() {
            Retrofit paymentGatewayService = AuthInterceptor.getPaymentGatewayService();
            if (paymentGatewayService == null) {
                setPaymentGatewayService(
                        createRetrofitBuilder()
                                .baseUrl(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/paymentgatewayapi/"))
                                .client(createOkHttpClient())
                                .build()
                );
            }
            Retrofit paymentGatewayService2 = AuthInterceptor.getPaymentGatewayService();
            Intrinsics.checkNotNull(paymentGatewayService2);
            return paymentGatewayService2;
        }

        public final Retrofit getRootService() {
            Retrofit rootService = AuthInterceptor.getRootService();
            if (rootService == null) {
                Retrofit.Builder builder = createRetrofitBuilder();
                // The only getter not built on gatewayUrl.
                String prepaidUrl = ApiClient.prepaidUrl;
                setRootService(builder.baseUrl(prepaidUrl).build());
            }
            Retrofit rootService2 = AuthInterceptor.getRootService();
            Intrinsics.checkNotNull(rootService2);
            return rootService2;
        }

        public final Retrofit getAuthorizerService() {
            Retrofit authorizerService = AuthInterceptor.getAuthorizerService();
            if (authorizerService == null) {
                setAuthorizerService(
                        createRetrofitBuilder()
                                .baseUrl(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/authorizer/"))
                                .build()
                );
            }
            Retrofit authorizerService2 = AuthInterceptor.getAuthorizerService();
            Intrinsics.checkNotNull(authorizerService2);
            return authorizerService2;
        }

        public final Retrofit getPaymentGtwayService() {
            Retrofit paymentGtwayService = AuthInterceptor.getPaymentGtwayService();
            if (paymentGtwayService == null) {
                Retrofit.Builder builder = createRetrofitBuilder();
                // Distinct from getPaymentGatewayService: the path is /paymentgtwayapi/, so the
                // two cache separate instances.
                setPaymentGtwayService(builder.baseUrl(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/paymentgtwayapi/")).client(createOkHttpClient()).build()
                );
            }
            Retrofit paymentGtwayService2 = AuthInterceptor.getPaymentGtwayService();
            Intrinsics.checkNotNull(paymentGtwayService2);
            return paymentGtwayService2;
        }

        public final Retrofit getPayService() {
            Retrofit payService = AuthInterceptor.getPayService();
            if (payService == null) {
                setPayService(
                        createRetrofitBuilder()
                                .baseUrl(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/samplecopayapi/"))
                                .build()
                );
            }
            Retrofit payService2 = AuthInterceptor.getPayService();
            Intrinsics.checkNotNull(payService2);
            return payService2;
        }

        public final Retrofit getUserDevicesService() {
            Retrofit userDevicesService = AuthInterceptor.getUserDevicesService();
            if (userDevicesService == null) {
                setUserDevicesService(
                        createRetrofitBuilder()
                                .baseUrl(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/userdevices/"))
                                .build()
                );
            }
            Retrofit userDevicesService2 = AuthInterceptor.getUserDevicesService();
            Intrinsics.checkNotNull(userDevicesService2);
            return userDevicesService2;
        }

        /**
         * Every builder returned already carries a client from createOkHttpClient.
         */
        public final Retrofit.Builder createRetrofitBuilder() {
            // Converter factories are tried in the order added, so Gson is asked before Scalars;
            // the RxJava2 adapter lets service interfaces return Rx types as well as Call.
            return new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(createOkHttpClient());
        }

        /**
         * Each call builds a new client, with its own connection pool and its own AuthInterceptor;
         * connect and read are each limited to 60 seconds.
         */
        public final OkHttpClient createOkHttpClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60L, TimeUnit.SECONDS);
            builder.readTimeout(60L, TimeUnit.SECONDS);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
            // BASIC logs only the request and response lines, not headers or bodies, so the added
            // tokens and identity headers never reach HttpLogger.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);
            builder.addInterceptor(new AuthInterceptor());
            return builder.build();
        }

        public RetrofitFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Plain accessors for the static caches; the factory goes through these rather than the
     * fields.
     */
    public static final Retrofit getAuthenticationService() {
        return authenticationService;
    }

    public static final Retrofit getAuthorizerService() {
        return authorizerService;
    }

    public static final Retrofit getBaseService() {
        return baseService;
    }

    public static final Retrofit getPayService() {
        return payService;
    }

    public static final Retrofit getPaymentGatewayService() {
        return paymentGatewayService;
    }

    public static final Retrofit getPaymentGtwayService() {
        return paymentGtwayService;
    }

    public static final Retrofit getRootService() {
        return rootService;
    }

    public static final Retrofit getUserDevicesService() {
        return userDevicesService;
    }

    public static final Retrofit getUsersService() {
        return usersService;
    }

    /**
     * Each setter overwrites unconditionally; setting null makes the next factory getter build a
     * fresh instance.
     */
    public static final void setAuthenticationService(Retrofit tVar) {
        authenticationService = tVar;
    }

    public static final void setAuthorizerService(Retrofit tVar) {
        authorizerService = tVar;
    }

    public static final void setBaseService(Retrofit baseService) {
        AuthInterceptor.baseService = baseService;
    }

    public static final void setPayService(Retrofit tVar) {
        payService = tVar;
    }

    public static final void setPaymentGatewayService(Retrofit tVar) {
        paymentGatewayService = tVar;
    }

    public static final void setPaymentGtwayService(Retrofit tVar) {
        paymentGtwayService = tVar;
    }

    public static final void setRootService(Retrofit tVar) {
        rootService = tVar;
    }

    public static final void setUserDevicesService(Retrofit tVar) {
        userDevicesService = tVar;
    }

    public static final void setUsersService(Retrofit tVar) {
        usersService = tVar;
    }

    /**
     * Static entry point that delegates to the shared factory instance.
     */
    public static final void initAuthenticationService() {
        Companion.initAuthenticationService();
    }
}
