/*
 * Pays a merchant's payment request end to end through the scan tab. The test first seeds a saved
 * card, one merchant that earns ribbons at 10 percent and one that does not accept payments, then
 * grants the camera permission and starts from the splash screen. scanRequest() creates a request
 * on the backend, opens the scan tab and feeds the detector a frame encoding that request. It
 * returns the binding of the payment screen that opens. The test checks refusal and cancellation
 * first, then approval, the ribbons earned, the backend status and the payment history row.
 */
package app.payment.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import app.scanner.ScannerFragment;
import app.scanner.ScannerTest;
import app.ui.binding.PaymentIntermediateBinding;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Issue 13: Valterix Pay, a merchant's payment request scanned and paid with the saved card. */
@Config(shadows = ScannerTest.ZxingBarcodeDetector.class)
public class PaymentFragmentTest extends AppTest {
    /**
     * Held as a field because scanRequest() reads it; the test sets it before the first scan.
     */
    private MainScreenActivity main;

    /** The merchant's terminal shows its payment request as a QR code; the SCAN tab reads it. */
    private PaymentIntermediateBinding scanRequest(String businessId, int amount) throws Exception {
        // The backend answers with a TransactionId, which goes into the QR payload as ptid so the
        // app settles that exact request.
        String id = new JSONObject(local("/paymerchants/" + businessId + "/requests", "{\"Amount\":" + amount + "}")).getString("TransactionId");
        ((ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(3).performClick();
        settle();
        ((ScannerFragment) main.currentFragment()).detector.receiveFrame(ScannerTest.frameShowing(
                "RXH~RPAY~{\"bid\":\"" + businessId + "\",\"amt\":" + amount + ",\"ptid\":\"" + id + "\"}"));
        settle();
        return DataBindingUtil.getBinding(main.getSupportFragmentManager().findFragmentByTag("PaymentFragment").getView());
    }

    @Test
    public void requestIsPaidWithTheSavedCardOrTheMerchantsMessageShown() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        local("/users/" + userId + "/cards", "{\"LastFour\":\"4242\",\"CardType\":\"Visa\",\"CardLabel\":\"Work\"}");
        local("/paymerchants/B7", "{\"BusinessName\":\"Bean Bar\",\"EarnRibbonsConfig\":[{\"RibbonsType\":\"Free\",\"PercentageOfRibbons\":10}]}");
        local("/paymerchants/B8", "{\"BusinessName\":\"Book Shop\",\"AcceptsPayments\":false}");
        // Granted before the activity starts, so the scanner can open the camera when the tab is
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        loadSavedCards(main);

        PaymentIntermediateBinding closed = scanRequest("B8", 1200);
        assertEquals("Sorry, this merchant is not accepting payments at the moment.", closed.textOne.getText().toString());
        // On the refusal screen textFive cancels, which marks the backend request Cancelled.
        closed.textFive.performClick();
        settle();
        assertEquals("Cancelled", new JSONArray(local("/paymerchants/B8/requests", null)).getJSONObject(0).getString("Status"));

        PaymentIntermediateBinding paid = scanRequest("B7", 450);
        // APPROVED is shown at once, while the ribbons figure only appears after the further
        // settle() passes. With 10 percent of 450 the ribbons come to 45.
        assertEquals("APPROVED", paid.textNine.getText().toString());
        settle();
        settle();
        settle();
        settle();
        assertEquals("45", paid.outlineText.getText().toString());
        JSONObject request = new JSONArray(local("/paymerchants/B7/requests", null)).getJSONObject(0);
        assertEquals("Paid", request.getString("Status"));
        assertEquals(userId, request.getString("PaidBy"));
        settle();
        settle();
        settle();
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        main.currentFragment().getView().findViewById(R.id.payWithPrepaidHistorySection).performClick();
        settle();
        ListView history = main.currentFragment().getView().findViewById(R.id.listView);
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("Bean Bar", ((TextView) row.findViewById(R.id.txtEstablishmentName)).getText().toString());
        // The amount posted as 450 appears in the history as 4.50, so amounts travel in cents.
        assertTrue(((TextView) row.findViewById(R.id.txtAmounts)).getText().toString().contains("4.50"));
    }
}
