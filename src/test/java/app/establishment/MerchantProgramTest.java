/*
 * Runs Robolectric tests of the merchant program screen that opens from a home panel: point totals
 * and rewards, calling the business, location-gated rewards, redeeming against the backend, and
 * the merchant map. openProgram seeds the backend through its /_local endpoints with one merchant,
 * a ribbons panel whose element targets MerchantProgram for that merchant, a panel for the program
 * screen, and the patron's points. It then signs in, starts the app and taps the panel text. Every
 * test starts from the fragment it returns, and from the `main` and `userId` fields it sets.
 */
package app.establishment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.mobile.core.map.MerchantMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Issue 12: a merchant's program from a home panel: points, rewards, calling the business, redeeming. */
public class MerchantProgramTest extends AppTest {
    /**
     * Set by openProgram; the tests reach menus, fragments, dialogs and started intents through
     * it.
     */
    private MainScreenActivity main;
    /**
     * Backend id of the signed-in user, also used to build the patron URL that sets and reads
     * points.
     */
    private String userId;

    /**
     * Sends body's toString() as UTF-8 and parses the reply as a JSON object. Reading the input
     * stream completes the request, and an error status makes getInputStream throw, so a rejected
     * seed fails the test at once.
     */
    private JSONObject post(String path, Object body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private MerchantProgramFragment openProgram(int points, boolean onPremiseOnly) throws Exception {
        // The reward costs 100 points and carries the terms text; onPremiseOnly, together with
        // ProximityInMeter 100, decides whether redeeming first checks the user's location.
        JSONObject reward = new JSONObject().put("Id", 31).put("Description", "Free coffee").put("Points", 100)
                .put("Terms", "One per visit.").put("OnPremiseOnly", onPremiseOnly).put("ProximityInMeter", 100);
        // Latitude and Longitude are sent as strings; the map test later re-posts the merchant
        // with a non-numeric latitude to reach the error path.
        post("/_local/merchants", new JSONObject().put("Id", 501).put("Name", "Coffee Co").put("BusinessId", "b501")
                .put("Phone", "+61299990000").put("Address", "1 George St").put("Latitude", "-33.86").put("Longitude", "151.2")
                .put("Rewards", new JSONArray().put(reward)));
        // The element's Content, and later the panel's Elements and Display, are JSON encoded as
        // strings inside JSON, so each is serialised with toString() before it is put in.
        String element = new JSONObject().put("Id", 1).put("Width", "stretch").put("Height", "stretch")
                .put("Content", new JSONObject().put("Type", "text").put("Content", "Coffee Co").toString())
                .put("ScreenName", "MerchantProgram").put("ScreenData", "{\"MerchantId\":501}").toString();
        // The panel goes to the ribbons location in row 1 at the top; its only element is the text
        // that openProgram taps.
        post("/_local/panels/ribbons", new JSONObject().put("DalroRiaId", "61").put("PanelName", "Coffee").put("Row", 1)
                .put("Position", "top").put("Location", "ribbons").put("BoxWidth", "stretch").put("BoxHeight", 120)
                .put("Display", "{\"DalroRiaType\":\"panel\",\"DisplayFrequency\":\"force\"}")
                .put("Elements", "[" + element + "]"));
        // A second panel for the merchantprogram location with HTML content; the first test checks
        // that it shows as the program screen's first top child.
        post("/_local/panels/merchantprogram", new JSONObject().put("DalroRiaId", "63").put("PanelName", "Coffee news").put("Row", 1)
                .put("Position", "top").put("Location", "merchantprogram").put("BoxWidth", "stretch").put("BoxHeight", 120)
                .put("ContentType", "html").put("Content", "<p>Double points today</p>")
                .put("Display", "{\"DalroRiaType\":\"panel\",\"DisplayFrequency\":\"force\"}").put("Elements", "[]"));
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // Points are posted only after the user exists. With 120 points, the 100-point reward is
        // affordable and leaves 20.
        post("/_local/merchants/501/patrons/" + userId, new JSONObject().put("Points", points).put("LastVisited", "Last visited 2 days ago"));
        // next() takes the splash activity and yields the main activity that follows it.
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // The first child of the home content's top layout is taken as the ribbons panel seeded
        // above.
        ViewGroup panel = (ViewGroup) main.navigationFragment.homeFragment.content.topLayout.getChildAt(0);
        findText(panel, "Coffee Co").performClick();
        settle();
        // Tapping the element opens the program screen, which is then the current fragment.
        return (MerchantProgramFragment) main.currentFragment();
    }

    /**
     * Depth-first search that returns the first view, in child order, whose TextView text equals
     * text exactly, or null when none does. Buttons and EditTexts count too, because they extend
     * TextView.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void programShowsPointsAndRewardsAndCallsTheBusiness() throws Exception {
        MerchantProgramFragment program = openProgram(120, false);
        View root = program.getView();
        assertEquals("Coffee Co", ((TextView) root.findViewById(R.id.tvMerchantName)).getText().toString());
        // The total is shown with a "pts" suffix, so 120 points reads "120pts".
        assertEquals("120pts", ((TextView) root.findViewById(R.id.tvTotalPoints)).getText().toString());
        assertEquals("Last visited 2 days ago", program.visitedStatView.getText().toString());
        assertTrue(findText(root, "Free coffee") != null);
        // isShown() needs the view and every ancestor to be visible, so the program-screen panel
        // must really be on screen.
        assertTrue(program.topLayout.getChildAt(0).isShown());

        // The telephony feature is turned on, and a dialer is registered for exactly ACTION_DIAL
        // on the merchant's tel: URI, so the app finds an activity to handle the call.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+61299990000")), dialer);
        // The call item opens a confirmation dialog; its positive button then starts the dial
        // intent, which is read back from the shadow activity.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.options_call_business, 0));
        settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+61299990000", dial.getDataString());
    }

    @Test
    public void rewardForVisitorsOnlyAsksToMoveCloserWhenAway() throws Exception {
        // Fine-location permission is granted and the GPS provider enabled, so the reward tap
        // passes the permission and provider checks and reaches the proximity rule.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        View root = openProgram(120, true).getView();
        ((View) findText(root, "Free coffee").getParent().getParent()).performClick();
        settle();
        // Because the reward is on-premise only, the tap gives an alert that names the merchant
        // instead of opening the redeem screen.
        assertEquals("Please move closer to Coffee Co", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void rewardRedeemShowsTermsAndRedeemsOnTheBackend() throws Exception {
        View root = openProgram(120, false).getView();
        ((View) findText(root, "Free coffee").getParent().getParent()).performClick();
        settle();
        View redeem = main.currentFragment().getView();
        // The redeem screen leaves no action button in the toolbar.
        assertNull(main.toolbar.getMenu().findItem(R.id.actionButton));
        assertEquals("Coffee Co", ((TextView) redeem.findViewById(R.id.frs_tvMerchantName)).getText().toString());
        // The reward name is shown upper-cased with a trailing asterisk; tapping it shows the
        // Terms text in an alert.
        assertEquals("FREE COFFEE*", ((TextView) redeem.findViewById(R.id.frs_tvRewardName)).getText().toString());
        redeem.findViewById(R.id.frs_tvRewardName).performClick();
        settle();
        assertEquals("One per visit.", message());

        // With no active network, confirming the redeem gives a connection toast. The 20 points
        // read later (120 − 100) show that this attempt deducted nothing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        redeem.findViewById(R.id.frs_tvButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Please check your connection and try again.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A connected Wi-Fi network lets the retry reach the backend.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        redeem.findViewById(R.id.frs_tvButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A successful redeem shows the countdown and turns the button into a close action.
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.frs_llRedeemCountdownContainer).getVisibility());
        assertEquals("TAP TO CLOSE", ((TextView) redeem.findViewById(R.id.frs_tvButton)).getText().toString());
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/_local/merchants/501/patrons/" + userId).openConnection();
        // Reading the patron again: 120 − 100 = 20 means that exactly one redemption was recorded.
        assertEquals(20, new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("Points"));
        // Tapping close and confirming returns to the program fragment.
        redeem.findViewById(R.id.frs_tvButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.currentFragment() instanceof MerchantProgramFragment);
    }

    @Test
    public void redeemAfterPointsWereSpentElsewhereSaysSoAndLetsBackWork() throws Exception {
        View root = openProgram(120, false).getView();
        ((View) findText(root, "Free coffee").getParent().getParent()).performClick();
        settle();
        // Points drop to 50 after the redeem screen has opened, below the reward's 100, so the
        // screen still offers redeeming but the backend refuses it.
        post("/_local/merchants/501/patrons/" + userId, new JSONObject().put("Points", 50));
        main.currentFragment().getView().findViewById(R.id.frs_tvButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("You don't have enough points for this reward.", message());
        // After the refusal, back must still lead to the program screen.
        main.onBackPressed();
        settle();
        assertTrue(main.currentFragment() instanceof MerchantProgramFragment);
    }

    @Test
    public void mapShowsTheMerchantAndBadCoordinatesGoBack() throws Exception {
        openProgram(120, false);
        // The location item opens the map fragment for the merchant on show.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.options_location, 0));
        settle();
        MerchantMapFragment map = (MerchantMapFragment) main.currentFragment();
        assertEquals("Coffee Co", map.merchantName.getText().toString());
        assertEquals("1 George St", map.merchantAddress.getText().toString());
        // The first marker must carry the merchant name, and coordinates parsed from the string
        // fields to within 0.0001.
        Marker marker = map.googleMap.markers().get(0);
        assertEquals("Coffee Co", marker.getTitle());
        assertEquals(-33.86, marker.getPosition().latitude, 0.0001);
        assertEquals(151.2, marker.getPosition().longitude, 0.0001);
        main.onBackPressed();
        settle();

        // The merchant is replaced with a latitude that cannot be parsed as a number. After the
        // actionButton item, opening the map again must show the server error and stay on the
        // program screen.
        post("/_local/merchants", new JSONObject().put("Id", 501).put("Name", "Coffee Co").put("Address", "1 George St")
                .put("Latitude", "unknown").put("Longitude", "151.2"));
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.actionButton, 0));
        settle();
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.options_location, 0));
        settle();
        assertEquals("Unable to get proper response from server", message());
        assertTrue(main.currentFragment() instanceof MerchantProgramFragment);
    }
}
