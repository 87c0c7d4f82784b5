/*
 * Drives a gift-card purchase through the test backend. A signed-in user with a saved card,
 * ribbons and a prepaid balance clicks a home-panel element whose ScreenName is PURCHASE, which
 * leads to UPSActivity. The first test fails once while offline and then pays. It hands
 * UPSActivity's result back to MainScreenActivity and checks the success page and the stored
 * transactions. The second test checks that a price with cents reaches the backend as whole cents.
 */
package com.valterix.valterix.ups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import app.ui.binding.MainScreenBinding2;
import app.ui.binding.WebContentBinding4;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 9: the gift-card offer opened from a home panel, paid with ribbons, prepaid credit and a saved card. */
public class GiftCardOfferTest extends AppTest {
    @Test
    public void offerIsPaidWithRibbonsPrepaidAndASavedCard() throws Exception {
        // createUser is given the signed-in user's uid, and the userId it returns keys every
        // /users path below.
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // Seeds a saved card, 3000 ribbons and a prepaid TotalBalance of 1000 for the payment to
        // draw on; the end of the test reads the same paths back.
        local("/users/" + userId + "/cards", "{\"LastFour\":\"4242\",\"CardType\":\"Visa\",\"CardLabel\":\"Work\"}");
        local("/users/" + userId + "/ribbons", "{\"Amount\":3000}");
        local("/users/" + userId + "/valterixprepaid", "{\"TotalBalance\":1000}");
        // FaceValue and CostValue 25 become the 2500 cents split below, and ${ITEMTITLE} in
        // SuccessHtml must come back filled with GiftCardTitle.
        local("/giftcards/gc1", new JSONObject().put("GiftCardId", 11).put("GiftCardTitle", "Cinema $25").put("GiftCardBrandName", "Cinema")
                .put("GiftCardBrandDescriptor", "CINEMA GIFT").put("FaceValue", 25).put("CostValue", 25).put("FreeRibbonsInPercentage", 4)
                .put("FreeRibbonsMaxDiscountPercentage", 20).put("PercentageDiscountAllowedForFreeValterixPrepaid", 10)
                .put("PercentageDiscountAllowedForPaidValterixPrepaid", 10).put("SuccessHtml", "<p>Enjoy ${ITEMTITLE}</p>").toString());
        // The element's Id 7101 is also the id findViewById uses below, and ScreenData points the
        // PURCHASE screen at the gc1 record.
        JSONObject element = new JSONObject().put("Id", 7101).put("Width", 200).put("Height", 100).put("XPosition", 10).put("YPosition", 10)
                .put("ScreenName", "PURCHASE").put("ScreenData", "{\"GiftCardId\":\"gc1\",\"AllowMultipleQuantity\":false}")
                .put("Content", new JSONObject().put("Type", "text").put("Content", "Buy a cinema card").toString());
        // Display, Scale and Elements are JSON strings nested inside the panel's JSON, not nested
        // objects.
        local("/panels/ribbons", new JSONObject().put("DalroRiaId", "71").put("PanelName", "Offer").put("Row", 1).put("Position", "top")
                .put("BoxWidth", 300).put("BoxHeight", 150).put("ContentType", "").put("Display", new JSONObject().put("DalroRiaType", "panel")
                        .put("DisplayFrequency", "force").put("Scale", "{\"Width\":300,\"Height\":150}").toString())
                .put("Elements", new JSONArray().put(element).toString()).toString());
        // next gives the MainScreenActivity that the splash screen starts.
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        settle();
        loadSavedCards(main);
        TextView offer = main.navigationFragment.homeFragment.content.topLayout.findViewById(7101);

        // The live NetworkInfo is kept so it can be put back after the offline attempt; with null
        // the click must end at an error dialog instead of UPSActivity.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        offer.performClick();
        settle();
        assertEquals("Network communication error.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button closes the dialog, so none is left over when the offer is clicked
        // again online.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        shadowOf(connectivity).setActiveNetworkInfo(online);

        offer.performClick();
        // This time the click starts an activity, and next takes it as UPSActivity.
        UPSActivity ups = next(main);
        settle();
        MainScreenBinding2 screen = DataBindingUtil.getBinding(((ViewGroup) ups.findViewById(android.R.id.content)).getChildAt(0));
        // Three clicks on thumbIcon and two on pauseIcon set the split the next assertion expects;
        // changing either count changes every amount checked below.
        for (int i = 0; i < 3; i++) screen.listView.thumbIcon.performClick();
        for (int i = 0; i < 2; i++) screen.fabView.pauseIcon.performClick();
        settle();
        // The card pays $22.49 of the 2500 cents. Ribbons cover 3 cents and prepaid covers 248
        // (1000 - 752), leaving 2500 - 3 - 248 = 2249, the CreditCardAmount asserted later.
        assertEquals("$22.49", screen.extraText.getText().toString());

        // footerText completes the purchase, after which UPSActivity must be finishing with no
        // progress indicator showing.
        screen.footerText.performClick();
        settle();
        assertTrue(ups.isFinishing() && !progressShowing());
        // Robolectric does not carry results between activities by itself, so receiveResult hands
        // UPSActivity's result intent to main's onActivityResult with RESULT_OK.
        shadowOf(main).receiveResult(ups.getIntent(), Activity.RESULT_OK, shadowOf(ups).getResultIntent());
        settle();
        WebContentBinding4 done = DataBindingUtil.getBinding(main.popupFragment.requireView());
        // The success page is loaded as base64 data, so it is decoded before being compared.
        String html = shadowOf(done.webView.webView).getLastLoadData().data;
        assertEquals("<p>Enjoy Cinema $25</p>", new String(Base64.getMimeDecoder().decode(html), StandardCharsets.UTF_8));
        // The purchase leaves two pending transactions, and both must be Completed.
        JSONArray pending = new JSONArray(local("/users/" + userId + "/pendingtransactions", null));
        assertEquals(2, pending.length());
        for (int i = 0; i < 2; i++) assertEquals("Completed", pending.getJSONObject(i).getString("Status"));
        JSONObject paid = new JSONArray(local("/users/" + userId + "/paytransactions", null)).getJSONObject(0);
        assertEquals(2249, paid.getLong("CreditCardAmount"));
        assertEquals(3, paid.getLong("RibbonsAmount"));
        assertEquals(752, new JSONObject(local("/users/" + userId + "/valterixprepaid", null)).getLong("TotalBalance"));
    }

    @Test
    public void aPriceWithCentsIsHeldWhole() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        String userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        local("/giftcards/gc2", new JSONObject().put("GiftCardId", 12).put("GiftCardTitle", "Books $19.99").put("GiftCardBrandName", "Books")
                .put("FaceValue", 19.99).put("CostValue", 19.99).put("FreeRibbonsInPercentage", 4).toString());
        homePanel(1, "Buy a book card", "PURCHASE", "{\"GiftCardId\":\"gc2\",\"AllowMultipleQuantity\":false}");
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // Clicking the panel text opens the purchase screen; next(main) only moves to it, and only
        // the pending Amount is checked.
        find(main.navigationFragment.homeFragment.content.topLayout, "Buy a book card").performClick();
        next(main);
        settle();
        assertEquals(1999, new JSONArray(local("/users/" + userId + "/pendingtransactions", null)).getJSONObject(0).getLong("Amount"));
    }
}
