package app.payment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.payment3.PaymentMethodsFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 13: adding a payment card from the profile's payment methods. */
public class AddCardTest extends AppTest {
    private MainScreenActivity main;
    private String userId;

    private void open(int id) throws Exception {
        main.currentFragment().getView().findViewById(id).performClick();
        settle();
    }

    private void type(int id, String text) {
        ((EditText) main.currentFragment().getView().findViewById(id)).setText(text);
    }

    private String lastDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cardIsCheckedAndSavedToTheBackend() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        open(R.id.paymentMethodSection);
        assertTrue(main.currentFragment() instanceof PaymentMethodsFragment);
        open(R.id.layoutAddNewPayment);
        assertTrue(main.currentFragment() instanceof AddCardFragment);
        type(R.id.etCardNumber, "4242424242424242");
        type(R.id.etExpiryDate1, "1230");
        type(R.id.etSecurityCode, "12");
        type(R.id.etLabel, "Work");
        ((EditText) main.currentFragment().getView().findViewById(R.id.etLabel)).onEditorAction(EditorInfo.IME_ACTION_GO);
        settle();
        assertEquals("Please enter valid 3 digit cvc number", lastDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(R.id.etSecurityCode, "123");
        type(R.id.etLabel, "Work");
        open(R.id.btnSave);
        settle();
        settle();
        settle();
        assertEquals("You can now use this card as a payment method.", lastDialogMessage());
        try (java.io.InputStream in = new URL(backend.url() + "/_local/users/" + userId + "/cards").openStream()) {
            JSONArray cards = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(1, cards.length());
            JSONObject card = cards.getJSONObject(0);
            assertEquals("4242", card.getString("LastFour"));
            assertEquals("Visa", card.getString("CardType"));
            assertEquals("Work", card.getString("CardLabel"));
        }
    }
}
