/*
 * Checks the card image upload service that the main screen starts after a signed-in launch. The
 * service must send a card's cropped front photo stored on the device to the backend and then
 * delete the local file. Requests go straight to the test backend's loyalty card endpoints with a
 * bearer token for the stored user id, so userId must be set before call is used. The first run
 * uploads the photo and sets the done flag in PreferencesStore. A second run, with the flag
 * already set, deletes a newly saved card's photo but leaves that card without an image URL.
 */
package com.valterix.valterix.loyaltycards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import app.util.PreferencesStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 16: the card image upload service, started by the main screen. */
public class LCImageUploaderServiceTest extends AppTest {
    /**
     * The test sets this after creating the backend user, and call reads it for every request's
     * token.
     */
    private String userId;

    private HttpURLConnection call(String method, String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod(method);
        // Each request carries the backend's access token for userId, so it acts as the signed-in
        // user.
        http.setRequestProperty("Authorization", "Bearer " + backend.accessToken(userId));
        return http;
    }

    /** A card saved on the backend, with its cropped front photo kept on the phone as the app keeps it. */
    private File saveCard(String name, String barcode) throws Exception {
        HttpURLConnection http = call("POST", backend.url() + "/loyaltycards/v1/cards");
        http.setDoOutput(true);
        // The body is the card as JSON, encoded in UTF-8. A 200 reply is required before the photo
        // is written, so the card already exists on the backend when its file appears.
        http.getOutputStream().write(new JSONObject().put("Name", name).put("CardType", "Other").put("Barcode", barcode).put("Color", "#336699").toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
        // The photo goes in the app's external Pictures folder, named after the barcode. For
        // example, barcode 990011 gives Front_990011_crop.jpg, and the test relies on the service
        // matching that name to the card.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Front_" + barcode + "_crop.jpg");
        Files.write(photo.toPath(), ("photo of " + name).getBytes(StandardCharsets.UTF_8));
        return photo;
    }

    private JSONObject backendCard(int index) throws Exception {
        // Lists all cards and picks one by position in the Items array. The test relies on the
        // list keeping save order, so index 0 is the first card saved and index 1 the second.
        return new JSONObject(new String(call("GET", backend.url() + "/loyaltycards/v1/cards").getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getJSONArray("Items").getJSONObject(index);
    }

    @Test
    public void uploadsEveryCardImageOnceThenOnlyClearsTempFiles() throws Exception {
        // External storage must report as mounted. Otherwise getExternalFilesDir can return null
        // and the photo could not be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        File cafePhoto = saveCard("Cafe Club", "990011");
        assertTrue(next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()) instanceof MainScreenActivity);
        // Robolectric records the service intent instead of running the service. The test checks
        // that the intent names this service, then builds and starts the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LCImageUploaderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LCImageUploaderService.class, started).create().startCommand(0, 1);
        // The upload finishes asynchronously, so up to 15 settle rounds are allowed for the done
        // flag to turn true before it is asserted.
        for (int i = 0; i < 15 && !PreferencesStore.isLcImageUploaded(); i++) settle();
        assertTrue(PreferencesStore.isLcImageUploaded());
        String frontUrl = backendCard(0).getString("FrontImageUrl");
        // The file at the card's FrontImageUrl must hold exactly the bytes written as the photo,
        // and the local copy must then be gone.
        assertArrayEquals("photo of Cafe Club".getBytes(StandardCharsets.UTF_8), new URL(frontUrl).openStream().readAllBytes());
        assertFalse(cafePhoto.exists());

        File bookPhoto = saveCard("Book Nook", "770022");
        // A new service instance starts with startId 2 while the done flag is already set. The new
        // card's photo is deleted, but optString gives an empty string for a FrontImageUrl that is
        // missing or empty, which shows this photo was not uploaded.
        Robolectric.buildService(LCImageUploaderService.class, started).create().startCommand(0, 2);
        settle();
        assertFalse(bookPhoto.exists());
        assertEquals("", backendCard(1).optString("FrontImageUrl"));
    }
}
