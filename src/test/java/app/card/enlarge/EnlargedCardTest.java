/*
 * Follows one gift card from backend data to the enlarged card. The card is stored for a new user,
 * the wallet tab's prepaid segment is opened, and tapping the card's page opens
 * EnlargedCardFragment. The test reads the shown texts, enters a balance on the card's keypad and
 * checks it reached both the backend and the screen. It then checks the offline dialog and goes
 * back to the wallet page. main and userId are shared by the test body and walletPage.
 */
package app.card.enlarge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.loyalty.qrcards.QrCodeFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Issue 9: a gift card of the wallet, enlarged. */
public class EnlargedCardTest extends AppTest {
    private MainScreenActivity main;
    private String userId;

    /**
     * Walks the views depth-first and joins the text of every TextView, each followed by '|', so
     * "4321|" only matches a text that ends in the PIN.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private void key(View card, int id) throws Exception {
        card.findViewById(id).performClick();
    }

    /** The gift card's page on the wallet's prepaid tab. */
    private app.prepaidcard.PrepaidCardFragment walletPage() {
        // Returns the last PrepaidCardFragment among the prepaid fragment's children, or null if
        // there is none.
        app.prepaidcard.PrepaidCardFragment page = null;
        for (androidx.fragment.app.Fragment child : main.navigationFragment.walletFragment.prepaidFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof app.prepaidcard.PrepaidCardFragment) page = (app.prepaidcard.PrepaidCardFragment) child;
        }
        return page;
    }

    @Test
    public void giftCardShowsCodeAndPinAndTheKeypadUpdatesTheBalance() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // local with a JSON body adds the gift card to the user's list; with a null body, as used
        // below, it returns the list as a JSON array. The code128 codetype should show the barcode
        // block and hide the QR block.
        local("/users/" + userId + "/giftcards", "{\"giftcardid\":7,\"brandid\":\"bk1\",\"brandname\":\"Book Shop\",\"imageurl\":\"" + backend.url() + "/images/bookshop.png\","
                + "\"brandcolor\":\"#336699\",\"giftcardnumber\":\"6280001234\",\"pinnumber\":\"4321\",\"estimatedbalance\":42.75,"
                + "\"giftcardbrandconfig\":\"{\\\"codetype\\\":\\\"code128\\\"}\"}");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        ((ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(1).performClick();
        settle();
        QrCodeFragment wallet = main.navigationFragment.walletFragment;
        wallet.tabLayout.getTabAt(QrCodeFragment.SEGMENT_PREPAID).select();
        settle();
        walletPage().binding.cardView.performClick();
        settle();
        View card = main.getSupportFragmentManager().findFragmentByTag("EnlargedCardFragment").getView();
        String shown = texts(card);
        assertTrue(shown, shown.contains("4321|"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rlBarcodeInfoContainer).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.rlQRCodeInfoContainer).getVisibility());
        // The card number may be shown grouped, so either form passes.
        assertTrue(shown, shown.contains("6280001234") || shown.contains("6280 0012 34"));
        // The view tagged "1" is tapped, then eight, five and zero. The stored balance becomes
        // 18.5 and the screen shows "$18.50", so the digits 1850 are read as cents.
        card.findViewWithTag("1").performClick();
        key(card, R.id.txtEight);
        key(card, R.id.txtFive);
        key(card, R.id.txtZero);
        key(card, R.id.imgEnter);
        settle();
        settle();
        assertEquals(18.5, new JSONArray(local("/users/" + userId + "/giftcards", null)).getJSONObject(0).getDouble("estimatedbalance"), 0.001);
        assertEquals("$18.50", ((EnlargedCardFragment) main.getSupportFragmentManager().findFragmentByTag("EnlargedCardFragment")).binding.mTxtValueTwo.getText().toString());
        // With no active network, pressing Enter again should raise an "Unable to connect" dialog.
        // The dialog is dismissed and a connected Wi-Fi network is restored before going back.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        key(card, R.id.imgEnter);
        settle();
        assertEquals("Unable to connect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After going back, walletPage is looked up again, and its page should show the new
        // balance.
        main.onBackPressed();
        settle();
        assertEquals("$18.50", walletPage().binding.valueText.getText().toString());
    }
}
