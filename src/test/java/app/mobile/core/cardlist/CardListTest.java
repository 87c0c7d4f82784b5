/*
 * Gives a signed-in user two patron codes in the backend, opens the card section from the main
 * screen's profile and checks the rows the card list shows for them.
 */
package app.mobile.core.cardlist;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 10: the patron QR codes of the cards linked to the account (profile, View cards). */
public class CardListTest extends AppTest {

    @Test
    public void listsUsersCodesWithTheirDates() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        // The backend user is tied to the Firebase uid; the id returned is the one the codes are
        // allocated to.
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        backend.allocatePatronCode(userId, "0712345678", "2026-03-01 10:00:00");
        backend.allocatePatronCode(userId, "0798765432", "2026-05-20 16:30:00");
        // Already signed in, so the splash screen moves straight on to the main screen.
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        main.currentFragment().getView().findViewById(R.id.viewValterixCardSection).performClick();
        settle();
        CardListFragment cards = (CardListFragment) main.currentFragment();
        // Two codes give four children, with the codes at 0 and 2, so each code takes two children
        // and the first one allocated comes first.
        assertEquals(4, cards.cardList.getChildCount());
        assertEquals("0712345678", ((TextView) cards.cardList.getChildAt(0).findViewById(R.id.txtPatronQrCode)).getText().toString());
        // The stored timestamp is shown as it is, after the "Last used: " prefix.
        assertEquals("Last used: 2026-03-01 10:00:00", ((TextView) cards.cardList.getChildAt(0).findViewById(R.id.txtPatronQrCodeDate)).getText().toString());
        assertEquals("0798765432", ((TextView) cards.cardList.getChildAt(2).findViewById(R.id.txtPatronQrCode)).getText().toString());
    }
}
