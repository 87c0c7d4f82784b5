/*
 * Runs Robolectric tests that check how app start and the messaging service's new-token callback
 * reach the backend's record of this device. Each test prepares a user on `backend`, launches the
 * splash activity through startApp, and reads the stored record back through device(). The second
 * test depends on the order of its starts: the first start must create the record, an unchanged
 * restart must leave LastUpdated alone, and a version change must update it.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import app.util.PreferencesStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.RemoteMessage;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.MyFirebaseMessagingService;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 16: the device's record on the backend (registration at start, push token). */
public class DeviceRegistrationTest extends AppTest {

    private void startApp() throws Exception {
        // setup() drives the activity through create, start and resume, so the splash screen's
        // start-up work runs here; settle() follows before any check reads preferences or the
        // backend.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        settle();
    }

    /**
     * Starts as a user signed in before Firebase sign-in (login flag and access token kept on the device); set
     * again each time, as the Firebase stand-in can't take over the account and the app signs it out after start.
     */
    private void startAsSignedInBefore(String userId) throws Exception {
        // commit() writes synchronously, so the login flag is already stored when the activity
        // starts and reads its preferences.
        ValterixApplication.sharedPreferencesEditor.putString(ValterixApplication.isLoginKey, "y").commit();
        PreferencesStore.saveAuthResponse(new JSONObject().put("access_token", backend.accessToken(userId)).toString());
        startApp();
    }

    /** The backend's record of this device (backend objects are read through their text). */
    private JSONObject device(String userId) throws Exception {
        // The record is keyed by the user id and this device's Android id, so the test reads the
        // record written by its own start. The lookup is by name through reflection, so a backend
        // without a two-String `device` method fails here with NoSuchMethodException.
        Object stored = backend.getClass().getMethod("device", String.class, String.class).invoke(backend, userId, ValterixApplication.getAndroidId());
        // A missing record stays null rather than becoming an empty JSON object, which the
        // assertNull before the first start depends on.
        return stored == null ? null : new JSONObject(stored.toString());
    }

    @Test
    public void newPushTokenIsSentWithDevicePing() throws Exception {
        // The token arrives before any activity runs, so the check covers a token that is stored
        // first and then sent at the later start.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        startApp();
        // The token must be both in the local preferences and on the backend record.
        assertEquals("fcm-token-1", PreferencesStore.getRegistrationId());
        assertEquals("fcm-token-1", device(userId).getString("PushNotificationId"));
    }

    @Test
    public void startRegistersDeviceAndUpdatesOnlyOnChange() throws Exception {
        String userId = backend.createUser(null, "bob@example.com", "Bob", "Ng");
        Application app = RuntimeEnvironment.getApplication();
        // The app's PackageInfo is changed in place; the version and carrier set here are what the
        // first registration must report.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "3.2.0";
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Telstra");
        assertNull(device(userId));

        startAsSignedInBefore(userId);
        JSONObject device = device(userId);
        assertEquals("android", device.getString("DevicePlatform"));
        assertEquals("3.2.0", device.getString("AppVersion"));
        assertEquals("Telstra", device.getString("NetworkProvider"));

        String updated = device.getString("LastUpdated");
        // A pause of over a second means that a write on the next start would show a different
        // LastUpdated even if the stamp is kept to the second.
        Thread.sleep(1100);
        startAsSignedInBefore(userId);
        assertEquals("no change sends nothing", updated, device(userId).getString("LastUpdated"));

        // The same PackageInfo object is edited, so the next start reads 3.3.0 and must send an
        // update.
        info.versionName = "3.3.0";
        startAsSignedInBefore(userId);
        assertEquals("3.3.0", device(userId).getString("AppVersion"));
    }
}
