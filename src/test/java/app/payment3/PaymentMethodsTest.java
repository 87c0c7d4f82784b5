/*
 * Manages saved cards from the profile's payment methods list. The test seeds two cards, makes the
 * second the default through its radio button and a confirmation, and deletes the first by swiping
 * its row and confirming. After each step it checks both the backend's card list and the adapter.
 * It then drops the network and checks that a swipe shows the connection alert instead.
 */
package app.payment3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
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

/** Issue 13: the saved cards, from the profile. */
public class PaymentMethodsTest extends AppTest {
    private MainScreenActivity main;
    private String userId;

    /**
     * Asks the adapter for a new row view on each call, so a row reflects the adapter's data at
     * that moment and needs no layout pass.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A leftward drag of 800 pixels (x from 900 to 100 at y 50) within 50 ms. No ACTION_UP is
     * sent; the down and move events alone are what bring up the delete prompt.
     */
    private void swipe(View card) {
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
    }

    /**
     * Accepts whichever alert is latest, so it must follow the step that opened the confirmation.
     */
    private void yes() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void cardsAreDeletedMadeDefaultAndNeedTheNetwork() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        local("/users/" + userId + "/cards", "{\"LastFour\":\"4242\",\"CardType\":\"Visa\",\"CardLabel\":\"Work\"}");
        local("/users/" + userId + "/cards", "{\"LastFour\":\"4444\",\"CardType\":\"MasterCard\",\"CardLabel\":\"Home\"}");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        main.currentFragment().getView().findViewById(R.id.paymentMethodSection).performClick();
        settle();
        ListView list = main.currentFragment().getView().findViewById(R.id.paymentList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Home", ((TextView) row(list, 1).findViewById(R.id.txtLabel)).getText().toString());

        // Row 1 is the Home card; the backend array keeps the same order as the list, so index 1
        // is the card made default.
        row(list, 1).findViewById(R.id.radioButton).performClick();
        yes();
        JSONArray saved = new JSONArray(local("/users/" + userId + "/cards", null));
        assertTrue(saved.getJSONObject(1).getBoolean("IsDefault"));
        assertTrue(!saved.getJSONObject(0).getBoolean("IsDefault"));

        // Swiping row 0 deletes the Visa card, leaving only 4444 in both the backend and the
        // adapter.
        swipe(row(list, 0).findViewById(R.id.pls_rlParentContainer));
        yes();
        saved = new JSONArray(local("/users/" + userId + "/cards", null));
        assertEquals(1, saved.length());
        assertEquals("4444", saved.getJSONObject(0).getString("LastFour"));
        assertEquals(1, list.getAdapter().getCount());

        // A null active network makes the next swipe end at the "Unable to connect" alert, with no
        // confirmation to accept.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        swipe(row(list, 0).findViewById(R.id.pls_rlParentContainer));
        settle();
        assertEquals("Unable to connect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
