/*
 * Scans an establishment's code on the SCAN tab and checks the notice board that the backend's
 * reply opens. It checks the notice list, the notification flag saved back to the backend and the
 * notice's page in a WebViewFragment. It also checks the toast shown when the connection drops
 * during a scan. The test seeds the notice and the merchant code before starting the app and reads
 * the saved flag back through get. open is called twice, so the second scan starts from wherever
 * the two back presses leave the app.
 */
package noticeboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.scanner.ScannerFragment;
import app.scanner.ScannerTest;
import app.webview.WebViewFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Issue 7: an establishment's notice board. It opens as a scanned code's reply asks ({Action, Type: notification,
 * Number: establishment id}); the SCAN tab's camera frames are read as in ScannerTest.
 */
@Config(shadows = ScannerTest.ZxingBarcodeDetector.class)
public class NoticeBoardFragmentTest extends AppTest {

    @Test
    public void noticeBoardListsNoticesOpensOneSavesTheFlagAndOfflineShowsItsMessage() throws Exception {
        // Seeds one notice for establishment 501: msgti and msg are the title and long text the
        // row shows, and DescriptionJson is the URL the row opens.
        post("/_local/notices/501", new JSONObject().put("msgti", "Happy hour").put("msg", "Two for one until 6pm")
                .put("TitleJson", "Happy hour").put("DescriptionJson", "http://127.0.0.1:9/notices/1").toString());
        // The code RXH~M~501 is tied to merchant 501 and to a notification action numbered 501;
        // that action is what sends a scan of it to the notice board.
        backend.addMerchantCode("RXH~M~501", "text", "Bean Bar", "Our notices");
        backend.addMerchantAction("RXH~M~501", "notification", "501");
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // CAMERA is granted before the app starts, since the SCAN tab is used below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();

        NoticeBoardFragment board = open(main, false);
        // The single seeded notice gives one row, and the notification checkbox starts checked.
        assertEquals(1, board.notificationsContainer.getChildCount());
        View notice = board.notificationsContainer.getChildAt(0);
        assertEquals("Happy hour", ((TextView) notice.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Two for one until 6pm", ((TextView) notice.findViewById(R.id.txtMsgLong)).getText().toString());
        assertTrue(board.notificationCheckBox.isChecked());

        // Toggling the panel must make the backend store nof false for this user under the board's
        // flag path.
        board.togglePanel.performClick();
        settle();
        assertFalse(get("/_local/notices/501/flag/" + userId).getJSONArray("results").getJSONObject(0).getBoolean("nof"));

        // The notice's page loads its DescriptionJson URL with a query string appended, so only
        // the part before the ? is compared.
        notice.performClick();
        settle();
        WebViewFragment page = (WebViewFragment) main.currentFragment();
        assertTrue(shadowOf(page.webView.webView).getLastLoadedUrl().startsWith("http://127.0.0.1:9/notices/1?"));

        // Two back presses come back out of the notice's page before the second, offline scan.
        main.onBackPressed();
        main.onBackPressed();
        settle();
        open(main, true);
        // The offline scan's returned fragment is ignored; only the toast text is checked.
        assertEquals("Please check your connection and try again.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** On the SCAN tab, scans the code; offline: the connection drops while the scan's reply is on its way. */
    private NoticeBoardFragment open(MainScreenActivity main, boolean offline) throws Exception {
        ((ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(3).performClick();
        // The item at index 3 of the bottom navigation's menu view opens the SCAN tab. Settling
        // makes ScannerFragment current before its detector is fed a frame showing the code.
        settle();
        ((ScannerFragment) main.currentFragment()).detector.receiveFrame(ScannerTest.frameShowing("RXH~M~501"));
        // The network drops after the frame is read but before settle, so the scan's reply is
        // handled offline.
        if (offline) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        settle();
        // The board is found by its tag, so a scan that did not open it gives null here.
        return (NoticeBoardFragment) main.getSupportFragmentManager().findFragmentByTag("NoticeBoardFragment");
    }

    /**
     * Reads path from the local backend and parses the whole body as one JSON object;
     * try-with-resources closes the stream.
     */
    private JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * With no request method set, setDoOutput makes HttpURLConnection send a POST once the body is
     * written. Asking for the response code completes the request and fails the test on anything
     * but 200.
     */
    private void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }
}
