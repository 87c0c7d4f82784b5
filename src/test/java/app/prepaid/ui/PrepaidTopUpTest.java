/*
 * Tops up a merchant's prepaid credit with a chosen saved card. The test seeds two cards, two
 * top-up options and a home panel for merchant 501. It creates a passcode in the security
 * settings, then reaches the top-up through the home panel and the merchant's prepaid panel. It
 * swaps the payment card through the options activity and pays: first with a wrong passcode, then
 * with the right one. Finally it checks the shown credit, the backend balance and the return to
 * the merchant screen.
 */
package app.prepaid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 9: topping up a business's prepaid credit (and issue 13: choosing the card to pay with). */
public class PrepaidTopUpTest extends AppTest {
    private MainScreenActivity main;
    private String userId;

    /**
     * Clicks a view by id inside the current fragment's view, so it acts on whichever screen is
     * showing.
     */
    private void open(int id) throws Exception {
        main.currentFragment().getView().findViewById(id).performClick();
        settle();
    }

    /**
     * Only sets the text, with no button press: the dialog checks the passcode as soon as it is
     * entered.
     */
    private void typePasscode(String passcode) throws Exception {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edPassCode)).setText(passcode);
        settle();
    }

    /**
     * Depth-first search that returns the first RadioButton it meets, checking a view before its
     * children, or null if the tree holds none.
     */
    private RadioButton firstRadio(View view) {
        if (view instanceof RadioButton) return (RadioButton) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RadioButton found = firstRadio(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void creditIsToppedUpWithTheChosenCardAfterThePasscode() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        local("/users/" + userId + "/cards", "{\"LastFour\":\"4242\",\"CardType\":\"Visa\",\"CardLabel\":\"Work\"}");
        local("/users/" + userId + "/cards", "{\"LastFour\":\"4444\",\"CardType\":\"MasterCard\",\"CardLabel\":\"Home\"}");
        // Options are 20 plus a 2 bonus and 50 plus a 10 bonus. Choosing the first gives a 20.00
        // button, and after payment 22.00 of credit, stored by the backend as 2200.
        local("/topups/501", "{\"EstablishmentName\":\"Corner Cafe\",\"Options\":[{\"id\":1,\"Amount\":20,\"Bonus\":2},{\"id\":2,\"Amount\":50,\"Bonus\":10}]}");
        local("/merchants", "{\"Id\":501,\"Name\":\"Corner Cafe\",\"BusinessId\":\"b501\"}");
        homePanel(1, "Corner Cafe", "MerchantProgram", "{\"MerchantId\":501}");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        open(R.id.viewSecuritySettingScreen);
        open(R.id.rlCreatePassCodePanel);
        ((EditText) main.currentFragment().getView().findViewById(R.id.edPassCode)).setText("1234");
        settle();
        ((EditText) main.currentFragment().getView().findViewById(R.id.edPassCode)).setText("1234");
        settle();
        main.onBackPressed();
        settle();
        open(R.id.paymentMethodSection);
        main.onBackPressed();
        main.onBackPressed();
        settle();
        find(main.navigationFragment.homeFragment.content.topLayout, "Corner Cafe").performClick();
        settle();
        open(R.id.rlPrepaidCreditTopUpPanel);
        assertFalse(progressShowing());
        PrepaidTopUpFragment topUp = (PrepaidTopUpFragment) main.currentFragment();
        assertEquals("Corner Cafe", topUp.merchantNameText.getText().toString());
        assertEquals("Available credit: $0.00", topUp.prepaidCreditText.getText().toString());
        // The first radio in the options list is the 20 option.
        firstRadio(topUp.addCreditList).setChecked(true);
        assertTrue(topUp.ordersButton.getText().toString().contains("20.00"));

        ((app.ui.binding.PaymentViewBinding) androidx.databinding.DataBindingUtil.getBinding(topUp.binding.panelText.getChildAt(0))).methodRow.performClick();
        settle();
        PaymentOptionsActivity options = next(main);
        settle();
        ViewGroup rows = null;
        for (androidx.fragment.app.Fragment shown : options.getSupportFragmentManager().getFragments()) {
            if (shown instanceof app.payment.icons.PaymentOptionsFragment) rows = ((app.payment.icons.PaymentOptionsFragment) shown).binding.optionsContainer;
        }
        assertEquals(2, rows.getChildCount());
        ((app.ui.binding.PaymentViewBinding) androidx.databinding.DataBindingUtil.getBinding(rows.getChildAt(1))).rootLayout.performClick();
        settle();
        assertTrue(options.isFinishing());
        shadowOf(main).receiveResult(options.getIntent(), Activity.RESULT_OK, shadowOf(options).getResultIntent());
        settle();
        assertTrue(((app.ui.binding.PaymentViewBinding) androidx.databinding.DataBindingUtil.getBinding(topUp.binding.panelText.getChildAt(0))).amountText.getText().toString().endsWith("4444"));

        topUp.ordersButton.performClick();
        settle();
        // A wrong passcode shows the mismatch message; dismissing it and pressing the pay button
        // again reopens the passcode prompt.
        typePasscode("9999");
        assertEquals("Passcode doesn't match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        topUp.ordersButton.performClick();
        settle();
        typePasscode("1234");
        settle();
        assertEquals("Available credit: $22.00", topUp.confirmCreditText.getText().toString());
        assertFalse(progressShowing());
        org.json.JSONObject business = new org.json.JSONArray(local("/users/" + userId + "/businessprepaids", null)).getJSONObject(0);
        assertEquals(2200, business.getLong("TotalBalance"));
        assertEquals("Corner Cafe", business.getString("BusinessName"));
        // Saving on the confirmation screen returns to the merchant program screen.
        topUp.getView().findViewById(R.id.btnSave).performClick();
        settle();
        assertTrue(main.currentFragment() instanceof app.establishment.MerchantProgramFragment);
    }
}
