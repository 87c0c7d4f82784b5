/*
 * Tests the receipt scanner reached from a signed-in main screen. PhotoCamera replaces
 * Robolectric's camera shadow so that taken pictures carry real JPEG bytes. openScanner launches
 * the scanner from the home fragment. openCamera steps through the intro, dismisses the scan
 * screen's dialog and reports a preview surface. takePicture feeds a preview frame and presses the
 * capture control, and review takes two pages and presses Done. The tests chain these helpers in
 * that order to check the three intro screens, flash and tilt warnings, the page review, an upload
 * that polls until the backend holds both images, and Retry and Cancel after an upload fails with
 * the backend stopped.
 */
package com.valterix.valterix.receiptscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import app.receipt.camera.CameraFragment;
import app.receipt.camera.ReceiptScanFragment;
import app.receipt.upload.ReceiptStatusFragment;
import app.ui.binding.GiftCardBinding;
import app.ui.binding.PlayerScreenBinding;
import app.ui.binding.RibbonsHeaderBinding;
import app.ui.binding.ViewPagerBinding;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Issue 15: receipt scanning, opened by the home screen's SCANRECEIPTS action (native action 25). */
@Config(shadows = ReceiptScanTest.PhotoCamera.class)
public class ReceiptScanTest extends AppTest {

    /** The device camera: Robolectric's, but a picture is a JPEG of a 60x90 page (Robolectric's is empty). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Skips the shutter and raw callbacks. Only the JPEG callback is called, with a blank
         * 60x90 bitmap compressed at quality 90 and a null camera argument, so the app receives
         * decodable image bytes.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    private ReceiptScannerActivity openScanner() throws Exception {
        // A Firebase user and its backend record must both exist before the splash screen starts,
        // so it lands on the main screen.
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        MainScreenActivity main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // The home fragment's scan action is called directly with an empty Bundle, and next
        // returns the scanner it starts.
        main.navigationFragment.homeFragment.openScanReceipts(new Bundle());
        return next(main);
    }

    private Fragment screen(ReceiptScannerActivity scanner) {
        return scanner.getSupportFragmentManager().findFragmentById(R.id.flMainLayoutContainer);
    }

    /** A right-to-left fling on the view. */
    private void swipe(View view) throws Exception {
        // All three events share one down time, with event times 20 ms apart. x falls from 600 to
        // 200 at a fixed y of 400, a 400-pixel leftward move in 40 ms that the test relies on
        // counting as a fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 400, 0));
        settle();
    }

    @Test
    public void introShowsThreeInfoScreensSwipedThrough() throws Exception {
        ReceiptScannerActivity scanner = openScanner();
        PlayerScreenBinding intro = DataBindingUtil.getBinding(screen(scanner).getView());
        assertEquals("MAKE SURE PHOTOS INCLUDE THE INFO THAT COUNTS", intro.titleText.getText().toString());
        // Each intro screen starts its own player: the first plays the primary player and the
        // second plays the secondary one.
        assertTrue(intro.playerPrimary.getPlayer().getPlayWhenReady());
        swipe(intro.layoutBottom);
        assertEquals("LONG OR DOUBLE-SIDED RECEIPT? TAKE MULTIPLE PHOTOS", intro.titleText.getText().toString());
        assertTrue(intro.playerSecondary.getPlayer().getPlayWhenReady());
        swipe(intro.layoutExtra);
        assertEquals(scanner.getString(R.string.start_up_desc_3), intro.titleText.getText().toString());
        // The third swipe leaves the intro and puts the scan fragment in the same container.
        swipe(intro.layoutFooter);
        assertTrue(screen(scanner) instanceof ReceiptScanFragment);
    }

    /** Past the intro (its button) to the camera screen, with a camera, flash, tilt sensor and permission. */
    private ReceiptScanFragment openCamera(ReceiptScannerActivity scanner) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera 0 must be registered before the camera fragment opens it, and its orientation is
        // set to 90.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Camera permission, the flash feature and a game rotation vector sensor are all set up
        // before the camera screen appears, because the later checks need flash control and tilt
        // events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR));
        PlayerScreenBinding intro = DataBindingUtil.getBinding(screen(scanner).getView());
        // Three presses of the intro's action button step past its three screens to the scan
        // fragment.
        for (int i = 0; i < 3; i++) {
            intro.actionButton.performClick();
            settle();
        }
        ReceiptScanFragment capture = (ReceiptScanFragment) screen(scanner);
        // The scan fragment opens with a dialog that must be dismissed with its OK button first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        CameraFragment camera = (CameraFragment) capture.getChildFragmentManager().findFragmentById(R.id.camera_fragment);
        // Robolectric creates no real preview surface, so the test reports one at 480x640 itself
        // before any picture is taken.
        camera.mPreviewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        settle();
        return capture;
    }

    private void takePicture(ReceiptScanFragment capture) throws Exception {
        CameraFragment camera = (CameraFragment) capture.getChildFragmentManager().findFragmentById(R.id.camera_fragment);
        // A 16-byte preview frame is delivered before each capture. The capture control is then
        // clicked, and PhotoCamera supplies the JPEG.
        shadowOf(camera.mCamera).invokePreviewCallback(new byte[16]);
        GiftCardBinding screen = DataBindingUtil.getBinding(capture.getView());
        screen.cornerBottomRight.performClick();
        settle();
    }

    private void tilt(float rotationX) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        // For a rotation about x, a rotation vector's first value is sin(angle/2). So 30 degrees
        // gives sin(15°) ≈ 0.259 and 0 degrees gives 0; the other values stay 0.
        float[] values = {(float) Math.sin(Math.toRadians(rotationX) / 2), 0f, 0f};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void cameraTakesPicturesWithFlashAndTiltWarning() throws Exception {
        ReceiptScannerActivity scanner = openScanner();
        ReceiptScanFragment capture = openCamera(scanner);
        GiftCardBinding screen = DataBindingUtil.getBinding(capture.getView());
        CameraFragment camera = (CameraFragment) capture.getChildFragmentManager().findFragmentById(R.id.camera_fragment);
        // cardLogo is the Done control. It is disabled with no pictures and must be enabled after
        // two.
        assertFalse(screen.cardLogo.isEnabled());
        takePicture(capture);
        takePicture(capture);
        // The captured bitmaps are kept in a static list on the activity, so its size counts both
        // shots.
        assertEquals(2, ReceiptScannerActivity.capturedBitmaps.size());
        assertTrue(screen.cardLogo.isEnabled());
        assertEquals(View.VISIBLE, screen.titleText.getVisibility());

        // Flash starts on. One tap turns it off and clears the button's selected state.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.mCamera.getParameters().getFlashMode());
        screen.shineImage.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.mCamera.getParameters().getFlashMode());
        assertFalse(screen.shineImage.isSelected());

        // A 30-degree tilt shows the warning footer, and returning to level hides it with GONE.
        tilt(30f);
        assertEquals(View.VISIBLE, screen.footerContainer.getVisibility());
        tilt(0f);
        assertEquals(View.GONE, screen.footerContainer.getVisibility());
    }

    /** Two pages taken, then Done: the review screen. */
    private ViewPagerBinding review(ReceiptScannerActivity scanner) throws Exception {
        ReceiptScanFragment capture = openCamera(scanner);
        takePicture(capture);
        takePicture(capture);
        ((GiftCardBinding) DataBindingUtil.getBinding(capture.getView())).cardLogo.performClick();
        settle();
        return DataBindingUtil.getBinding(screen(scanner).getView());
    }

    @Test
    public void reviewShowsPagesOneAtATimeWithInfoPopupAndBack() throws Exception {
        ReceiptScannerActivity scanner = openScanner();
        ViewPagerBinding review = review(scanner);
        // Pages are labelled "<current> of <total>", so two pictures start at "1 of 2".
        assertEquals("1 of 2", review.pageLabel.getText().toString());
        assertEquals(2, review.pager.getAdapter().getCount());
        // secondImage moves forward one page. On the last page the same control starts the upload,
        // as the upload tests show.
        review.secondImage.performClick();
        settle();
        assertEquals("2 of 2", review.pageLabel.getText().toString());

        // thirdImage opens an info dialog, and the dialog's close icon dismisses it.
        review.thirdImage.performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.imgClose).performClick();
        assertFalse(info.isShowing());

        // Back returns from the review to the camera screen rather than closing the scanner.
        scanner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(screen(scanner) instanceof ReceiptScanFragment);
    }

    /** Pages, then Upload: each page and the manifest go up; the status screen polls until the receipt is read. */
    @Test
    public void uploadSendsPagesAndManifestAndPollsUntilRead() throws Exception {
        ReceiptScannerActivity scanner = openScanner();
        ViewPagerBinding review = review(scanner);
        review.secondImage.performClick();
        settle();
        review.secondImage.performClick();
        settle();
        // The second click, made on the last page, shows the status fragment.
        assertTrue(screen(scanner) instanceof ReceiptStatusFragment);
        for (int i = 0; i < 30 && !scanner.isFinishing(); i++) settle(); // uploads, then up to 20 polls 500 ms apart
        assertTrue(scanner.isFinishing());
        // The backend's local receipts list must show one receipt that expects two images and has
        // received both.
        JSONArray receipts = new JSONArray(new String(new URL(backend.url() + "/_local/receipts").openStream().readAllBytes(), "UTF-8"));
        assertEquals(2, receipts.getJSONObject(0).getInt("ImageCount"));
        assertEquals(2, receipts.getJSONObject(0).getInt("ImagesReceived"));
    }

    /**
     * The servers can't be reached (the backend is stopped), so the upload fails: the status screen offers Retry,
     * which uploads again, and Cancel, which closes the scanner.
     */
    @Test
    public void failedUploadShowsRetryAndCancel() throws Exception {
        ReceiptScannerActivity scanner = openScanner();
        ViewPagerBinding review = review(scanner);
        review.secondImage.performClick();
        settle();
        // The backend is stopped between the page step and the upload click, so the upload fails.
        backend.stop();
        review.secondImage.performClick();
        settle();
        ReceiptStatusFragment status = (ReceiptStatusFragment) screen(scanner);
        RibbonsHeaderBinding screen = DataBindingUtil.getBinding(status.getView());
        // An extra settle lets the failure reach the screen before Retry is looked up.
        settle();
        View retry = screen.bottomContainer.findViewById(R.id.txtRetry);
        assertTrue(retry.isShown());
        // On failure the top container is hidden and Retry shows in the bottom container.
        assertEquals(View.GONE, screen.topContainer.getVisibility());

        retry.performClick();
        // Retry shows the top container at once, before any settle. After the retried upload fails
        // again, the top container hides and Retry reappears.
        assertEquals(View.VISIBLE, screen.topContainer.getVisibility());
        settle();
        assertEquals(View.GONE, screen.topContainer.getVisibility());
        assertTrue(retry.isShown());

        // Cancel finishes the scanner.
        screen.bottomContainer.findViewById(R.id.txtCancel).performClick();
        settle();
        assertTrue(scanner.isFinishing());
    }
}
