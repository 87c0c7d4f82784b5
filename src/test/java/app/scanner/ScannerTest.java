/*
 * Checks the SCAN tab by feeding QR frames straight to the scanner's detector. Barcode recognition
 * is replaced by a Robolectric shadow that decodes the frame's greyscale bytes with ZXing, and
 * frameShowing builds those frames from text; other scanner tests reuse both through this class.
 * Each test opens the tab through openScanTab, which signs in, grants the camera and records
 * userId for the backend's scan records. The cases cover merchant, unknown, member-card, payment
 * and places codes, plus an offline scan that is queued in the local database.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.ViewGroup;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import androidx.fragment.app.Fragment;
import app.core.FeatureFlagManager;
import app.db.DatabaseDao;
import app.giftcard.model.BranchInfo;
import app.establishment.MerchantProgramFragment;
import e.m.d.mergecard.MergeCardFragment;
import e.m.d.places.PlacesFragment;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Issue 10: the main screen's SCAN tab. */
@Config(shadows = ScannerTest.ZxingBarcodeDetector.class)
public class ScannerTest extends AppTest {

    /** The device's barcode recogniser (a native Play services module): here ZXing reads the frame's grey image. */
    @Implements(BarcodeDetector.class)
    public static class ZxingBarcodeDetector {
        /**
         * Replaces detection for every BarcodeDetector while the shadow is configured; the result
         * holds one barcode at key 0, or nothing.
         */
        @Implementation
        protected SparseArray<Barcode> detect(Frame frame) {
            SparseArray<Barcode> found = new SparseArray<>();
            int width = frame.getMetadata().getWidth(), height = frame.getMetadata().getHeight();
            // The greyscale plane has one byte per pixel, width × height bytes, which ZXing can
            // read as a luminance source.
            ByteBuffer grey = frame.getGrayscaleImageData();
            // Copies only the bytes left in the buffer; get() advances the buffer's position to
            // its end.
            byte[] data = new byte[grey.remaining()];
            grey.get(data);
            try {
                Barcode barcode = new Barcode();
                // The crop covers the whole frame and is not mirrored; MultiFormatReader tries
                // each supported format and throws NotFoundException when nothing decodes.
                barcode.rawValue = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
                found.put(0, barcode);
            } catch (NotFoundException e) {
                // no code in this frame
            }
            // An empty array when no code is found.
            return found;
        }
    }

    /** A camera frame showing a QR code of the text. */
    public static Frame frameShowing(String text) throws Exception {
        // A 200 × 200 module matrix; each set module becomes a black pixel below, and every other
        // pixel is white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) image.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        // The frame keeps the bitmap, and the shadow reads it back through getGrayscaleImageData.
        return new Frame.Builder().setBitmap(image).build();
    }

    private MainScreenActivity main;
    private String userId;

    /** Signed in, the main screen's SCAN tab, with the camera permitted. */
    private ScannerFragment openScanTab() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        userId = backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        ((ViewGroup) main.navigationFragment.binding.navigation.getChildAt(0)).getChildAt(3).performClick();
        settle();
        return (ScannerFragment) main.currentFragment();
    }

    /** The camera sees a QR code: its frame goes to the scanner's detector, as the camera source hands it on. */
    private void scan(ScannerFragment scanner, String code) throws Exception {
        // receiveFrame runs the detector on the frame; settle() lets the resulting dialog or
        // navigation finish.
        scanner.detector.receiveFrame(frameShowing(code));
        settle();
    }

    @Test
    public void merchantCodeIsSentAndItsMessageShown() throws Exception {
        backend.addMerchantCode("RXH~M~1001", "text", "Welcome to Bean Bar", "You earned 50 ribbons");
        ScannerFragment scanner = openScanTab();
        scan(scanner, "RXH~M~1001");
        // One graphic is drawn on the overlay for the detected code.
        assertEquals(1, scanner.overlay.graphics.size());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Welcome to Bean Bar", shadowOf(result).getTitle().toString());
        assertEquals("You earned 50 ribbons", shadowOf(result).getMessage().toString());
        // The first scan record for the user carries the raw scanned text and "online".
        JSONObject sent = new JSONArray(backend.scanRecords(userId, "scans")).getJSONObject(0);
        assertEquals("RXH~M~1001", sent.getString("ScanData"));
        assertEquals("online", sent.getString("Connection"));
        // The dialog is dismissed before each next scan, including the repeat of the same code.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        settle();
        scan(scanner, "RXH~M~1001");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        settle();
        // An unregistered code gives the "Unknown code" title, and no progress indicator is left
        // showing.
        scan(scanner, "RXH~M~9999");
        assertEquals("Unknown code", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertFalse(progressShowing());
    }

    @Test
    public void secondCodeScansAfterLinkingCards() throws Exception {
        backend.addMemberCard("0712345678", "[{\"MerchantName\":\"Bean Bar\",\"Points\":120}]");
        backend.addMerchantCode("RXH~M~1001", "text", "Welcome to Bean Bar", "You earned 50 ribbons");
        ScannerFragment scanner = openScanTab();
        // A member card number opens a dialog whose positive button leads to the merge-card
        // screen; linking there and declining the next dialog returns to the scanner.
        scan(scanner, "0712345678");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ((MergeCardFragment) main.currentFragment()).linkButton.performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // The current fragment is fetched again, because a scanner fragment is current again after
        // the merge-card flow.
        scanner = (ScannerFragment) main.currentFragment();
        scan(scanner, "RXH~M~1001");
        assertEquals("Welcome to Bean Bar", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void paymentCodeOpensPaymentResult() throws Exception {
        ScannerFragment scanner = openScanTab();
        // A payment code carries JSON after its prefix; the merchant and business ids become
        // arguments of the merchant program screen.
        scan(scanner, "RXH~RPAY~{\"MerchantId\":1001,\"BusinessId\":\"B7\",\"amt\":450,\"ptid\":\"PT9\"}");
        Fragment shown = main.currentFragment();
        assertTrue(shown instanceof MerchantProgramFragment);
        assertEquals(1001L, shown.getArguments().getLong(MainScreenActivity.merchantIdKey));
        assertEquals("B7", shown.getArguments().getString(MainScreenActivity.businessIdKey));
    }

    @Test
    public void myPlacesReplyOpensPlacesOnMyPlaces() throws Exception {
        // Flag values are stored here as the string "true" in the flag manager's preferences; mode
        // 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences(FeatureFlagManager.PREFS_NAME, 0).edit()
                .putString("capp-enable-all-places", "true").commit();
        backend.addMerchantCode("RXH~M~1001", "text", "Welcome to Bean Bar", "Your places");
        // The merchant's reply carries a "myplaces" action with the value "0", and the places
        // pager is expected on page 1.
        backend.addMerchantAction("RXH~M~1001", "myplaces", "0");
        scan(openScanTab(), "RXH~M~1001");
        assertEquals(1, ((PlacesFragment) main.currentFragment()).viewPager.getCurrentItem());
    }

    @Test
    public void offlineScanIsQueuedAndOfflineShown() throws Exception {
        ScannerFragment scanner = openScanTab();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Counted first, because queued scans from earlier tests remain in the database.
        int queuedBefore = DatabaseDao.getAllQrData().size();
        scan(scanner, "RXH~M~1001");
        assertEquals("Your phone is offline", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ArrayList<BranchInfo> queued = DatabaseDao.getAllQrData();
        assertEquals(queuedBefore + 1, queued.size());
        BranchInfo last = queued.get(queued.size() - 1);
        // A queued row stores "P" in its phone field and the scan JSON in its address field.
        assertEquals("P", last.getPhone());
        assertEquals("RXH~M~1001", new JSONObject(last.getAddress()).getString("ScanData"));
        // Nothing reached the backend while offline.
        assertEquals("[]", backend.scanRecords(userId, "scans"));
    }
}
