/*
 * Opens Link card from the profile menu of a signed-in user and feeds its detector frames built by
 * ScannerTest.frameShowing. ScannerTest's ZxingBarcodeDetector is installed as a shadow through
 * @Config. A scanned member code should open MergeCardFragment, while a bad code should only raise
 * a toast.
 */
package app.card.merge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;
import app.scanner.ScannerTest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import e.m.d.mergecard.MergeCardFragment;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: linking a member card by scanning it (profile, Link card). */
@Config(shadows = ScannerTest.ZxingBarcodeDetector.class)
public class LinkCardTest extends AppTest {

    private MainScreenActivity main;
    private String userId;

    private LinkCardFragment openLinkCard() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        // Camera permission is granted on the application before the main screen is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0);
        settle();
        main.currentFragment().getView().findViewById(R.id.linkCardSection).performClick();
        settle();
        return (LinkCardFragment) main.currentFragment();
    }

    /**
     * Hands one frame straight to the fragment's barcodeDetector and settles, so the scan result
     * is handled before the caller asserts.
     */
    private void scan(LinkCardFragment linkCard, String code) throws Exception {
        linkCard.barcodeDetector.receiveFrame(ScannerTest.frameShowing(code));
        settle();
    }

    @Test
    public void scannedMemberCodeListsMerchantsAndMergesCards() throws Exception {
        // The member card has two merchants with 120 and 30 points. The list should show them in
        // this order, and the final dialog should report their sum, 150.
        backend.addMemberCard("0712345678", "[{\"MerchantName\":\"Bean Bar\",\"Points\":120},{\"MerchantName\":\"Tea Hut\",\"Points\":30}]");
        scan(openLinkCard(), "0712345678");
        MergeCardFragment merge = (MergeCardFragment) main.getSupportFragmentManager().findFragmentByTag("MergeCardFragment");
        ListView merchants = merge.listView;
        assertEquals(2, merchants.getAdapter().getCount());
        TextView first = merchants.getAdapter().getView(0, null, merchants).findViewById(R.id.tvItemTitle);
        assertEquals("Bean Bar", first.getText().toString());
        merge.linkButton.performClick();
        settle();
        // After linking, the first of the user's "codes" scan records should hold the scanned
        // code.
        assertEquals("0712345678", new JSONArray(backend.scanRecords(userId, "codes")).getJSONObject(0).getString("qrcode"));
        assertEquals("Your card has been linked to your phone. 150 points were added.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void badCodeShowsInvalidQrcode() throws Exception {
        scan(openLinkCard(), "HELLO-123");
        assertEquals("Invalid qrcode", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // "[]" shows that no scan record was stored for the rejected code.
        assertEquals("[]", backend.scanRecords(userId, "codes"));
    }
}
