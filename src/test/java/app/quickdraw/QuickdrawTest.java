/*
 * Opens the Quickdraw popup from the wallet's first grid tile and checks its two tabs. The first
 * tab shows the code layout, and the second shows the scanner card. A frame containing a merchant
 * QR code is fed to the popup's detector, which uses the same ZXing-backed detector shadow as the
 * scanner tests, and the merchant's welcome dialog is expected.
 */
package app.quickdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import app.scanner.ScannerTest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: the Quickdraw popup (the wallet's first tile, the patron's own card). */
@Config(shadows = ScannerTest.ZxingBarcodeDetector.class)
public class QuickdrawTest extends AppTest {

    @Test
    public void showsQrCodeTabAndSwitchesToScannerTab() throws Exception {
        backend.addMerchantCode("RXH~M~1001", "text", "Welcome to Bean Bar", "You earned 50 ribbons");
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        ((android.view.ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(1).performClick();
        settle();
        // The wallet grid, reached after tapping the second bottom navigation item.
        GridView wallet = main.findViewById(R.id.gridView);
        // Builds the first tile from the adapter and clicks it; the popup is then looked up by its
        // fragment tag.
        wallet.getAdapter().getView(0, null, wallet).performClick();
        settle();
        QuickdrawFragment quickdraw = (QuickdrawFragment) main.getSupportFragmentManager().findFragmentByTag("QuickdrawFragment");
        // By default the code tab is selected, its layout is visible and the scanner card is
        // hidden.
        assertTrue(quickdraw.binding.textFour.isSelected());
        assertEquals(View.VISIBLE, quickdraw.binding.relativeFour.getVisibility());
        assertEquals(View.GONE, quickdraw.binding.cardTwo.getVisibility());

        // Switching tabs swaps which of the two layouts is visible and which tab text is selected.
        quickdraw.binding.textSix.performClick();
        settle();
        assertTrue(quickdraw.binding.textSix.isSelected());
        assertFalse(quickdraw.binding.textFour.isSelected());
        assertEquals(View.VISIBLE, quickdraw.binding.cardTwo.getVisibility());
        assertEquals(View.GONE, quickdraw.binding.relativeFour.getVisibility());
        // The frame goes straight to the popup's detector, as a camera source would hand it on; a
        // registered merchant code produces its welcome dialog.
        quickdraw.detectorOptions.receiveFrame(ScannerTest.frameShowing("RXH~M~1001"));
        settle();
        assertEquals("Welcome to Bean Bar", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // Going back to the code tab shows its layout again.
        quickdraw.binding.textFour.performClick();
        settle();
        assertTrue(quickdraw.binding.textFour.isSelected());
        assertEquals(View.VISIBLE, quickdraw.binding.relativeFour.getVisibility());
    }
}
