/*
 * Publishes a ribbons panel on the local backend whose single element opens an INTERNALWEBVIEW
 * screen, signs in, taps that element on the home screen and checks the web page that opens. The
 * loaded URL must carry the app's query parameters, including the runner's device id and the
 * panel's id. A main-frame load error must switch to the bundled offline page. The page's
 * AndroidBridge must answer an access-token request with a javascript: URL and route an in-app
 * redirection to the profile screen. All checks act on one WebView in turn and read the last URL
 * it loaded.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import app.profile.ProfileFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.ui.ValterixWebView;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 7: the in-app web page a panel opens, its JavaScript bridge and its offline page. */
public class WebViewFragmentTest extends AppTest {

    @Test
    public void panelOpensWebPageWithAppParametersItsBridgeReachesTheAppAndAnErrorShowsTheOfflinePage() throws Exception {
        // Id 7101 becomes the view id looked up at the tap below; ScreenData and Content are given
        // as JSON text inside the JSON, not as nested objects.
        JSONObject element = new JSONObject().put("Id", 7101).put("Width", 200).put("Height", 100).put("ScreenName", "INTERNALWEBVIEW")
                .put("ScreenData", "{\"Url\":\"http://127.0.0.1:9/offers\"}")
                .put("Content", new JSONObject().put("Type", "text").put("Content", "Offers").toString());
        // The panel is posted before the app starts, so it is already on the backend when the home
        // screen asks for panels.
        post("/_local/panels/ribbons", new JSONObject().put("DalroRiaId", "71").put("PanelName", "Offers").put("Row", 1)
                .put("Position", "top").put("BoxWidth", 300).put("BoxHeight", 150).put("ContentType", "")
                .put("Display", "{\"DalroRiaType\":\"panel\",\"DisplayFrequency\":\"force\",\"Scale\":\"{\\\"Width\\\":300,\\\"Height\\\":150}\"}")
                .put("Elements", new JSONArray().put(element).toString()).toString());
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // Two settle rounds give the home screen two seconds for its requests and layout before
        // the element view is looked up.
        settle();
        main.navigationFragment.homeFragment.content.topLayout.findViewById(7101).performClick();
        settle();

        WebViewFragment page = (WebViewFragment) main.currentFragment();
        WebView web = page.webView.webView;
        String loaded = shadowOf(web).getLastLoadedUrl();
        // "&opid=71&" is matched with an ampersand on each side, so it must be the whole parameter
        // holding the panel's DalroRiaId 71.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:9/offers?") && loaded.contains("robolectric-device") && loaded.contains("&opid=71&"));

        // Calls the page's WebViewClient error callback directly with a main-frame request, as a
        // failed page load would.
        shadowOf(web).getWebViewClient().onReceivedError(web, new Request(), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("file:///android_asset/webcontent.html", shadowOf(web).getLastLoadedUrl());

        ((ValterixWebView.JsBridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).getAccessToken();
        settle();
        // The bridge answers asynchronously by loading a javascript: URL, so settle runs before
        // the last loaded URL is read.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:setAccessToken('ey"));

        ((ValterixWebView.JsBridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).onInAppRedirection("PROFILE", "{}");
        settle();
        assertTrue(main.currentFragment() instanceof ProfileFragment);
    }

    /**
     * A minimal request for the page's own URL: it reports itself as the main frame, not a
     * redirect and not user-initiated, and as a GET with no headers.
     */
    private static class Request implements WebResourceRequest {
        public Uri getUrl() { return Uri.parse("http://127.0.0.1:9/offers"); }
        public boolean isForMainFrame() { return true; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Map.of(); }
    }

    /**
     * Writing to the output stream makes HttpURLConnection send a POST; the backend's reply body
     * is not read, only a 200 status is required.
     */
    private void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }
}
