/*
 * Signs a user in against the local backend and checks where a failed API request is reported.
 * Redeeming an unknown promo code through the main screen should publish one JSON report to the
 * SNS topic while the "capp-enable-aws-sns" flag is on. Once that flag is turned off and reloaded,
 * the failure should go to the backend's analytics events instead. A reply whose body breaks off,
 * served by a one-shot local socket, must then reach the ApiClient caller as status 0 and be
 * reported with that status. The steps read running totals from SNS and the backend, so their
 * order matters.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import app.net.api.ApiClient;
import app.core.FeatureFlagManager;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.net.ServerSocket;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 16: a failed request (here redeeming a promo code the backend doesn't know) is reported. */
public class SnsNotifierTest extends AppTest {
    /**
     * The topic the failure reports are published to; the test reads its published messages back
     * by this name.
     */
    private static final String TOPIC = "arn:aws:sns:ap-southeast-2:000000000000:ConsumerApp_APIFailed";

    /**
     * Starting the main screen with the code in its intent sends the redemption request, and
     * settle gives the reply time to arrive.
     */
    private void openWithPromoCode(String code) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainScreenActivity.class, new Intent(app, MainScreenActivity.class)
                .putExtra(MainScreenActivity.EXTRA_PROMO_CODE, code)).setup();
        settle();
    }

    @Test
    public void failedRequestGoesToSnsOrAnalyticsWhenSnsIsOff() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        assertTrue(next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()) instanceof MainScreenActivity);
        settle();
        // Counted after sign-in, so reports from the start-up flow don't upset the before + 1
        // checks.
        int before = AmazonSNSClient.published(TOPIC).size();

        openWithPromoCode("NOSUCHCODE");
        List<String> reports = AmazonSNSClient.published(TOPIC);
        assertEquals(before + 1, reports.size());
        JSONObject report = new JSONObject(reports.get(reports.size() - 1));
        assertTrue(report.getString("Url").endsWith("/promocodes/v1/redeem"));
        assertEquals(404, report.getInt("StatusCode"));

        Application app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, and load re-reads the flags so the next request
        // sees SNS as off.
        app.getSharedPreferences(FeatureFlagManager.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("capp-enable-aws-sns", false).commit();
        ValterixApplication.sessionManager.load(app);
        openWithPromoCode("NOSUCHCODE");
        // The SNS count stays at before + 1: the second failure was sent to analytics instead.
        assertEquals(before + 1, AmazonSNSClient.published(TOPIC).size());
        List<?> events = backend.events();
        JSONObject event = new JSONObject(events.get(events.size() - 1).toString());
        assertEquals("ConsumerApp_APIFailed", event.getString("Action"));
        assertEquals(404, event.getJSONObject("Data").getInt("StatusCode"));

        // A reply that breaks off in its body answers the caller with status 0 and is reported as failed.
        try (ServerSocket server = answerOnce(0, "HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{".getBytes())) {
            // The status starts at -1, so the assertion can tell a callback that ran with 0 from
            // one that never ran; the reply promises 100 body bytes but sends only one before the
            // socket closes.
            int[] status = {-1};
            ApiClient.get("http://127.0.0.1:" + server.getLocalPort() + "/broken", 5, (body, code, httpStatus) -> status[0] = httpStatus);
            settle();
            assertEquals(0, status[0]);
        }
        // The newest backend event is taken as the report for the broken reply.
        events = backend.events();
        event = new JSONObject(events.get(events.size() - 1).toString());
        assertEquals(0, event.getJSONObject("Data").getInt("StatusCode"));
    }
}
