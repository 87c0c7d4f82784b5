/*
 * Opens the Places screen from a home-panel element whose ScreenName is MyPlaces. It checks the
 * tabs against the capp-enable-all-places flag and against the merchant visits held by the local
 * backend. openPlaces sets up in a fixed order: flag, merchant, panel, sign-in and user, then the
 * optional patron record that needs the user's id. Only after that does it start the app and click
 * through; each test then inspects the PlacesFragment it returns.
 */
package e.m.d.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.core.FeatureFlagManager;
import app.establishment.MerchantProgramFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: the Places screen from a home panel: ALL PLACES by flag, MY PLACES from the backend. */
public class PlacesTest extends AppTest {
    /**
     * Kept by openPlaces so a test can ask which fragment is current after a click.
     */
    private MainScreenActivity main;

    /**
     * Sends body as a POST to the local backend. Reading the response completes the request, and
     * getInputStream throws on an error status, so a rejected setup call fails the test here.
     */
    private void post(String path, Object body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        http.getInputStream().readAllBytes();
    }

    /**
     * visited adds a patron record for the user at merchant 501, and allPlaces is the flag value
     * written before the app starts.
     */
    private PlacesFragment openPlaces(boolean visited, boolean allPlaces) throws Exception {
        // commit writes synchronously, so the flag is in SharedPreferences before
        // SplashScreenActivity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(FeatureFlagManager.PREFS_NAME, 0).edit()
                .putString("capp-enable-all-places", String.valueOf(allPlaces)).commit();
        post("/_local/merchants", new JSONObject().put("Id", 501).put("Name", "Coffee Co").put("Address", "1 George St"));
        // The element goes into the panel's Elements as a string, as Display does, and its text
        // "My places" is what gets clicked later.
        String element = new JSONObject().put("Id", 1).put("Width", "stretch").put("Height", "stretch")
                .put("Content", new JSONObject().put("Type", "text").put("Content", "My places").toString())
                .put("ScreenName", "MyPlaces").put("ScreenData", "{}").toString();
        post("/_local/panels/ribbons", new JSONObject().put("DalroRiaId", "62").put("PanelName", "Places").put("Row", 1)
                .put("Position", "top").put("Location", "ribbons").put("BoxWidth", "stretch").put("BoxHeight", 120)
                .put("Display", "{\"DalroRiaType\":\"panel\",\"DisplayFrequency\":\"force\"}").put("Elements", "[" + element + "]"));
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // The patron record must follow createUser because its path needs the userId; Points 80
        // and the LastVisited text are what the MY PLACES row must show.
        if (visited) {
            post("/_local/merchants/501/patrons/" + userId, new JSONObject().put("Points", 80).put("LastVisited", "Last visited 2 days ago"));
        }
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        ValterixApplication.sessionManager.load(RuntimeEnvironment.getApplication());
        settle();
        // The panel is topLayout's first child, and find looks inside it for the element's text.
        find(main.navigationFragment.homeFragment.content.topLayout.getChildAt(0), "My places").performClick();
        settle();
        return (PlacesFragment) main.currentFragment();
    }

    @Test
    public void myPlacesListsVisitedMerchantsAndOpensTheirProgram() throws Exception {
        // With both a visit and the flag, two tabs appear, ALL PLACES first.
        PlacesFragment places = openPlaces(true, true);
        TabLayout tabs = places.getView().findViewById(R.id.tlPlacesTab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("ALL PLACES", tabs.getTabAt(0).getText().toString());
        assertEquals("MY PLACES", tabs.getTabAt(1).getText().toString());
        // Selecting MY PLACES lets myPlacesFragment show its list. The first row is then built
        // straight from the adapter with getView instead of taken from the ListView's children.
        tabs.getTabAt(1).select();
        settle();
        ListView list = places.myPlacesFragment.getView().findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Coffee Co", ((TextView) row.findViewById(R.id.tvMerchantName)).getText().toString());
        assertEquals("80", ((TextView) row.findViewById(R.id.tvTotalPoints)).getText().toString());
        assertEquals("Last visited 2 days ago", ((TextView) row.findViewById(R.id.tvVisitedStat)).getText().toString());
        // Clicking the merchant row must make MerchantProgramFragment the current fragment.
        row.performClick();
        settle();
        assertTrue(main.currentFragment() instanceof MerchantProgramFragment);
    }

    @Test
    public void withoutAllPlacesAndVisitsOnlyMyPlacesAsksToVisitMore() throws Exception {
        // With the flag off the pager holds a single page, and with no visits rlVisitMorePlaces is
        // visible.
        PlacesFragment places = openPlaces(false, false);
        assertEquals(1, places.viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, places.myPlacesFragment.getView().findViewById(R.id.rlVisitMorePlaces).getVisibility());
    }
}
