/*
 * Drives the wallet tab's prepaid segment through the real splash-to-main flow under Robolectric
 * and checks what it shows. Each test first calls startSignedIn, which fills main and userId;
 * setFlag, the local() seeding paths and openPrepaid all depend on those two fields. Data is
 * seeded per user under /users/<id>/..., flags go into shared preferences, and the tests then read
 * the shown text by walking view trees with texts(). The tests cover the pager pages and their
 * balances, the enlarged overlay that a business prepaid opens, and the home panels that open the
 * same screens.
 */
package app.prepaidcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import app.loyalty.qrcards.QrCodeFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 9: the prepaid side of the wallet tab. */
public class PrepaidCardsTest extends AppTest {
    /**
     * Activity reached after the splash screen; null until startSignedIn has run.
     */
    private MainScreenActivity main;
    /**
     * Backend id of the signed-in user, used to build the /users/<id>/ paths that local() seeds.
     */
    private String userId;

    /**
     * Signs in through Firebase, registers the same uid with the backend, then launches the splash
     * screen; next() hands back the main screen it leads to.
     */
    private void startSignedIn() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
    }

    /**
     * commit() writes synchronously before it returns, so the load() that follows sees the new
     * flag value.
     */
    private void setFlag(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_flags", Context.MODE_PRIVATE).edit().putBoolean(name, true).commit();
        ValterixApplication.sessionManager.load(RuntimeEnvironment.getApplication());
    }

    /** Opens the WALLET tab and its gift card segment; the segment's root view. */
    private View openPrepaid() throws Exception {
        ((ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(1).performClick();
        settle();
        QrCodeFragment wallet = main.navigationFragment.walletFragment;
        // Selecting the loyalty segment first makes the prepaid select() a real change; in
        // TabLayout, selecting a tab that is already selected only counts as a reselection.
        wallet.tabLayout.getTabAt(QrCodeFragment.SEGMENT_LOYALTY).select();
        wallet.tabLayout.getTabAt(QrCodeFragment.SEGMENT_PREPAID).select();
        settle();
        // The segment's root view, fetched after settling so it reflects the current flags and
        // seeded data.
        return wallet.prepaidFragment.getView();
    }

    /**
     * Collects the text of every TextView depth-first, in child order, each followed by '|'; for
     * example, a layout holding "A" then a group holding "B" gives "A|B|".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void walletShowsValterixBalanceGiftCardsAndBusinessPrepaids() throws Exception {
        startSignedIn();
        // With no flags set and nothing seeded, the segment shows its web container and hides the
        // pager.
        View empty = openPrepaid();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.webViewContainer).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.pager_inner).getVisibility());
        setFlag("capp-enable-valterix-prepaid");
        setFlag("capp-show-business-prepaids");
        // 1250 is in cents and is expected below as "$12.50" (1250 / 100).
        local("/users/" + userId + "/valterixprepaid", "{\"TotalBalance\":1250}");
        // The estimated balance is already in dollars: 25.5 is expected as "$25.50".
        local("/users/" + userId + "/giftcards", "{\"giftcardid\":7,\"brandid\":\"bk1\",\"brandname\":\"Book Shop\",\"imageurl\":\"" + backend.url() + "/images/bookshop.png\",\"giftcardnumber\":\"6280001234\",\"pinnumber\":\"4321\",\"estimatedbalance\":25.5}");
        // The two lines, 700 + 300 = 1000 cents, are expected as a "$10.00" total on the business
        // page.
        local("/users/" + userId + "/businessprepaids", "{\"BusinessId\":\"b1\",\"BusinessName\":\"Corner Cafe\",\"Color\":\"#336699\","
                + "\"BusinessPrepaids\":[{\"Type\":\"Credit\",\"Balance\":700,\"ExpiryDate\":\"2027-01-01 00:00:00\"},{\"Type\":\"Bonus\",\"Balance\":300,\"ExpiryDate\":\"2027-02-01 00:00:00\"}]}");
        // Opened again after the flags and data are in place; this is the view whose pager is
        // checked.
        View wallet = openPrepaid();
        settle();
        ViewPager pager = wallet.findViewById(R.id.pager_inner);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Pages are ordered as the app's own balance, then the gift card, then the business, and
        // each title is the upper-cased name.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("VALTERIX", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("BOOK SHOP", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("CORNER CAFE", pager.getAdapter().getPageTitle(2).toString());
        String shown = texts(pager);
        assertTrue(shown, shown.contains("$12.50"));
        assertTrue(shown, shown.contains("$25.50"));
        // ViewPager keeps only one page on each side of the current one, so the third page's views
        // exist only after moving next to it.
        pager.setCurrentItem(2);
        settle();
        shown = texts(pager);
        assertTrue(shown, shown.contains("$10.00"));
    }

    @Test
    public void businessPrepaidOpensItsLinesAndTotal() throws Exception {
        startSignedIn();
        setFlag("capp-show-business-prepaids");
        local("/users/" + userId + "/businessprepaids", "{\"BusinessId\":\"b1\",\"BusinessName\":\"Corner Cafe\",\"Color\":\"#336699\","
                + "\"BusinessPrepaids\":[{\"Type\":\"Credit\",\"Balance\":700,\"ExpiryDate\":\"2027-01-01 00:00:00\"},{\"Type\":\"Bonus\",\"Balance\":300,\"ExpiryDate\":\"2027-02-01 00:00:00\"}]}");
        openPrepaid();
        openPrepaid();
        settle();
        // Takes the last BusinessPrepaidFragment among the child fragments; if there is none, page
        // stays null and the click below fails.
        app.business.prepaid.BusinessPrepaidFragment page = null;
        for (androidx.fragment.app.Fragment child : main.navigationFragment.walletFragment.prepaidFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof app.business.prepaid.BusinessPrepaidFragment) page = (app.business.prepaid.BusinessPrepaidFragment) child;
        }
        // The enlarged view is added to the activity's own fragment manager under the tag
        // "EnlargedPrepaidFragment", not to the prepaid fragment's child manager.
        page.binding.giftCardImageContainer.performClick();
        settle();
        View overlay = main.getSupportFragmentManager().findFragmentByTag("EnlargedPrepaidFragment").getView();
        String shown = texts(overlay);
        // The overlay lists the total (700 + 300 = 1000 cents, "$10.00") and each line on its own;
        // the trailing '|' requires each amount to be a TextView's whole ending.
        assertTrue(shown, shown.contains("$10.00|"));
        assertTrue(shown, shown.contains("$7.00|"));
        assertTrue(shown, shown.contains("$3.00|"));
        assertTrue(shown, shown.contains("Expiry: 01 Feb 2027|"));
        // Back removes only the overlay: the tag is gone, the activity is not finishing, and the
        // prepaid view is still shown.
        main.onBackPressed();
        settle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("EnlargedPrepaidFragment"));
        assertTrue(!main.isFinishing() && main.navigationFragment.walletFragment.prepaidFragment.getView().isShown());
    }

    @Test
    public void panelsOpenTheValterixPrepaidPopupAndTheBusinessPrepaid() throws Exception {
        // Home panels are registered before sign-in so that the home screen lists them on first
        // load; the business panel's BusinessId matches the seeded business.
        homePanel(1, "Valterix credit", "REWARDLEPREPAID", "{}");
        homePanel(2, "Cafe credit", "BUSINESSPREPAID", "{\"BusinessId\":\"b1\"}");
        startSignedIn();
        setFlag("capp-show-business-prepaids");
        local("/users/" + userId + "/businessprepaids", "{\"BusinessId\":\"b1\",\"BusinessName\":\"Corner Cafe\",\"Color\":\"#336699\","
                + "\"BusinessPrepaids\":[{\"Type\":\"Credit\",\"Balance\":700,\"ExpiryDate\":\"2027-01-01 00:00:00\"}]}");
        openPrepaid();
        ((ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(0).performClick();
        settle();
        // The app's own prepaid panel opens a secondary fragment, and back closes it before the
        // second panel is tried.
        find(main.navigationFragment.homeFragment.content.topLayout, "Valterix credit").performClick();
        settle();
        assertTrue(main.isSecondaryFragmentShowing());
        main.onBackPressed();
        settle();
        find(main.navigationFragment.homeFragment.content.topLayout, "Cafe credit").performClick();
        settle();
        // The business panel opens the same enlarged overlay; with a single 700-cent line it shows
        // "$7.00".
        assertTrue(texts(main.getSupportFragmentManager().findFragmentByTag("EnlargedPrepaidFragment").getView()).contains("$7.00|"));
    }
}
