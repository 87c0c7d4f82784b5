/*
 * Checks backend-driven panels end to end. Each test first posts its data to the local backend
 * with post(): panel definitions built by panel() and element(), promo codes, and image bytes. It
 * then signs in and boots the app from the splash screen through startSignedIn(). Finally it
 * drives the screen and checks what the panels and dialogs show. Graphics run in native mode so a
 * panel image is really decoded. redeem() repeats the profile screen's coupon dialog steps, so it
 * only works while the profile is the current fragment.
 */
package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import app.panel.view.PanelFragment;
import app.profile.ProfileFragment;
import app.ribbons.RibbonsFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import app.core.FeatureFlagManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 7: optional panels from the backend, full-screen panels and promo codes. Images are decoded for real
 * (native graphics); Fresco's native memory library is built for devices, so here it keeps images in Java memory.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest extends AppTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * The Firebase sign-in comes first because createUser needs the signed-in user's uid. The
     * splash activity is then built and next() hands back the main screen it started.
     */
    private MainScreenActivity startSignedIn() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        // Two settle() passes give the work started by the main screen a second round before the
        // caller inspects it.
        settle();
        settle();
        return main;
    }

    @Test
    public void homePanelIsLaidOutFromItsElementsShowsItsImageAndATapOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fresco has to be set up before any SimpleDraweeView is inflated, so this runs before
        // startSignedIn().
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // The image is written under the /_local prefix, but the panel element points at
        // backend.url() + "/images/logo.png". The write path and the read path therefore differ
        // only by that prefix.
        post("/_local/images/logo.png", Base64.getDecoder().decode(PNG));
        // Element id 7001 becomes the view id found below with findViewById, and the screen name
        // PROFILE decides where a tap on the image leads.
        post("/_local/panels/ribbons", panel("61", "panel", element(7001, "image", backend.url() + "/images/logo.png", "PROFILE")));
        MainScreenActivity main = startSignedIn();
        RibbonsFragment home = main.navigationFragment.homeFragment.content;
        SimpleDraweeView image = home.topLayout.findViewById(7001);
        assertTrue(image.isShown());
        // hasImage() holds only once the served bytes were fetched and decoded into the view.
        assertTrue(image.getHierarchy().hasImage());

        image.performClick();
        settle();
        assertTrue(main.currentFragment() instanceof ProfileFragment);
    }

    @Test
    public void fullScreenPanelOpensAndItsButtonActs() throws Exception {
        // The panel button's ScreenData carries the promo code HELLO, so REDEEMCODE redeems it
        // without any typing. The promo record's ScreenName "Message" makes the result an
        // AlertDialog with this Title and Message.
        post("/_local/promocodes", new JSONObject().put("PromoCode", "HELLO").put("ScreenName", "Message")
                .put("Title", "Welcome!").put("Message", "50 ribbons are on their way.").toString());
        post("/_local/panels/ribbons", panel("62", "dalroria", element(7002, "text", "Redeem HELLO", "REDEEMCODE")
                .put("ScreenData", "{\"PromoCode\":\"HELLO\"}")));
        MainScreenActivity main = startSignedIn();
        // A panel of type "dalroria" with DisplayFrequency "force" is the full-screen kind and
        // appears as main.dalroRia right after start.
        PanelFragment panel = main.dalroRia;
        assertTrue(panel.isVisible());
        TextView button = panel.requireView().findViewById(7002);
        assertEquals("Redeem HELLO", button.getText().toString());

        button.performClick();
        settle();
        // The full-screen panel is removed before the promo message dialog is shown.
        assertFalse(panel.isAdded());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Welcome!", shadowOf(dialog).getTitle().toString());
        assertEquals("50 ribbons are on their way.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void promoCodeOpensItsPanelOrShowsItsMessage() throws Exception {
        post("/_local/promocodes", new JSONObject().put("PromoCode", "HELLO").put("ScreenName", "Message")
                .put("Title", "Welcome!").put("Message", "50 ribbons are on their way.").toString());
        // Code PANEL points through ScreenData Id 63 at the panel posted on the next line under
        // /_local/panels/promo rather than /ribbons.
        post("/_local/promocodes", new JSONObject().put("PromoCode", "PANEL").put("ScreenName", "DalroRia")
                .put("ScreenData", "{\"Id\":\"63\"}").toString());
        post("/_local/panels/promo", panel("63", "dalroria", element(7003, "text", "Your reward", "CLOSE")));
        // The coupon feature flag is written to the flag manager's preferences before the activity
        // starts, so the profile shows its redeem section. commit() writes synchronously, so the
        // value is stored before startSignedIn() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(FeatureFlagManager.PREFS_NAME, 0).edit()
                .putString("capp-enable-profile-coupon-code", "true").commit();
        MainScreenActivity main = startSignedIn();
        ValterixApplication.sessionManager.load(main);
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();

        // An empty code gives a toast and no redeem call. "hello" matches the code posted as
        // HELLO, so codes match regardless of case. This popup is a custom layout read through
        // txtTitle and txtDescription, not the AlertDialog from the panel test.
        redeem(main, "");
        assertEquals("Please enter a valid code", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        redeem(main, "hello");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Welcome!", ((TextView) popup.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("50 ribbons are on their way.", ((TextView) popup.findViewById(R.id.txtDescription)).getText().toString());
        // Redeeming PANEL shows panel 63, whose only element is the text "Your reward" with id
        // 7003.
        redeem(main, "PANEL");
        assertEquals("Your reward", ((TextView) main.dalroRia.requireView().findViewById(7003)).getText().toString());
    }

    /**
     * Each call reopens the redeem dialog from the current fragment and reads whatever dialog is
     * latest. Calls must therefore come one after another with the profile still showing.
     */
    private void redeem(MainScreenActivity main, String code) throws Exception {
        main.currentFragment().requireView().findViewById(R.id.redeemCodeSection).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRedeemCoupon)).setText(code);
        dialog.findViewById(R.id.txtRedeem).performClick();
        settle();
    }

    /**
     * Builds a panel record with a 300x150 box in row 1 at the top. Display and Elements are
     * serialized to JSON strings nested inside the record, not embedded as objects, and the panel
     * holds exactly one element.
     */
    private static String panel(String id, String type, JSONObject element) throws Exception {
        return new JSONObject().put("DalroRiaId", id).put("PanelName", "Panel " + id).put("Row", 1)
                .put("Position", "top").put("BoxWidth", 300).put("BoxHeight", 150).put("ContentType", "")
                .put("Display", new JSONObject().put("DalroRiaType", type).put("DisplayFrequency", "force")
                        .put("Scale", "{\"Width\":300,\"Height\":150}").toString())
                .put("Elements", new JSONArray().put(element).toString()).toString();
    }

    /**
     * Places a 200x100 element at (10,10) inside the box, with its Type and Content nested as a
     * JSON string. ScreenData defaults to "{}"; callers can overwrite it with put() on the
     * returned object, as the full-screen test does.
     */
    private static JSONObject element(int id, String type, String content, String screen) throws Exception {
        return new JSONObject().put("Id", id).put("Width", 200).put("Height", 100).put("XPosition", 10).put("YPosition", 10)
                .put("ScreenName", screen).put("ScreenData", "{}")
                .put("Content", new JSONObject().put("Type", type).put("Content", content).toString());
    }

    private void post(String path, String json) throws Exception {
        post(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * setDoOutput(true) turns the request into a POST. The 200 check makes a rejected fixture fail
     * at this point rather than later as a puzzling screen assertion.
     */
    private void post(String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body);
        assertEquals(200, connection.getResponseCode());
    }
}
