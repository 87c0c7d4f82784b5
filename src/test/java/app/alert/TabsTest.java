/*
 * Drives the signed-in main screen against the local backend. startSignedIn signs a user in,
 * creates the matching backend user with a ribbon balance, and follows the splash screen to
 * MainScreenActivity. The tests then switch bottom-navigation tabs with tab, seed panels with post
 * and change feature flags with flag, settling after each step so queued work finishes before the
 * asserts.
 */
package app.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import com.valterix.valterix.MyFirebaseMessagingService;
import android.view.View;
import android.view.ViewGroup;
import app.flexible.FlexibleFragment;
import app.rewards.RewardsFragment;
import android.webkit.WebView;
import app.core.FeatureFlagManager;
import com.valterix.ui.ValterixWebView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import app.ribbons.RibbonsFragment;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 7: the home, rewards and alerts tabs of the signed-in main screen. */
public class TabsTest extends AppTest {
    /**
     * Passing the signed-in uid to createUser ties the backend user to this Firebase account, and
     * next is expected to land on MainScreenActivity.
     */
    private MainScreenActivity startSignedIn() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // 1250 ribbons, shown on the home tab as "1,250" with a grouping separator.
        backend.addRibbons(userId, 1250, "Welcome");
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        return main;
    }

    /**
     * Clicks the index-th child of the navigation bar's first child, which holds the items; the
     * tests use 0 for home, 2 for rewards and 4 for alerts.
     */
    private void tab(MainNavigationFragment tabs, int index) throws Exception {
        ((ViewGroup) tabs.binding.navigation.getChildAt(0)).getChildAt(index).performClick();
        settle();
    }

    @Test
    public void homeTabCountsUpBackendBalanceAndPushRefreshesIt() throws Exception {
        MainScreenActivity main = startSignedIn();
        settle();
        TextView count = main.navigationFragment.homeFragment.binding.subtitleText;
        assertEquals("1,250", count.getText().toString());

        Bundle push = new Bundle();
        push.putString("MessageType", "RIBBONS_UPDATE");
        push.putString("MetaData", "{\"MessageData\":{\"RibbonsDelta\":50}}");
        // A RIBBONS_UPDATE push whose MetaData carries RibbonsDelta 50 goes straight to the
        // messaging service, so the count should move from 1,250 to 1,300.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        settle();
        settle();
        assertEquals("1,300", count.getText().toString());
    }

    @Test
    public void homeTabShowsNativePanelsOrItsWebPageByFlag() throws Exception {
        post("/_local/panels/ribbons", panel("41", "ribbons"));
        MainScreenActivity main = startSignedIn();
        settle();
        RibbonsFragment home = main.navigationFragment.homeFragment.content;
        assertEquals(1, home.topLayout.getChildCount());
        assertTrue(home.topLayout.getChildAt(0).isShown());

        // The native UI flag is turned off and a page URL is given, then onResume is called. The
        // web view should then show a URL that starts with the flag value plus "?", so a query
        // string is appended.
        flag("capp-enable-ribbons-native-ui", "false");
        flag("ribbons-webpage-url", "http://127.0.0.1:9/ribbons");
        home.onResume();
        settle();
        assertTrue(home.binding.webView.isShown());
        assertTrue(shadowOf(home.binding.webView.webView).getLastLoadedUrl().startsWith("http://127.0.0.1:9/ribbons?"));
    }

    @Test
    public void rewardsTabShowsPrepaidCarouselAndShopPagesByFlag() throws Exception {
        // Two prepaid panels and one shop panel. With the shop flag unset, the tab strip is GONE
        // and the pager has a single page, whose first panel view holds a nested viewPager.
        post("/_local/panels/prepaid", panel("51", "prepaid"));
        post("/_local/panels/prepaid", panel("53", "prepaid"));
        post("/_local/panels/shop", panel("52", "shop"));
        MainNavigationFragment tabs = startSignedIn().navigationFragment;
        tab(tabs, 2);
        RewardsFragment rewards = tabs.rewardsFragment;
        assertEquals(View.GONE, rewards.getBinding().tabLayout.getVisibility());
        assertEquals(1, rewards.getBinding().viewPager.getAdapter().getCount());
        FlexibleFragment prepaid = (FlexibleFragment) rewards.getPageFragments().get(0);
        assertTrue(prepaid.topLayout.getChildAt(0).findViewById(R.id.viewPager).isShown());

        flag("capp-dynamic-tabs-show-shop", "true");
        // After the flag changes, the rewards tab is left and reopened, and it should then show
        // two tabs, with the shop panel on the second page.
        tab(tabs, 0);
        tab(tabs, 2);
        assertTrue(rewards.getBinding().tabLayout.isShown());
        assertEquals(2, rewards.getBinding().tabLayout.getTabCount());
        rewards.getBinding().tabLayout.getTabAt(1).select();
        settle();
        FlexibleFragment shop = (FlexibleFragment) rewards.getPageFragments().get(1);
        assertTrue(shop.topLayout.getChildAt(0).isShown());
    }

    /**
     * Display and Elements are JSON text inside string fields, not nested objects; every panel
     * here uses DisplayFrequency "force".
     */
    private static String panel(String id, String location) throws Exception {
        return new JSONObject().put("DalroRiaId", id).put("PanelName", "Panel " + id).put("Row", 1)
                .put("Position", "top").put("Location", location).put("BoxWidth", "stretch").put("BoxHeight", 120)
                .put("ContentType", "html").put("Content", "<p>Hello</p>")
                .put("Display", "{\"DalroRiaType\":\"panel\",\"DisplayFrequency\":\"force\"}").put("Elements", "[]").toString();
    }

    @Test
    public void alertsTabShowsItsWebPageAndOfflineThePackagedOne() throws Exception {
        flag("capp-dynamic-tabs-alert-url", "http://127.0.0.1:9/alerts");
        MainNavigationFragment tabs = startSignedIn().navigationFragment;
        tab(tabs, 4);
        ValterixWebView page = tabs.alertsFragment.requireView().findViewById(R.id.webViewContainer);
        assertTrue(page.isShown());
        WebView web = page.webView;
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:9/alerts?"));

        tab(tabs, 0);
        // With no active network, reopening the alerts tab should load the packaged
        // webcontent.html asset instead of the flag's URL.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tab(tabs, 4);
        page = tabs.alertsFragment.requireView().findViewById(R.id.webViewContainer);
        assertEquals("file:///android_asset/webcontent.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST. getResponseCode sends the request and waits
     * for the reply, so the panel is stored before the test goes on.
     */
    private void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * commit writes synchronously, so the session manager, which is reloaded from the application
     * next, already sees the new value.
     */
    private static void flag(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(FeatureFlagManager.PREFS_NAME, 0).edit().putString(key, value).commit();
        ValterixApplication.sessionManager.load(RuntimeEnvironment.getApplication());
    }
}
