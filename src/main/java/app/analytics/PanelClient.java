/*
 * Builds the shared Retrofit instance and service used to request panel data, and acts as the
 * OkHttp interceptor that stamps each panel request with content type, bearer token, access
 * identifier, user id, device id and app id headers. initService must run before getService or
 * getRetrofit return anything but null; PanelLoader.fetchPanelUrl calls it whenever getRetrofit is
 * null. Both fields are static, so the first initService fixes the base URL and client for the
 * rest of the process.
 */
package app.analytics;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.net.api.ApiClient;
import app.util.PreferencesStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import common.Logger;

public class PanelClient implements Interceptor {

    /**
     * Both stay null until initService runs, and are then reused for every panel call.
     */
    public static PanelService service;
    public static Retrofit retrofit;

    public static PanelService getService() {
        return service;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;

        // The bearer token depends on sign-in state: a signed-in Firebase user gets a token from
        // ApiClient.fetchFirebaseToken(false), otherwise the stored access token is used. The
        // other five headers are the same in both branches.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            request = chain.request().newBuilder()
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("Authorization", "bearer " + ApiClient.fetchFirebaseToken(false))
                    .header(ApiClient.cookieHeaderName, PreferencesStore.getAccessIdentifier())
                    .header(ValterixApplication.userIdKey, "" + ValterixApplication.userSession.getUserId())
                    .header(MainScreenActivity.udidKey, ValterixApplication.getAndroidId())
                    .header(ApiClient.appIdParam, ApiClient.getAppId())
                    .build();
        } else {

            request = chain.request().newBuilder()
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("Authorization", "bearer " + PreferencesStore.getAccessToken())
                    .header(ApiClient.cookieHeaderName, PreferencesStore.getAccessIdentifier())
                    .header(ValterixApplication.userIdKey, "" + ValterixApplication.userSession.getUserId())
                    .header(MainScreenActivity.udidKey, ValterixApplication.getAndroidId())
                    .header(ApiClient.appIdParam, ApiClient.getAppId())
                    .build();
        }

        return chain.proceed(request);
    }

    public static OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Logs full bodies through Logger at debug level. It is added before PanelClient, and
        // application interceptors run in the order added, so the logged request does not yet
        // carry the headers that intercept adds.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Logger.logd("~~OPTIONAL PANEL URL REQUEST - ", message));

        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        builder.addInterceptor(new PanelClient());

        return builder.build();
    }

    public static void initService() {
        // The path is appended only when the configured URL lacks it: a base X becomes X +
        // "/optionalpanels/v1/patron/", while a URL already containing optionalpanels is used
        // unchanged. Retrofit requires the base URL to end with a slash.
        String baseUrl = ApiClient.panelsUrl.contains("optionalpanels") ? ApiClient.panelsUrl : ApiClient.panelsUrl + "/optionalpanels/v1/patron/";

        // Repeated calls keep the first instance, and panelsUrl is read only on that first call,
        // so later changes to it have no effect.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(buildHttpClient())
                    .build();

            service = retrofit.create(PanelService.class);
        }
    }
}
