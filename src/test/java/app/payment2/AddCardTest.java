/*
 * Adds a card from the prepaid top-up screen. The test opens the top-up for merchant 501 and taps
 * the empty payment row, which starts the card options activity with request code 3 and an
 * add-card form. It fills the form, checks the CVC rule, saves, and confirms the backend stored
 * the card. It then hands the activity's result back to the main screen by hand and checks the
 * top-up row now names the card. screen(), type() and lastDialogMessage() all read the options
 * activity held in the field.
 */
package app.payment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.prepaid.ui.PrepaidTopUpFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 13: adding a payment card (PaymentOptionsActivity, request code 3) from the top-up's "add new payment". */
public class AddCardTest extends AppTest {
    /**
     * Set from next(main) after the tap; every helper reads its fragment tagged "fragmentTag".
     */
    private PaymentOptionsActivity options;

    private View screen() {
        return options.getSupportFragmentManager().findFragmentByTag("fragmentTag").getView();
    }

    private void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    private String lastDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cardIsCheckedAndSavedToTheBackend() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // A top-up record for merchant 501 gives the top-up screen an option to show. The bundle
        // below carries 501 both as a long account id and as a string host.
        local("/topups/501", "{\"EstablishmentName\":\"Corner Cafe\",\"Options\":[{\"id\":1,\"Amount\":20,\"Bonus\":2}]}");
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        Bundle merchant = new Bundle();
        merchant.putLong(MainScreenActivity.ACCOUNT_ID_KEY, 501);
        merchant.putString(MainScreenActivity.HOST_KEY, "501");
        main.openPrepaidTopUp(merchant);
        settle();
        PrepaidTopUpFragment topUp = (PrepaidTopUpFragment) main.currentFragment();
        // With no saved card, the first payment row leads to adding one.
        topUp.binding.panelText.getChildAt(0).performClick();
        options = next(main);
        settle();
        assertEquals(3, options.requestCode);
        assertTrue(options.getSupportFragmentManager().findFragmentByTag("fragmentTag") instanceof AddCardFragment);
        type(R.id.etCardNumber, "4242424242424242");
        // The expiry is typed as bare digits "1230", without a slash.
        type(R.id.etExpiryDate1, "1230");
        type(R.id.etSecurityCode, "12");
        type(R.id.etLabel, "Work");
        ((EditText) screen().findViewById(R.id.etLabel)).onEditorAction(EditorInfo.IME_ACTION_GO);
        settle();
        assertEquals("Please enter valid 3 digit cvc number", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(R.id.etSecurityCode, "123");
        type(R.id.etLabel, "Work");
        screen().findViewById(R.id.btnSave).performClick();
        settle();
        settle();
        settle();
        assertEquals("You can now use this card as a payment method.", lastDialogMessage());
        JSONObject card = new JSONArray(local("/users/" + userId + "/cards", null)).getJSONObject(0);
        assertEquals("4242", card.getString("LastFour"));
        // Only the number was typed: the backend's last four digits and Visa type both come from
        // "4242424242424242".
        assertEquals("Visa", card.getString("CardType"));
        assertEquals("Work", card.getString("CardLabel"));
        options.onBackPressed();
        assertTrue(options.isFinishing());
        // The result intent is handed to main by hand with receiveResult, after which the top-up's
        // payment row ends with 4242.
        shadowOf(main).receiveResult(options.getIntent(), Activity.RESULT_OK, shadowOf(options).getResultIntent());
        settle();
        assertTrue(((app.ui.binding.PaymentViewBinding) androidx.databinding.DataBindingUtil.getBinding(topUp.binding.panelText.getChildAt(0))).amountText.getText().toString().endsWith("4242"));
    }
}
