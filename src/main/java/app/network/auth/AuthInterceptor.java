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

import h.x.o_2;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import k.b0;
import k.d0;
import k.f0;
import k.g0;
import k.x;
import k.y;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import n.t;
import n.z.b.k_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds app, device and user fields and headers to each request it intercepts, and holds in static
 * fields the shared service instances built by RetrofitFactory.
 */
public final class AuthInterceptor implements y {

    /**
     * Each field stays null until its RetrofitFactory getter or init method first runs. After that
     * the same instance is reused, still built with the URL read at that first call, so later
     * changes to ApiClient.gatewayUrl or prepaidUrl never reach it.
     */
    public static t baseService;
    public static t usersService;
    public static t authenticationService;
    public static t payService;
    public static t paymentGatewayService;
    public static t paymentGtwayService;
    public static t userDevicesService;
    public static t rootService;
    public static t authorizerService;

    public static final RetrofitFactory Companion = new RetrofitFactory(null);

    /**
     * The steps run in order: rebuild the request's parameters, attach headers to that rebuilt
     * request, proceed, then on 400 or 401 log the body and replace it.
     */
    @Override
    public f0 intercept(y.a_2 chain) throws IOException {
        x organisedRequest;
        x request = chain.q().k();
        String queryParams = request.o();
        // A request that already has a query gets its "data" parameter re-encrypted; one without gets plain parameters.
        if (queryParams != null) {
            String dataStr = request.p("data");
            // Missing or empty data, a null from ResponseDecoder, or text that is not a JSON
            // object all start from an empty object, so the request still carries the app fields
            // added below.
            JSONObject jsonData;
            if (dataStr == null || dataStr.length() == 0) {
                jsonData = new JSONObject();
            } else {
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
                // put replaces any same-named key from the decoded payload, so these four values
                // always override whatever the caller sent.
                jsonData.put(ApiClient.KEY_APP_ID, ApiClient.getAppId());
                jsonData.put(MainScreenActivity.KEY_APP_TAG, ApiClient.getAppTags());
                jsonData.put(MainScreenActivity.KEY_UDID, ValterixApplication.getUDID());
                jsonData.put(MainScreenActivity.KEY_AVAILABLE, UiUtils.getAppVersionName());
            } catch (JSONException jsonError) {
                // The JSONException reaches the caller of intercept unwrapped; rethrow's return
                // type only lets this line be written as a throw.
                throw rethrow(jsonError);
            }
            String url = request.q();
            // Only the two OTP endpoints are encrypted with the secure cipher key; every other URL
            // goes through encryptString.
            if (o_2.C(url, "api/MobileAuthSendOtp", false, 2, null) || o_2.C(url, "api/MobileAuthVerifyOtp", false, 2, null)) {
                dataStr = ApiClient.encryptWithKey(jsonData.toString(), ApiClient.getSecureCipherKey());
            } else {
                dataStr = ApiClient.encryptString(jsonData.toString());
            }
            organisedRequest = request.k().r("data").b("data", dataStr).c();
        } else {
            // Only the device name is URL-encoded, because it can hold spaces or '&' that would
            // split the parameter list. For example "Pixel 7" becomes "Pixel+7". The other values
            // are appended as they are.
            String encryptedData = MainScreenActivity.KEY_APP_TAG + "=sampleco" +
                    "&" + ApiClient.KEY_APP_ID + "=" + ApiClient.getAppId()
                    + "&" + MainScreenActivity.KEY_UDID + "=" + ValterixApplication.getUDID()
                    + "&" + MainScreenActivity.KEY_AVAILABLE + "=" + UiUtils.getAppVersionName()
                    + "&" + MainScreenActivity.KEY_FOR_PLATFORM + "= android"
                    + "&" + MainScreenActivity.KEY_MODEL + "= " + URLEncoder.encode(UiUtils.getDeviceName(), "utf-8")
                    + "&" + MainScreenActivity.KEY_FOR_LATITUDE + "= " + ValterixApplication.latitude
                    + "&" + MainScreenActivity.KEY_FOR_LONGITUDE + "= " + ValterixApplication.longitude;

            organisedRequest = request.k().o(encryptedData).c();
        }
        d0 authenticatedRequest;

        // A non-null result here selects a token from fetchFirebaseToken; otherwise the access
        // token stored in PreferencesStore is used. Apart from Authorization, both branches send
        // the same headers.
        e.h.b.k.o_2 firebaseUser = FirebaseAuth.getInstance().g();
        if (firebaseUser != null) {
            String fetchFirebaseToken = ApiClient.fetchFirebaseToken(false);
            // A null token still produces the header, with the text "bearer null".
            String firebaseTokenStr = "bearer " + fetchFirebaseToken;
            d0.a_2 builder = chain.q().i()
                    .j(organisedRequest)
                    .a("Content-Type", "application/json")
                    .a("Authorization", firebaseTokenStr);
            String str = ValterixApplication.KEY_USER_ID;
            // Without a signed-in user id the header carries "0".
            Object userId = 0;
            UserProfile userSession = ValterixApplication.userSession;
            if (userSession != null) {
                String sessionUserId = userSession.getUserId();
                if (sessionUserId != null) {
                    userId = sessionUserId;
                }
            }
            // Email falls back to "" when there is no session or the profile has no email, so the
            // email header is always sent.
            UserProfile emailSession = ValterixApplication.userSession;
            String email = emailSession != null ? emailSession.getEmail() : null;
            if (email == null) {
                email = "";
            }
            // stringPlus turns the id into text: a session id "42" is sent as "42", and the
            // default 0 as "0".
            authenticatedRequest = builder.a(str, Intrinsics.stringPlus("", userId)).a(MainScreenActivity.KEY_UDID, ValterixApplication.getUDID()).a(MainScreenActivity.KEY_EMAIL, email).a(ApiClient.KEY_APP_ID, ApiClient.getAppId()).b();
        } else {
            d0.a_2 builder2 = chain.q().i()
                    .j(organisedRequest)
                    .a("Content-Type", "application/json")
                    .a("Authorization", "bearer " + PreferencesStore.getAccessToken());
            String str2 = ValterixApplication.KEY_USER_ID;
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
            authenticatedRequest = builder2.a(str2, Intrinsics.stringPlus("", userId)).a(MainScreenActivity.KEY_UDID, ValterixApplication.getUDID()).a(MainScreenActivity.KEY_EMAIL, email).a(ApiClient.KEY_APP_ID, ApiClient.getAppId()).b();
        }
        f0 response = chain.a(authenticatedRequest);
        int code = response.e();
        // The body text is read for logging, then a new body is built from that same text with the
        // original media type (null if there was no body). Callers can still read the content, and
        // a missing body becomes an empty one. Other status codes pass through untouched.
        if (code == 401 || code == 400) {
            String responseStr = null;
            g0 responseBody = response.a();
            if (responseBody != null)
                responseStr = responseBody.g();
            f0 build = response.p()
                    .b(g0.c.a(responseStr != null ? responseStr : "", response.a() != null ? response.a().d() : null))
                    .c();
            Logger.error("~~Retrofit", Intrinsics.stringPlus("Response -- ", authenticatedRequest.k()));
            Logger.error("~~Retrofit", "Response -- " + response.e() + "-- " + responseStr);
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
     * Builds each service on first request and stores it through AuthInterceptor's setters. Each
     * getter checks the stored value for null after building, so callers never receive null.
     */
    public static final class RetrofitFactory {
        public RetrofitFactory() {
        }

        /**
         * Only creates the authentication service when none exists; it returns nothing and leaves
         * an existing instance unchanged.
         */
        public final void initAuthenticationService() {
            t authenticationService = getAuthenticationService();
            if (authenticationService == null) {
                t.b_2 builder = createRetrofitBuilder();
                StringBuilder sb = new StringBuilder();
                sb.append(ApiClient.gatewayUrl);
                sb.append("/authentication/");
                setAuthenticationService(builder.c(sb.toString()).e());
            }
        }

        /**
         * Uses gatewayUrl unchanged, while the other gateway services append a path ending in '/'.
         */
        public final t getBaseService() {
            t baseService = AuthInterceptor.getBaseService();
            if (baseService == null) {
                t.b_2 builder = createRetrofitBuilder();
                String gatewayUrl = ApiClient.gatewayUrl;
                setBaseService(builder.c(gatewayUrl).e());
            }
            t baseService2 = AuthInterceptor.getBaseService();
            Intrinsics.checkNotNull(baseService2);
            return baseService2;
        }

        public final t getUsersService() {
            t usersService = AuthInterceptor.getUsersService();
            if (usersService == null) {
                setUsersService(createRetrofitBuilder().c(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/users/")).g(createOkHttpClient2()).e());
            }
            t usersService2 = AuthInterceptor.getUsersService();
            Intrinsics.checkNotNull(usersService2);
            return usersService2;
        }

        public final t getPaymentGatewayService() {
            t paymentGatewayService = AuthInterceptor.getPaymentGatewayService();
            if (paymentGatewayService == null) {
                setPaymentGatewayService(
                        createRetrofitBuilder()
                                .c(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/paymentgatewayapi/"))
                                .g(createOkHttpClient2())
                                .e()
                );
            }
            t paymentGatewayService2 = AuthInterceptor.getPaymentGatewayService();
            Intrinsics.checkNotNull(paymentGatewayService2);
            return paymentGatewayService2;
        }

        /**
         * The only service built on ApiClient.prepaidUrl instead of gatewayUrl.
         */
        public final t getRootService() {
            t rootService = AuthInterceptor.getRootService();
            if (rootService == null) {
                t.b_2 builder = createRetrofitBuilder();
                String prepaidUrl = ApiClient.prepaidUrl;
                setRootService(builder.c(prepaidUrl).e());
            }
            t rootService2 = AuthInterceptor.getRootService();
            Intrinsics.checkNotNull(rootService2);
            return rootService2;
        }

        public final t getAuthorizerService() {
            t authorizerService = AuthInterceptor.getAuthorizerService();
            if (authorizerService == null) {
                setAuthorizerService(
                        createRetrofitBuilder()
                                .c(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/authorizer/"))
                                .e()
                );
            }
            t authorizerService2 = AuthInterceptor.getAuthorizerService();
            Intrinsics.checkNotNull(authorizerService2);
            return authorizerService2;
        }

        public final t getPaymentGtwayService() {
            t paymentGtwayService = AuthInterceptor.getPaymentGtwayService();
            if (paymentGtwayService == null) {
                t.b_2 builder = createRetrofitBuilder();
                setPaymentGtwayService(builder.c(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/paymentgtwayapi/")).g(createOkHttpClient2()).e()
                );
            }
            t paymentGtwayService2 = AuthInterceptor.getPaymentGtwayService();
            Intrinsics.checkNotNull(paymentGtwayService2);
            return paymentGtwayService2;
        }

        public final t getPayService() {
            t payService = AuthInterceptor.getPayService();
            if (payService == null) {
                setPayService(
                        createRetrofitBuilder()
                                .c(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/samplecopayapi/"))
                                .e()
                );
            }
            t payService2 = AuthInterceptor.getPayService();
            Intrinsics.checkNotNull(payService2);
            return payService2;
        }

        public final t getUserDevicesService() {
            t userDevicesService = AuthInterceptor.getUserDevicesService();
            if (userDevicesService == null) {
                setUserDevicesService(
                        createRetrofitBuilder()
                                .c(Intrinsics.stringPlus(ApiClient.gatewayUrl, "/userdevices/"))
                                .e()
                );
            }
            t userDevicesService2 = AuthInterceptor.getUserDevicesService();
            Intrinsics.checkNotNull(userDevicesService2);
            return userDevicesService2;
        }

        /**
         * Every builder returned already carries a client from createOkHttpClient2.
         */
        public final t.b_2 createRetrofitBuilder() {
            t.b_2 g = new t.b_2()
                    .a(n.y.a.g_2.d())
                    .b(n.z.a.a_2.f())
                    .b(k_2.f())
                    .g(createOkHttpClient2());
            return g;
        }

        /**
         * Each call makes a new client with its own HttpLogger and AuthInterceptor, so nothing is
         * shared between calls. Logging is set to BASIC.
         */
        public final b0 createOkHttpClient2() {
            b0.a_2 builder = new b0.a_2();
            builder.d(60L, TimeUnit.SECONDS);
            builder.L(60L, TimeUnit.SECONDS);
            k.k0.a_2 logging = new k.k0.a_2(new HttpLogger());
            logging.b(k.k0.a_2.a_3.BASIC);
            builder.a(logging);
            builder.a(new AuthInterceptor());
            return builder.b();
        }

        /**
         * The marker is ignored; Companion passes null.
         */
        public RetrofitFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final t getAuthenticationService() {
        return authenticationService;
    }

    public static final t getAuthorizerService() {
        return authorizerService;
    }

    public static final t getBaseService() {
        return baseService;
    }

    public static final t getPayService() {
        return payService;
    }

    public static final t getPaymentGatewayService() {
        return paymentGatewayService;
    }

    public static final t getPaymentGtwayService() {
        return paymentGtwayService;
    }

    public static final t getRootService() {
        return rootService;
    }

    public static final t getUserDevicesService() {
        return userDevicesService;
    }

    public static final t getUsersService() {
        return usersService;
    }

    public static final void setAuthenticationService(t tVar) {
        authenticationService = tVar;
    }

    public static final void setAuthorizerService(t tVar) {
        authorizerService = tVar;
    }

    public static final void setBaseService(t baseService) {
        AuthInterceptor.baseService = baseService;
    }

    public static final void setPayService(t tVar) {
        payService = tVar;
    }

    public static final void setPaymentGatewayService(t tVar) {
        paymentGatewayService = tVar;
    }

    public static final void setPaymentGtwayService(t tVar) {
        paymentGtwayService = tVar;
    }

    public static final void setRootService(t tVar) {
        rootService = tVar;
    }

    public static final void setUserDevicesService(t tVar) {
        userDevicesService = tVar;
    }

    public static final void setUsersService(t tVar) {
        usersService = tVar;
    }

    /**
     * Static entry point for callers that only need the authentication service created.
     */
    public static final void initAuthenticationService() {
        Companion.initAuthenticationService();
    }
}
