/*
 * Signs a user in through the splash screen, then hands data messages straight to
 * MyFirebaseMessagingService.onMessageReceived and checks what each message type does.
 * RIBBONS_UPDATE adds its delta to the stored balance and broadcasts the message. DALRORIA shows
 * the pushed panel on the main screen, and API_CALL refetches the loyalty cards it names. ACTION
 * PING_TO_SERVER starts the location service that stores the device position on the backend. A
 * message without a type posts a notification that reopens the main screen with the text.
 * startSignedIn keeps the backend user id so later lookups of that user's records can use it.
 */
package com.valterix.valterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;
import app.core.FeatureFlagManager;
import app.util.PreferencesStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.RemoteMessage;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.util.UserLocation;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 16: push messages, delivered to the app's FCM service as Firebase Cloud Messaging would. */
public class PushTest extends AppTest {
    /**
     * The backend's id for the signed-in user, set by startSignedIn; it is used for the bearer
     * token and the device lookup.
     */
    private String userId;

    /**
     * The backend user is created with the Firebase uid before the splash screen starts; next
     * returns the screen the splash starts, which is cast to the main screen.
     */
    private MainScreenActivity startSignedIn() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        return main;
    }

    /**
     * A null type leaves MessageType out of the data, as in a plain message. The service is
     * created through Robolectric so it has a working context, and settle lets its requests and UI
     * work finish.
     */
    private void push(String type, String key, String value) throws Exception {
        Bundle data = new Bundle();
        if (type != null) data.putString("MessageType", type);
        data.putString(key, value);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        settle();
    }

    /**
     * Scans every broadcast the app has sent and keeps the last one with the app's action, or null
     * if there is none.
     */
    private Intent lastAppBroadcast() {
        Intent last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.valterix.valterix.ValterixMessenger".equals(intent.getAction())) last = intent;
        }
        return last;
    }

    @Test
    public void ribbonsUpdateAddsDeltaToBalance() throws Exception {
        startSignedIn();
        // The balance is stored as text with a thousands separator: "1,200" plus a RibbonsDelta of
        // 50 must read back as "1250", so the update has to parse past the comma.
        PreferencesStore.setRibbonsCountValue("1,200");
        push("RIBBONS_UPDATE", "MetaData", "{\"MessageData\":{\"RibbonsDelta\":50}}");
        assertEquals("1250", PreferencesStore.getRibbonsCount());
        assertEquals("RIBBONS_UPDATE", new JSONObject(lastAppBroadcast().getStringExtra("message")).getString("MessageType"));
    }

    @Test
    public void dalroRiaShowsItsPanel() throws Exception {
        MainScreenActivity main = startSignedIn();
        JSONObject element = new JSONObject().put("Id", 7201).put("Width", 200).put("Height", 100).put("ScreenName", "CLOSE")
                .put("Content", new JSONObject().put("Type", "text").put("Content", "Double points today").toString());
        // Element 7201 is the view id that the assertion looks up inside main.dalroRia's view
        // after the push.
        JSONObject panel = new JSONObject().put("DalroRiaId", "81").put("PanelName", "News").put("BoxWidth", 300).put("BoxHeight", 150)
                .put("Display", "{\"DalroRiaType\":\"dalroria\"}").put("Elements", "[" + element + "]");
        push("DALRORIA", "MetaData", new JSONObject().put("MessageData", new JSONObject().put("DalroRiaConfiguration", panel)).toString());
        assertEquals("Double points today", ((TextView) main.dalroRia.requireView().findViewById(7201)).getText().toString());
    }

    @Test
    public void apiCallRefetchesWhatItNames() throws Exception {
        startSignedIn();
        // The card is created on the backend directly with the user's bearer token, so the app
        // only learns of it when the API_CALL push names LoyaltyCards.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/loyaltycards/v1/cards").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("Authorization", "Bearer " + backend.accessToken(userId));
        http.setDoOutput(true);
        http.getOutputStream().write("{\"Name\":\"Cafe Club\",\"Barcode\":\"990011\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
        push("API_CALL", "MetaData", "{\"MessageData\":{\"ApiName\":\"LoyaltyCards\"}}");
        assertEquals("990011", PreferencesStore.getSavedLoyaltyCardList().get(0).getBarcode());
        assertEquals(1, lastAppBroadcast().getIntExtra("type", 0));
    }

    @Test
    public void pingActionPingsDeviceWithLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startSignedIn();
        // The flag is written synchronously and load re-reads it, so the service sees ping-on-push
        // enabled when the message arrives.
        app.getSharedPreferences(FeatureFlagManager.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("capp-enable-ping-on-push", true).commit();
        ValterixApplication.sessionManager.load(app);
        // Granting the location permissions, enabling GPS and setting a last known GPS position
        // lets the location service read a position without waiting for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.87);
        here.setLongitude(151.21);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // Empties the record of services started earlier, so the next one read is the service the
        // push starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        push("ACTION", "message", "PING_TO_SERVER");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UserLocation.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is created and
        // its start command run by hand with the recorded intent.
        Robolectric.buildService(UserLocation.class, started).create().startCommand(0, 1);
        settle();
        // The stored device record is looked up reflectively by user id and the android id that
        // the runner sets for each test.
        Object stored = backend.getClass().getMethod("device", String.class, String.class).invoke(backend, userId, ValterixApplication.getAndroidId());
        JSONObject device = new JSONObject(stored.toString());
        // Latitude and longitude come back as strings with the same two decimals that were set
        // above.
        assertEquals("-33.87", device.getString("Lat"));
        assertEquals("151.21", device.getString("Long"));
    }

    @Test
    public void otherMessagePostsNotificationOpeningApp() throws Exception {
        startSignedIn();
        push(null, "message", "Your order is ready");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your order is ready", shadowOf(notification).getContentText().toString());
        // The intent saved inside the notification's PendingIntent shows what tapping it would
        // open.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainScreenActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Your order is ready", opens.getStringExtra("msg"));
        assertTrue(opens.getBooleanExtra(MainScreenActivity.fromNotificationKey, false));

        // Opening the main screen with that intent must show the message text in a dialog.
        Robolectric.buildActivity(MainScreenActivity.class, opens).setup();
        settle();
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your order is ready", shown.getText().toString());
    }
}
