/*
 * Follows one scan from capture while offline to a later manual resend from the offline scans
 * list. The network is switched off and on by setting the shadowed ConnectivityManager's active
 * NetworkInfo to null and back to the saved one. A fresh launch then reaches the list through
 * profile, then Edit details, then the review entry. Tapping the queued row while offline shows a
 * connection dialog; tapping it online sends the row and marks it synced.
 */
package app.prisario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.scanner.ScannerFragment;
import app.scanner.ScannerTest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: the offline scans list (profile, Edit details, review offline scans). */
@Config(shadows = ScannerTest.ZxingBarcodeDetector.class)
public class PrisaRioTest extends AppTest {

    /** The status text of the last row (the database outlives a test, so earlier tests' scans may be listed). */
    private String status(PrisaRioFragment screen) {
        // Builds the last row afresh with no recycled view, so its status text reflects the
        // adapter's current data.
        View row = screen.adapter.getView(screen.adapter.getCount() - 1, null, screen.listView);
        return ((TextView) row.findViewById(R.id.tvmessage)).getText().toString();
    }

    @Test
    public void queuedScanIsResentAndMarkedSynced() throws Exception {
        backend.addMerchantCode("RXH~M~1001", "text", "Welcome to Bean Bar", "You earned 50 ribbons");
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        ((ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(3).performClick();
        settle();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The real NetworkInfo is kept so that connectivity can be restored after each offline
        // step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((ScannerFragment) main.currentFragment()).detector.receiveFrame(ScannerTest.frameShowing("RXH~M~1001"));
        settle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The app is opened again later, online.
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // The profile screen is opened from the toolbar menu of the newly launched main screen.
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        main.currentFragment().getView().findViewById(R.id.editDetailsSection).performClick();
        settle();
        main.currentFragment().getView().findViewById(R.id.txtReviewPrisaRio).performClick();
        settle();
        PrisaRioFragment queue = (PrisaRioFragment) main.currentFragment();
        // Position of the queued scan, which is last because rows from earlier tests may precede
        // it.
        int last = queue.listView.getAdapter().getCount() - 1;
        assertEquals("Tap to sync", status(queue));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // performItemClick with a null view and the position as id triggers the list's item
        // listener as a tap would.
        queue.listView.performItemClick(null, last, last);
        settle();
        // While offline, the tap only shows this message, and the row is not sent.
        assertEquals("Please check your connection and try again.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        queue.listView.performItemClick(null, last, last);
        settle();
        assertEquals("Synced to your account", status(queue));
        // The backend's record of the scan keeps "offline" as its connection, the state at capture
        // time, even though it was sent online.
        JSONObject sent = new JSONArray(backend.scanRecords(userId, "scans")).getJSONObject(0);
        assertEquals("RXH~M~1001", sent.getString("ScanData"));
        assertEquals("offline", sent.getString("Connection"));
    }
}
