/*
 * Seeds the local backend with one merchant, with its menu and a fixed fee, and, for the first
 * test, two orders a month apart; it then signs in and opens the order history from the profile.
 * The first test reads the list grouped by month, opens the latest order's detail and emails its
 * receipt; the second checks the empty state. openHistory sets userId, which order needs, before
 * any order is written.
 */
package app.orderhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.orderdetail.ui.OrderDetailFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 11: past orders by month from the profile, an order's detail and its emailed receipt. */
public class OrderHistoryTest extends AppTest {
    private MainScreenActivity main;
    private String userId;

    /**
     * Stores a one-line order at merchant 501: order(date, 11, 2, 712) is two Lattes with the
     * Large choice.
     */
    private void order(String date, int itemId, int quantity, int... options) throws Exception {
        // local with a body stores it; the test reads the same path back by passing null.
        local("/orders/" + userId, new JSONObject().put("EstablishmentId", 501).put("Date", date).put("CartList", new JSONArray()
                .put(new JSONObject().put("ItemId", itemId).put("Quantity", quantity).put("SelectionIds", new JSONArray(options)))).toString());
    }

    private ListView openHistory(boolean withOrders) throws Exception {
        // A single-choice Size option whose only choice, Large, adds 1.00 to the item.
        JSONObject size = new JSONObject().put("Id", 71).put("Name", "Size").put("Single", true)
                .put("Choices", new JSONArray().put(new JSONObject().put("Id", 712).put("Label", "Large").put("Price", 1.0)));
        // Merchant 501 with one "pp" fee of a fixed 0.20 on totals from 0 to 1000 dollars.
        local("/merchants", new JSONObject().put("Id", 501).put("Name", "Coffee Co").put("Address", "1 George St")
                .put("Fees", new JSONArray().put(new JSONObject().put("paymenttype", "pp").put("percentagefee", "0").put("fixedfee", "0.20")
                        .put("dollarrangemin", 0).put("dollarrangemax", 1000)))
                .put("Menu", new JSONArray().put(new JSONObject().put("Name", "Coffee").put("Items", new JSONArray()
                        .put(new JSONObject().put("Id", 11).put("Name", "Latte").put("Price", 4.5).put("Options", new JSONArray().put(size)))
                        .put(new JSONObject().put("Id", 12).put("Name", "Muffin").put("Price", 3.0))))).toString());
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        // Must come before order, whose path uses this id.
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // The orders are written before the app starts, so the history has them on its first load.
        if (withOrders) {
            order("2026-11-03 08:15:00", 12, 1);
            order("2026-12-01 09:30:00", 11, 2, 712);
        }
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // The profile item must be handled for the history section to be reachable.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0));
        settle();
        main.currentFragment().getView().findViewById(R.id.orderHistorySection).performClick();
        settle();
        return main.currentFragment().getView().findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyByMonthOpensDetailAndEmailsReceipt() throws Exception {
        ListView list = openHistory(true);
        // Two month headers and two orders: December's header at 0, its order at 1, November's
        // header at 2 and its order at 3.
        assertEquals(4, list.getAdapter().getCount());
        View latest = list.getAdapter().getView(1, null, list);
        assertEquals("Coffee Co", text(latest, R.id.txtEstablishmentName));
        // (4.50 Latte + 1.00 Large) × 2 = 11.00, plus the 0.20 fee, gives 11.20.
        assertEquals("$11.20", text(latest, R.id.txtAmounts));
        assertTrue(text(list.getAdapter().getView(2, null, list), R.id.txtSectionHeaderTitle).equals("NOVEMBER 2026"));

        // Position 1, the December order, taken from the adapter rather than from the list's own
        // children.
        list.performItemClick(latest, 1, 1);
        settle();
        OrderDetailFragment detail = (OrderDetailFragment) main.currentFragment();
        View item = detail.menuItemList.getChildAt(0);
        assertEquals("Latte", text(item, R.id.txtItemTitle));
        assertEquals("Large", text(item, R.id.txtItemDescription));
        assertEquals("$11.00", text(item, R.id.txtAmounts));
        // The 0.20 fee is shown on its own line, apart from the 11.00 item line.
        assertEquals("$0.20", text(detail.getView(), R.id.txtTransFees));

        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.emailReceipt, 0));
        settle();
        // Confirms sending the receipt; the next dialog reports where it went.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Your receipt has been emailed to ann@example.com.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The December order was stored second, so it is at index 1 and its receipt count has gone
        // from none to 1.
        assertEquals(1, new JSONArray(local("/orders/" + userId, null)).getJSONObject(1).getInt("ReceiptsSent"));
    }

    @Test
    public void noOrdersShowsTheEmptyText() throws Exception {
        ListView list = openHistory(false);
        assertEquals(View.VISIBLE, ((View) main.currentFragment().getView().findViewById(R.id.rlNoHistory)).getVisibility());
        // An empty history may leave the list with no adapter at all, so either case passes.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }
}
