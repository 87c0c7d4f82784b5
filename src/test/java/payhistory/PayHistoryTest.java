/*
 * Checks the pay history reached from the profile: empty at first, then listed with extra
 * non-clickable rows once two payments are stored. A row opens PaymentDetailFragment, whose
 * toolbar item emails the receipt. openHistory clicks inside the current fragment, so the test
 * goes back to the profile between its two calls. main and userId are set by the test before
 * openHistory reads main.
 */
package payhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import app.payment.refund.PaymentDetailFragment;
import app.ui.binding.DetailScreenBinding;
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

/** Issue 13: the pay history, from the profile, and its receipts. */
public class PayHistoryTest extends AppTest {
    private MainScreenActivity main;
    private String userId;

    /**
     * Clicks the prepaid history section of the current fragment, so the profile must be showing,
     * and returns the PayHistoryFragment's view.
     */
    private View openHistory() throws Exception {
        main.currentFragment().getView().findViewById(R.id.payWithPrepaidHistorySection).performClick();
        settle();
        assertTrue(main.currentFragment() instanceof PayHistoryFragment);
        return main.currentFragment().getView();
    }

    @Test
    public void paymentsByMonthOpenTheirReceiptWhichIsEmailed() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // performIdentifierAction runs the profile item's action as a tap on it would.
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        // With no payments stored, the history shows rlNoHistory and its message.
        View empty = openHistory();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rlNoHistory).getVisibility());
        assertEquals("You haven’t made any payments yet.", ((TextView) empty.findViewById(R.id.txtDesc)).getText().toString());
        // Going back returns to the profile so openHistory can run again after the payments are
        // added.
        main.onBackPressed();
        settle();

        // Two payments in different months, with amounts in cents; 1205 must be shown as 12.05.
        local("/users/" + userId + "/paytransactions", "{\"TransactionId\":\"t1\",\"BusinessId\":\"b1\",\"BusinessName\":\"Corner Cafe\","
                + "\"DateCreated\":\"2026-11-03 10:00:00\",\"TotalAmount\":1205,\"CreditCardAmount\":1205}");
        local("/users/" + userId + "/paytransactions", "{\"TransactionId\":\"t2\",\"BusinessId\":\"b2\",\"BusinessName\":\"Book Shop\","
                + "\"DateCreated\":\"2026-12-01 09:30:00\",\"TotalAmount\":800,\"CreditCardAmount\":800}");
        ListView list = openHistory().findViewById(R.id.listView);
        // Four rows for two payments means two extra rows. Position 2 is one of them and cannot be
        // clicked, and Corner Cafe is at position 3.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(!progressShowing());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Corner Cafe", ((TextView) row.findViewById(R.id.txtEstablishmentName)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txtAmounts)).getText().toString().contains("12.05"));
        assertTrue(!list.getAdapter().isEnabled(2));
        // performItemClick at position 3 with id -1 fires the list's item click as a tap on that
        // row would.
        list.performItemClick(row, 3, -1);
        settle();
        assertTrue(main.currentFragment() instanceof PaymentDetailFragment);
        DetailScreenBinding detail = DataBindingUtil.getBinding(main.currentFragment().getView());
        // The detail splits 1205 cents into the whole part 12 and the cents 05.
        assertEquals("12", detail.valueText2.getText().toString());
        assertEquals("05", detail.valueText3.getText().toString());
        // Emailing must show the sent dialog and record, under /sentreceipts, the transaction id
        // and the user's email.
        main.toolbar.getMenu().performIdentifierAction(R.id.item_email_receipt, 0);
        settle();
        assertEquals("Email Receipt Sent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        JSONArray receipts = new JSONArray(local("/sentreceipts", null));
        assertEquals("t1", receipts.getJSONObject(0).getString("TransactionId"));
        assertEquals("ann@example.com", receipts.getJSONObject(0).getString("Email"));
    }
}
