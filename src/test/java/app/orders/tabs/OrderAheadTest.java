/*
 * Seeds the local backend through post with merchant 501 (a menu with item options, a three-step
 * order flow and "pp" and "cc" fees), a home panel that opens that merchant's program, the user
 * and the user's credit there, and then opens the order-ahead tabs. cardPayments and locale must
 * be set before openOrderAhead, which reads them; card and otherCard then hold the saved cards'
 * nonces to compare with what an order was paid with. The tests go from the menu and cart through
 * checkout with credit, passcode, saved card and the payment picked under Change, then to orders
 * in progress. The cart is OrderAheadTabsFragment's static cartItems, read directly.
 */
package app.orders.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.google.firebase.messaging.RemoteMessage;
import com.valterix.valterix.MyFirebaseMessagingService;
import com.valterix.valterix.myorders.ArcProgress;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import app.ui.binding.PaymentViewBinding;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import app.giftcard.model.RewardCategory;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: order ahead from a merchant's program: menu, item options, checkout, orders in progress. */
public class OrderAheadTest extends AppTest {
    private MainScreenActivity main;
    private String userId;
    /**
     * Read by openOrderAhead: when true the merchant takes cards, and two saved cards are created
     * for the user.
     */
    private boolean cardPayments;
    private String card;
    private String otherCard;
    /**
     * Applied by openOrderAhead once the app is up; null leaves the phone's locale as it is.
     */
    private Locale locale;

    /**
     * GET when body is null, POST otherwise; the response is wrapped as {"r": ...} because it may
     * be an object or an array, so callers pick getJSONObject or getJSONArray on "r".
     */
    private JSONObject post(String path, Object body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        http.setRequestMethod(body == null ? "GET" : "POST");
        if (body != null) {
            // Output must be enabled before the body can be written.
            http.setDoOutput(true);
            http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject("{\"r\":" + new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8) + "}");
    }

    /** Signs in, opens Coffee Co's program from its home panel and taps its order panel. */
    private OrderAheadTabsFragment openOrderAhead(double credit) throws Exception {
        // Single-choice Size: Regular adds nothing, Large adds 1.00.
        JSONObject size = new JSONObject().put("Id", 71).put("Name", "Size").put("Single", true).put("Choices", new JSONArray()
                .put(new JSONObject().put("Id", 711).put("Label", "Regular").put("Price", 0))
                .put(new JSONObject().put("Id", 712).put("Label", "Large").put("Price", 1.0)));
        // Extras, with no Single flag, has one choice that adds 0.50.
        JSONObject extras = new JSONObject().put("Id", 72).put("Name", "Extras").put("Choices", new JSONArray()
                .put(new JSONObject().put("Id", 721).put("Label", "Extra shot").put("Price", 0.5)));
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("Id", 11).put("Name", "Latte").put("Description", "Hot milk coffee").put("Price", 4.5)
                        .put("Options", new JSONArray().put(size).put(extras)))
                .put(new JSONObject().put("Id", 12).put("Name", "Muffin").put("Description", "Blueberry").put("Price", 3.0));
        // Prepaid orders pay a fixed 0.20 ("pp") and card orders a fixed 0.30 ("cc"); the three
        // Steps are what an order in progress moves through.
        post("/_local/merchants", new JSONObject().put("Id", 501).put("Name", "Coffee Co").put("BusinessId", "b501")
                .put("Address", "1 George St").put("Ordering", true).put("Prepaid", true).put("CardPayments", cardPayments).put("Steps", new JSONArray().put("Received").put("Preparing").put("Ready"))
                .put("Fees", new JSONArray().put(new JSONObject().put("paymenttype", "pp").put("percentagefee", "0").put("fixedfee", "0.20")
                        .put("dollarrangemin", 0).put("dollarrangemax", 1000)).put(new JSONObject().put("paymenttype", "cc")
                        .put("percentagefee", "0").put("fixedfee", "0.30").put("dollarrangemin", 0).put("dollarrangemax", 1000)))
                .put("Menu", new JSONArray().put(new JSONObject().put("Name", "Coffee").put("Items", items))));
        // The element's Content and ScreenData are JSON strings inside JSON; ScreenData names
        // merchant 501 for the MerchantProgram screen the panel opens.
        String element = new JSONObject().put("Id", 1).put("Width", "stretch").put("Height", "stretch")
                .put("Content", new JSONObject().put("Type", "text").put("Content", "Coffee Co").toString())
                .put("ScreenName", "MerchantProgram").put("ScreenData", "{\"MerchantId\":501,\"BusinessId\":\"b501\"}").toString();
        // Elements is likewise a string: a JSON array built around the single element.
        post("/_local/panels/ribbons", new JSONObject().put("DalroRiaId", "61").put("PanelName", "Coffee").put("Row", 1)
                .put("Position", "top").put("Location", "ribbons").put("BoxWidth", "stretch").put("BoxHeight", 120)
                .put("Display", "{\"DalroRiaType\":\"panel\",\"DisplayFrequency\":\"force\"}").put("Elements", "[" + element + "]"));
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // Sets this user's credit at merchant 501, read by the checkout and read back after it.
        post("/_local/merchants/501/patrons/" + userId, new JSONObject().put("Credit", credit));
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        if (locale != null) { // the phone's language, switched once the app is up: its static formats outlive a test
            Locale.setDefault(locale);
        }
        if (cardPayments) { // a saved card, which the app loads on the profile's payment methods
            // Each created card's PaymentMethodNonce is kept, because an order stores the nonce it
            // was paid with as PaidWith.
            card = post("/_local/users/" + userId + "/cards", new JSONObject().put("LastFour", "4242").put("CardType", "Visa"))
                    .getJSONObject("r").getString("PaymentMethodNonce");
            otherCard = post("/_local/users/" + userId + "/cards", new JSONObject().put("LastFour", "5555").put("CardType", "MasterCard"))
                    .getJSONObject("r").getString("PaymentMethodNonce");
            // The cards are created after the app has started, so it is made to load them again.
            loadSavedCards(main);
        }
        // The panel seeded above is the home's first top child; it is found by its text and
        // tapped.
        View panel = main.navigationFragment.homeFragment.content.topLayout.getChildAt(0);
        find(panel, "Coffee Co").performClick();
        settle();
        main.currentFragment().getView().findViewById(R.id.llOrderPanel).performClick();
        settle();
        return (OrderAheadTabsFragment) main.currentFragment();
    }

    /** The menu row of an item (group 0), as the list shows it. */
    private View menuRow(OrderAheadTabsFragment tabs, int child) {
        ExpandableListView list = tabs.ordersFragment.expandableListView;
        // The group must be expanded before its child views are asked for.
        list.expandGroup(0);
        // Muffin, child 1, is the group's last item, hence child == 1 for isLastChild; the view is
        // built fresh, so its clicks act on this view only.
        return list.getExpandableListAdapter().getChildView(0, child, child == 1, null, list);
    }

    @Test
    public void menuShowsGroupsAndTappedItemGoesInTheCart() throws Exception {
        OrderAheadTabsFragment tabs = openOrderAhead(0);
        View menu = tabs.ordersFragment.getView();
        assertEquals("Coffee", tabs.ordersFragment.expandableListView.getExpandableListAdapter().getGroup(0));
        menu.findViewById(R.id.rlViewOrder).performClick();
        settle();
        // Viewing the order with nothing added is refused with a toast rather than opening the
        // cart.
        assertEquals("The cart is empty.", ShadowToast.getTextOfLatestToast());

        View muffin = menuRow(tabs, 1);
        muffin.performClick();
        muffin.findViewById(R.id.txtAdd).performClick();
        settle();
        assertEquals(1, OrderAheadTabsFragment.cartItems.size());
        assertEquals("Muffin", OrderAheadTabsFragment.cartItems.get(0).getName());
        // After one Muffin, the menu's tvCredits shows the cart total of 3.00.
        assertEquals("$3.00", ((TextView) menu.findViewById(R.id.tvCredits)).getText().toString());
    }

    @Test
    public void itemOptionsAndQuantitySetThePriceAndGoInTheCart() throws Exception {
        OrderAheadTabsFragment tabs = openOrderAhead(0);
        // Tapping Latte opens its item screen, starting at its base price.
        menuRow(tabs, 0).performClick();
        settle();
        View item = main.currentFragment().getView();
        assertEquals("$4.50", ((TextView) item.findViewById(R.id.totalAmount)).getText().toString());
        ((View) find(item, "Large").getParent()).performClick();
        ((View) find(item, "Extra shot").getParent()).performClick();
        // Raises the quantity from 1 to 2.
        item.findViewById(R.id.txtAdd).performClick();
        // (4.50 + 1.00 Large + 0.50 Extra shot) × 2 = 12.00.
        assertEquals("$12.00", ((TextView) item.findViewById(R.id.totalAmount)).getText().toString());
        item.findViewById(R.id.addOrderToCart).performClick();
        settle();
        assertTrue(main.currentFragment() instanceof OrderAheadTabsFragment);
        assertEquals(1, OrderAheadTabsFragment.cartItems.size());
        assertEquals(2, OrderAheadTabsFragment.cartItems.get(0).getQuantity());
        // The cart line holds the price for the whole quantity, not for one Latte.
        assertEquals(12.0, OrderAheadTabsFragment.cartItems.get(0).getPrice(), 0.001);
        // Options are kept in the order they were picked, under their labels.
        assertEquals("Large", OrderAheadTabsFragment.cartItems.get(0).getOptions().get(0).getReferenceCode());
        assertEquals("Extra shot", OrderAheadTabsFragment.cartItems.get(0).getOptions().get(1).getReferenceCode());
    }

    /** Adds a muffin from the menu and opens the cart. */
    private View checkout(OrderAheadTabsFragment tabs, int muffins) throws Exception {
        View muffin = menuRow(tabs, 1);
        muffin.performClick();
        // Each txtAdd tap adds one muffin to the same row.
        for (int i = 0; i < muffins; i++) {
            muffin.findViewById(R.id.txtAdd).performClick();
        }
        tabs.ordersFragment.getView().findViewById(R.id.rlViewOrder).performClick();
        settle();
        // The cart is viewOrderFragment's view, holding the lines and the pay button.
        return tabs.viewOrderFragment.getView();
    }

    /** OK on the paid order's alert: the tabs again, on the orders in progress, which show the order. */
    private void okShowsTheOrderInProgress() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        OrderAheadTabsFragment tabs = (OrderAheadTabsFragment) main.currentFragment();
        // After payment the tabs come back on the History tab.
        assertEquals("History", tabs.tabLayout.getTabAt(tabs.tabLayout.getSelectedTabPosition()).getText().toString());
        // The order just paid is the only order in progress.
        assertEquals(1, ((ListView) tabs.historyFragment.getView().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void checkoutShowsFeeAndTotalAndPaysWithPrepaidCredit() throws Exception {
        OrderAheadTabsFragment tabs = openOrderAhead(5.00);
        // Two muffins: 6.00 before the fee, against 5.00 of credit.
        View cart = checkout(tabs, 2);
        // Both muffins share one cart line.
        assertEquals(1, tabs.viewOrderFragment.cartItemsLayout.getChildCount());
        assertEquals("$0.20", ((TextView) cart.findViewById(R.id.txtConvenienceFee)).getText().toString());
        cart.findViewById(R.id.btnOrders).performClick();
        settle();
        // 6.00 + 0.20 fee − 5.00 credit = 1.20 short, so nothing is charged.
        assertEquals("You're $1.20 short", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Takes one muffin off the line, leaving 3.00 + 0.20 = 3.20, within the credit.
        tabs.viewOrderFragment.cartItemsLayout.getChildAt(0).findViewById(R.id.txtRemove).performClick();
        settle();
        assertTrue(((TextView) cart.findViewById(R.id.btnOrders)).getText().toString().contains("$3.20"));
        cart.findViewById(R.id.btnOrders).performClick();
        settle();
        JSONArray orders = post("/_local/orders/" + userId, null).getJSONArray("r");
        assertEquals(1, orders.length());
        assertEquals(3.20, orders.getJSONObject(0).getDouble("Total"), 0.001);
        // 5.00 − 3.20 = 1.80; an empty object leaves the credit as it is and returns the current
        // balance.
        assertEquals(1.80, post("/_local/merchants/501/patrons/" + userId, new JSONObject()).getJSONObject("r").getDouble("Credit"), 0.001);
        // A paid order empties the static cart.
        assertEquals(0, OrderAheadTabsFragment.cartItems.size());
        okShowsTheOrderInProgress();
    }

    @Test
    public void wrongPasscodeIsRefusedAndTheRightOnePaysWithTheSavedCard() throws Exception {
        // Stored before the app starts: the passcode dialog compares against this value, so 9999
        // fails and 1234 passes below.
        ValterixApplication.sharedPreferences.edit().putString(MainScreenActivity.selectedBusinessKey, "1234").commit();
        cardPayments = true;
        OrderAheadTabsFragment tabs = openOrderAhead(0);
        View cart = checkout(tabs, 1);
        // 3.00 for the muffin plus the 0.30 card fee.
        assertTrue(((TextView) cart.findViewById(R.id.btnOrders)).getText().toString().contains("$3.30"));
        cart.findViewById(R.id.btnOrders).performClick();
        settle();
        EditText passcode = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edPassCode);
        // No button is pressed: setting the text is enough for the dialog to check it.
        passcode.setText("9999");
        settle();
        assertEquals("Passcode doesn't match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        passcode.setText("1234");
        settle();
        assertEquals("You have been charged $3.30. It will be ready for pickup soon.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JSONObject order = post("/_local/orders/" + userId, null).getJSONArray("r").getJSONObject(0);
        assertEquals(3.30, order.getDouble("Total"), 0.001);
        // The first saved card, the Visa ending 4242, paid.
        assertEquals(card, order.getString("PaidWith"));
        okShowsTheOrderInProgress();
    }

    @Test
    public void theCardFeeIsChargedOnAPhoneWithADecimalComma() throws Exception {
        cardPayments = true;
        // With Locale.GERMANY, 3.30 is written as "3,30".
        locale = Locale.GERMANY;
        // Kept so the finally block can restore it; the changed default would otherwise carry into
        // later tests.
        Locale phone = Locale.getDefault();
        try {
            checkout(openOrderAhead(0), 1).findViewById(R.id.btnOrders).performClick();
            settle();
            // The stored total still includes the 0.30 card fee under the decimal comma.
            assertEquals(3.30, post("/_local/orders/" + userId, null).getJSONArray("r").getJSONObject(0).getDouble("Total"), 0.001);
        } finally {
            Locale.setDefault(phone);
        }
    }

    /** Under the cart's payment, "Change": the payment options, where the row showing {@code text} is picked. */
    private void pickPayment(OrderAheadTabsFragment tabs, String text) throws Exception {
        ((PaymentViewBinding) DataBindingUtil.getBinding(tabs.viewOrderFragment.binding.rowSeven.getChildAt(0))).methodRow.performClick();
        // Tapping Change opens PaymentOptionsActivity from the main screen.
        PaymentOptionsActivity options = next(main);
        settle();
        View row = find(options.getWindow().getDecorView(), text);
        // The text view itself may have no listener, so this climbs to the nearest ancestor that
        // takes the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
        // Robolectric does not return the result by itself, so the picked option is handed back to
        // the main screen as RESULT_OK.
        shadowOf(main).receiveResult(options.getIntent(), Activity.RESULT_OK, shadowOf(options).getResultIntent());
        settle();
    }

    @Test
    public void thePaymentPickedUnderChangeIsTheOneCharged() throws Exception {
        cardPayments = true;
        OrderAheadTabsFragment tabs = openOrderAhead(40.00);
        View cart = checkout(tabs, 1);
        // With 40.00 of credit the prepaid row is picked even though saved cards exist.
        pickPayment(tabs, "Prepaid Credit: $40.00");
        cart.findViewById(R.id.btnOrders).performClick();
        settle();
        // 40.00 − (3.00 + 0.20 prepaid fee) = 36.80: the prepaid fee applies, not the card fee.
        assertEquals(36.80, post("/_local/merchants/501/patrons/" + userId, new JSONObject()).getJSONObject("r").getDouble("Credit"), 0.001);
        okShowsTheOrderInProgress();

        // Read again, because the tabs are on screen anew after the alert's OK.
        tabs = (OrderAheadTabsFragment) main.currentFragment();
        // Tab 0 is the menu, where checkout starts.
        tabs.tabLayout.getTabAt(0).select();
        settle();
        cart = checkout(tabs, 1);
        // The card ending 5555, shown masked, is the second saved card.
        pickPayment(tabs, "•••• •••• •••• 5555");
        cart.findViewById(R.id.btnOrders).performClick();
        settle();
        // The second order, at index 1, was paid with that card's nonce.
        assertEquals(otherCard, post("/_local/orders/" + userId, null).getJSONArray("r").getJSONObject(1).getString("PaidWith"));
    }

    @Test
    public void ordersInProgressShowTheirProgressAndAnOrderPushRefreshesThem() throws Exception {
        OrderAheadTabsFragment tabs = openOrderAhead(5.00);
        // Written straight to the backend after the app is up, so the tabs only see it on reload.
        post("/_local/orders/" + userId, new JSONObject().put("EstablishmentId", 501).put("Date", "2026-12-16 08:00:00")
                .put("CartList", new JSONArray().put(new JSONObject().put("ItemId", 12).put("Quantity", 1))));
        long orderId = post("/_local/orders/" + userId, null).getJSONArray("r").getJSONObject(0).getLong("OrderId");
        // Tab 2 lists the orders in progress.
        tabs.tabLayout.getTabAt(2).select();
        settle();
        ListView orders = tabs.historyFragment.getView().findViewById(R.id.listView);
        assertEquals(1, orders.getAdapter().getCount());
        // 33 after the first of the three Steps and 66 after the second fit a third of 100 per
        // step with the fraction dropped.
        assertEquals(33, ((RewardCategory) orders.getAdapter().getItem(0)).getMaxItems());
        assertTrue(((ArcProgress) orders.getChildAt(0).findViewById(R.id.arc_progress)).getProgress() >= 33);

        // Moves this order on by one step in the backend.
        post("/_local/orders/" + userId + "/" + orderId + "/progress", new JSONObject());
        Bundle push = new Bundle();
        push.putString("message", "ORDER~{\"PushMessage\":{\"EstablishmentId\":501}}");
        // The push goes straight to the messaging service: an ORDER message naming establishment
        // 501.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        settle();
        // Two settle rounds give the push-triggered reload time to reach the list.
        settle();
        // The list's adapter is read again and now shows the second step.
        assertEquals(66, ((RewardCategory) orders.getAdapter().getItem(0)).getMaxItems());
    }
}
