/*
 * Runs a card-linking scan screen with two camera paths, chosen each time the view is built: a
 * vision pipeline (a barcode detector feeding a camera source shown in a preview) or a legacy
 * scanner view placed in a container. Either path reports a code through onDetected or
 * handleResult, which stop the camera and hand the code to submitScanResult. The resultPending
 * flag then lets only that first code reach the presenter until finish() restarts scanning and
 * clears the flag. The presenter answers through showPair, whose dialog button calls finish(), or
 * through showConfirmation, which opens the merge fragment. Lifecycle methods start and stop the
 * camera, gated by the camera permission and, on the main screen, by the toolbar title.
 */
package app.card.merge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import com.valterix.valterix.vision.CameraSourcePreview;
import com.valterix.valterix.vision.GraphicOverlay;

import com.google.zxing.Result;
import app.util.StringConstants;
import app.util.UiUtils;
import app.overlay.BoxGraphicFactory;
import app.overlay.CameraSource;
import app.overlay.DetectionListener;
import app.base.NativeActionHandler;
import e.m.d.mergecard.MergeCardFragment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Card linking screen: scans a card's code either with the vision pipeline
 * or with the legacy scanner view and passes it on to the presenter.
 */
public class LinkCardFragment extends NativeActionHandler implements MergeCardView, View.OnClickListener, ZXingScannerView.ResultHandler, DetectionListener {
    /**
     * Captured in onCreateView; showPair, showConfirmation and onPause read this field rather than
     * calling getActivity() again.
     */
    public Activity activity;
    public MergeCardPresenter presenter;
    public ZXingScannerView scannerView;
    public CameraSourcePreview cameraPreview;
    /**
     * Built once in initVisionPreview and shared by every camera source that startCamera and the
     * camera-switch click build; it stays null on the legacy path.
     */
    public com.google.android.gms.vision.MultiDetector barcodeDetector;
    public GraphicOverlay graphicOverlay;
    public boolean visionEnabled;
    /**
     * Only saved and restored with the instance state; the flash actually applied follows flashOn.
     */
    public boolean flashState;
    public boolean autoFocusState;
    public ArrayList<Integer> selectedFormats;
    /**
     * Gates submitScanResult. It is set when a code is submitted and cleared only by
     * clearResultPending, which finish() calls.
     */
    public boolean resultPending;
    public RelativeLayout contentLayout;
    public CameraSource cameraSource = null;
    /**
     * Legacy scanner camera id; it starts at -1 and switchCamera flips it between the front and
     * back facing constants.
     */
    public int cameraId = -1;
    /**
     * Set in onCreate; it decides which host activity type the casts in configureActionBar,
     * showConfirmation, onPause and resumeCamera expect.
     */
    public boolean isMainScreen = false;
    public ImageButton flashButton;
    /**
     * Vision path only: startCamera requests facing 0 when true and 1 when false, and the flash
     * click is ignored while it is false.
     */
    public boolean useBackCamera = true;
    public boolean continuousFocus = true;
    /**
     * Holds the result of shouldShowRequestPermissionRationale, sampled in onStart and again after
     * each permission result.
     */
    public boolean hasCameraPermission = false;
    /**
     * Legacy path: while false, the next finish() fully starts the scanner camera instead of
     * resuming its preview; resumeScanning and switchCamera reset it.
     */
    public boolean scannerStarted = false;
    public boolean flashOn = false;
    /**
     * Legacy path: switchCamera toggles it on each switch, so hasFlash reports no flash while the
     * front camera is in use.
     */
    public boolean flashAllowed = true;
    /**
     * Pulled out of cameraSource by configureCamera; the vision flash toggle changes its
     * parameters directly.
     */
    public Camera camera;

    /**
     * Returns {@code true} if the device has a flashlight and flash is allowed for the current camera.
     */
    public boolean hasFlash() {
        // Both the per-camera permission and the package manager feature must hold; with no
        // attached activity the feature counts as missing, so the result is false.
        boolean toggleFlashUserCheck = flashAllowed;
        boolean deviceHasFlash = false;
        Activity activity = getActivity();
        if (activity != null) {
            deviceHasFlash = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }
        return toggleFlashUserCheck && deviceHasFlash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decided once per fragment creation from the type of the host activity.
        isMainScreen = getActivity() instanceof MainScreenActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.link_card_screen, container, false);
        // Read from the session store on every view build, defaulting to true; it fixes which
        // scanning path this view uses.
        visionEnabled = ValterixApplication.sessionManager.getBoolean("capp-enable-vision-scanner", true);
        activity = getActivity();
        ValterixApplication.logScreenView(getActivity(), "Link Card", LinkCardFragment.class.getSimpleName());
        bindViews(rootView);
        // Only the legacy path restores saved scanner state; the vision path keeps the field
        // defaults.
        if (visionEnabled) {
            initVisionPreview(rootView);
        } else {
            addScannerView(rootView);
            restoreState(savedInstanceState);
        }
        configureActionBar();
        // Outside the main screen the content layout ends up with a bottom margin of 26 dp,
        // converted to pixels.
        if (!isMainScreen) {
            RelativeLayout.LayoutParams flScanParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            flScanParams.setMargins(0, 0, 0, 0);
            flScanParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            flScanParams.setMargins(0, 0, 0, MainScreenActivity.dpToPx(26));
        }
        return rootView;
    }

    /**
     * Restores persisted scanner state (flash, autofocus, formats and camera id).
     */
    public final void restoreState(Bundle state) {
        // Keys must match those written in onSaveInstanceState; with no saved state every field
        // returns to its default, including cameraId -1.
        if (state != null) {
            flashState = state.getBoolean("FLASH_STATE", false);
            autoFocusState = state.getBoolean("AUTO_FOCUS_STATE", true);
            selectedFormats = state.getIntegerArrayList("SELECTED_FORMATS");
            cameraId = state.getInt("CAMERA_ID", -1);
        } else {
            flashState = false;
            autoFocusState = true;
            selectedFormats = null;
            cameraId = -1;
        }
    }



    /**
     * Sets up the host activity's toolbar for this screen.
     */
    public void configureActionBar() {
        // The host must be MainScreenActivity when isMainScreen is true and LoginSignUpActivityN
        // otherwise; any other host fails on the cast.
        if (isMainScreen) {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).updateTitle(StringConstants.linkCardPadded);
            ((MainScreenActivity)getActivity()).setToolbarColor(R.color.white);
            ((MainScreenActivity)getActivity()).setToolbarForProfile();
            ((MainScreenActivity)getActivity()).setBackIconForState(0);
            ((MainScreenActivity)getActivity()).setToolbarClose();
        } else {
            ((LoginSignUpActivityN) Objects.requireNonNull(getActivity())).setToolbarTitle(StringConstants.linkCardPadded);
            ((LoginSignUpActivityN)getActivity()).setHeaderColor(R.color.white);
            ((LoginSignUpActivityN)getActivity()).clearToolbar();
            ((LoginSignUpActivityN) Objects.requireNonNull(getActivity())).setBackIconGrey(0);
            ((LoginSignUpActivityN)getActivity()).setCloseIcon();
            ((LoginSignUpActivityN)getActivity()).setHeaderVisible(true);
        }
    }

    /**
     * Binds the buttons and the content layout and creates the presenter.
     */
    public final void bindViews(View parentView) {
        flashButton = parentView.findViewById(R.id.ibToggleFlash);
        ImageButton cameraButton = parentView.findViewById(R.id.ibSwitchCamera);
        contentLayout = parentView.findViewById(R.id.rlMainContent);
        flashButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        // The presenter only exists once onCreateView has called this, so presenter calls such as
        // submitScanResult and scheduleScan rely on that order.
        presenter = new MergeCardPresenter(this, new CardNumberValidator());
    }

    @Override
    public void showPair(final String title, final String content) {
        // The dialog is built on the UI thread, whatever thread the presenter calls from.
        activity.runOnUiThread(() -> showErrorDialog(title, content));
    }

    /**
     * Builds the barcode detector pipeline and the camera source for the vision scanner.
     */
    public final void initVisionPreview(View parentView) {
        cameraPreview = (CameraSourcePreview) parentView.findViewById(R.id.preview);
        graphicOverlay = (GraphicOverlay) parentView.findViewById(R.id.faceOverlay);
        DisplayMetrics metrics = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Detections are fanned out by a multi-processor to graphics from BoxGraphicFactory, which
        // is handed this fragment as its DetectionListener.
        com.google.android.gms.vision.barcode.BarcodeDetector vdetector = new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(getActivity()).build();
        BoxGraphicFactory vfactory = new BoxGraphicFactory(graphicOverlay, this);
        vdetector.setProcessor(new com.google.android.gms.vision.MultiProcessor.Builder<>(vfactory).build());
        barcodeDetector = new com.google.android.gms.vision.MultiDetector.Builder().add(vdetector).build();
        // First source with facing 0; startCamera replaces it with its own build before any
        // preview starts.
        cameraSource = new CameraSource.Builder(getActivity().getApplicationContext(), barcodeDetector).setFacing(0).setRequestedFps(20.0f).build();
    }

    /**
     * Adds the legacy scanner view to the scan container.
     */
    public final void addScannerView(View parentView) {
        FrameLayout fly = parentView.findViewById(R.id.flScanContainer);
        // A new scanner view is made on each view build and is the only one scannerView refers to.
        scannerView = new ZXingScannerView(getActivity());
        fly.addView(scannerView);
    }

    /**
     * Shows a modal dialog with an "OK" button that resumes scanning.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        // Not cancelable, so the OK button is the only way out, and its handler restarts scanning
        // through finish().
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dismissAndRetry(dialog, which));
        alertDialog.show();
    }

    /**
     * Result from the legacy scanner view: stops scanning and submits the code.
     */
    @Override
    public void handleResult(Result response) {
        // The camera stop runs on the UI thread, while the code goes to submitScanResult straight
        // from the calling thread.
        Objects.requireNonNull(getActivity()).runOnUiThread(this::resumeScanning);
        submitScanResult(response.toString());
    }

    private void dismissAndRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Restarting through finish() also clears resultPending, so after an error dialog the user
        // can scan again.
        finish();
    }

    /**
     * Allows the next scan result to be submitted.
     */
    public void clearResultPending() {
        resultPending = false;
    }

    /**
     * Outside the main screen the sign-up activity opens its main screen.
     *
     * @return {@code true} if the back press was handled here.
     */
    public boolean handleBackPressed() {
        // True tells the caller the press was consumed; on the main screen false leaves it to the
        // caller.
        if (!isMainScreen) {
            ((LoginSignUpActivityN) Objects.requireNonNull(getActivity())).openMainScreen();
            return true;
        }
        return false;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(), "Link Card", LinkCardFragment.class.getSimpleName());
        // Returning to this screen restarts scanning and reapplies this screen's toolbar setup.
        finish();
        configureActionBar();
    }

    /**
     * Starts the camera pipeline (vision) or starts or resumes the legacy scanner.
     * Camera permission is not requested here.
     */
    @Override
    public void finish() {
        // The vision path builds a new source on every call. Both paths clear the pending flag,
        // so the next code gets submitted. The legacy path fully configures the scanner only while
        // scannerStarted is false.
        if (visionEnabled) {
            // startCamera returns without starting a preview when the camera permission is missing
            // on API 23 and up, yet the flag below is still cleared.
            startCamera();
            clearResultPending();
        } else {
            if (!scannerStarted) {
                // Result handler, camera id, autofocus and flash are applied only on a full start;
                // a resume keeps the settings of the last start.
                scannerView.setResultHandler(this);
                scannerView.startCamera(cameraId);
                scannerView.setAutoFocus(autoFocusState);
                applyFlashMode();
                scannerStarted = true;
            } else {
                // Passing this fragment registers it again as the handler for the next result.
                scannerView.resumeCameraPreview(this);
            }
            clearResultPending();
        }
    }

    /**
     * Opens {@link MergeCardFragment} with the merchant list and the scanned code.
     */
    @Override
    public void showConfirmation(String merchantList, String qrCode) {
        // Does nothing before onCreateView has captured the activity.
        if (activity != null) {
            MergeCardFragment alertDialogFragment = new MergeCardFragment();
            Bundle alertData = new Bundle();
            alertData.putString("MERCHANT_LIST", merchantList);
            alertData.putString("QR_CODE", qrCode);
            alertDialogFragment.setArguments(alertData);
            // The main screen pushes the fragment with addFragment; the sign-up host shows it with
            // its own merge-confirm method.
            if (isMainScreen) {
                ((MainScreenActivity)activity).addFragment(alertDialogFragment);
            } else {
                ((LoginSignUpActivityN)activity).showMergeConfirmFragment(alertDialogFragment);
            }
        }
    }

    /**
     * Called when the vision pipeline detects a code: stops scanning and submits the code.
     */
    @Override
    public void onDetected(final String qrCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resumeScanning();
                }
            });
        }
        // The code is submitted even with no attached activity; only the camera stop is skipped.
        submitScanResult(qrCode);
    }

    /**
     * Passes the code to the presenter unless a result is already pending.
     *
     * @param qrCode the scanned code.
     */
    public final void submitScanResult(String qrCode) {
        // The first caller wins: if two detections arrive before finish() runs, the first sets the
        // flag and reaches the presenter and the second is dropped.
        if (!resultPending) {
            resultPending = true;
            presenter.validateAndSubmit(qrCode);
        }
    }

    /**
     * Stops the vision preview or the legacy scanner camera.
     */
    public void resumeScanning() {
        // Without camera permission nothing was started, so nothing is stopped.
        if (UiUtils.hasCameraPermission()) {
            if (visionEnabled) {
                // cameraSource stays assigned after the stop; startCamera builds a fresh one on
                // the next start.
                cameraPreview.stop();
            } else {
                scannerView.stopCamera();
                scannerStarted = false;   // allow finish() to restart the scanner loop
            }
        }
    }

    public final void requestCameraPermission(int requestCode) {
        String[] permissions = {Manifest.permission.CAMERA};
        // The answer arrives in onRequestPermissionsResult with this same requestCode.
        androidx.core.app.ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), permissions, requestCode);
    }

    /**
     * Applies flash on/off state to the scanner and updates the button icon.
     * No-ops if the device has no flash.
     */
    public void applyFlashMode() {
        // scannerView is null on the vision path, so this only acts on the legacy scanner; the
        // button's selected state is set to match flashOn.
        if (hasFlash()) {
            if (scannerView == null) return;
            if (!flashOn) {
                setFlashButtonChecked(false);
                scannerView.setFlash(false);
            } else {
                setFlashButtonChecked(true);
                scannerView.setFlash(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sampled before any request; without permission a request goes out with the tabCards code
        // and the explainer is shown, otherwise it is hidden.
        hasCameraPermission = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        if (!UiUtils.hasCameraPermission()) {
            requestCameraPermission(MainScreenActivity.TabIds.tabCards);
            showPermissionExplainer();
        } else {
            hidePermissionExplainer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A settings prompt needs a denial of the tabRewards request (sent from the explainer
        // button) with the rationale flag false both now and when last sampled.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                if (requestCode == MainScreenActivity.TabIds.tabRewards && !hasCameraPermission) {
                    showCameraSettingsPrompt();
                }
            }
        }
        // Refreshed after every result so the next callback compares against the latest rationale
        // state.
        hasCameraPermission = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isMainScreen) {
            // Same title check as resumeCamera: on the main screen the camera stops only while the
            // toolbar shows the link-card title.
            if (((MainScreenActivity)activity).getCurrentTitle().equalsIgnoreCase(StringConstants.linkCardPadded)) {
                resumeScanning();
            }
        } else {
            resumeScanning();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void resumeCamera() {
        // Without permission the explainer stays as onStart left it and no camera starts.
        if (UiUtils.hasCameraPermission()) {
            hidePermissionExplainer();
            if (isMainScreen) {
                // On the main screen the camera starts only while the toolbar shows the link-card
                // title; elsewhere it always starts.
                if (((MainScreenActivity)activity).getCurrentTitle().equalsIgnoreCase(StringConstants.linkCardPadded)) {
                    if (visionEnabled) {
                        startCamera();
                    }
                    else {
                        scheduleScan();
                    }
                }
            } else {
                if (visionEnabled) {
                    startCamera();
                }
                else {
                    scheduleScan();
                }
            }

        }
    }

    /**
     * Lets the presenter restart the legacy scanner without delay.
     */
    public void scheduleScan() {
        // A delay of 0 is handed to the presenter.
        presenter.finishAfterDelay(0);
    }

    public final void startCamera() {
        Activity activity = getActivity();
        if (activity != null) {
            // 0 is the library's success code; any other code shows its error dialog, but the
            // source is still built and the start still attempted below.
            int rc = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext());
            if (rc != 0) {
                com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(activity, rc, 9001).show();
            }
            // Facing 1 when useBackCamera is false and 0 otherwise, the same pair the
            // camera-switch click uses.
            CameraSource.Builder builder = new CameraSource.Builder(activity.getApplicationContext(), barcodeDetector).setFacing(!useBackCamera ?
                    1 : 0).setRequestedFps(20.0f);

            // Devices without a hardware back key request a fixed 1600x1024 preview size; on other
            // devices the size is left unset.
            if (!KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) {
                builder.setRequestedPreviewSize(1600, 1024);
            }

            // When continuousFocus is false, null is passed as the focus mode.
            cameraSource = builder.setFocusMode(continuousFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null).build();
            try {
                // On API 23 and up a missing permission returns after the build, so cameraSource
                // is replaced but no preview starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                cameraPreview.start(cameraSource, graphicOverlay);
            } catch (IOException | RuntimeException ex) {
                // On failure the new source is released and cleared, so a later configureCamera
                // sets camera to null and the flash click then does nothing.
                showSubtitle("Could not start the Camera");
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    public void setFlashButtonChecked(boolean checked) {
        if (flashButton != null) {
            // A null button, before bindViews has run, is skipped.
            flashButton.setSelected(checked);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibToggleFlash) {
            if (UiUtils.hasCameraPermission()) {
                if (visionEnabled) {
                    // Flash clicks are ignored while the vision path uses the front camera.
                    if (!useBackCamera) {
                        return;
                    }
                    // The camera is read again from the current source before its parameters
                    // change; the preview is stopped around setParameters and started again
                    // afterwards.
                    configureCamera(cameraSource);
                    if (camera != null) {
                        camera.stopPreview();
                        Camera.Parameters cameraParameters = camera.getParameters();
                        // flashOn flips together with the torch mode, so the next click reverses
                        // it.
                        if (flashOn) {
                            flashOn = false;
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            setFlashButtonChecked(false);
                        } else {
                            flashOn = true;
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            setFlashButtonChecked(true);
                        }
                        camera.setParameters(cameraParameters);
                        camera.startPreview();
                    }
                } else {
                    toggleFlash();
                }
            }
        } else if (view.getId() == R.id.ibSwitchCamera) {
            if (UiUtils.hasCameraPermission()) {
                if (visionEnabled) {
                    int cameraId;
                    if (useBackCamera) {
                        useBackCamera = false;
                        cameraId = 1;

                        // Leaving the back camera forces flashOn off, since flash clicks are
                        // ignored on the front; both directions leave the button unselected.
                        if (flashOn) {
                            flashOn = false;
                        }
                        setFlashButtonChecked(false);
                    } else {
                        useBackCamera = true;
                        cameraId = 0;
                        setFlashButtonChecked(false);
                    }

                    // The old preview stops first; startCamera then builds its own source from the
                    // flipped useBackCamera and starts it.
                    cameraPreview.stop();
                    cameraSource = new CameraSource.Builder(Objects.requireNonNull(getActivity()).getApplicationContext(), barcodeDetector).setFacing(cameraId).setRequestedFps(20.0f).build();
                    configureCamera(cameraSource);
                    startCamera();
                } else {
                    switchCamera();
                }
            }
        } else if (view.getId() == R.id.tvPermissionExplainerButton) {
            // This tabRewards request code is the one onRequestPermissionsResult checks before
            // showing the settings prompt.
            requestCameraPermission(MainScreenActivity.TabIds.tabRewards);
        }
    }

    public void toggleFlash() {
        // With no flash this does nothing, so flashOn keeps its value while the front camera is in
        // use.
        if (hasFlash()) {
            flashOn = !flashOn;
            applyFlashMode();
        }
    }

    public final void switchCamera() {
        PackageManager pm = Objects.requireNonNull(getActivity()).getPackageManager();
        // Without a front camera nothing changes; otherwise flashAllowed flips on every switch, in
        // step with the facing change below.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            if (flashAllowed) {
                flashAllowed = false;
                if (flashOn) {
                    flashOn = false;
                }
                setFlashButtonChecked(false);
            } else {
                flashAllowed = true;
                setFlashButtonChecked(true);
            }
            // Cleared so that the next finish() does a full start with the new cameraId rather
            // than a preview resume.
            scannerStarted = false;
            scannerView.stopCamera();
            // Example: cameraId starts at -1, which is not the front constant 1, so the first
            // switch picks front (1) and the second picks back (0).
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraId) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            scheduleScan();
        }
    }

    public final void showPermissionExplainer() {
        View view = getView();
        // With no view yet, or after it is gone, nothing is shown.
        if (view == null) {
            return;
        }
        view.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility( View.VISIBLE);
        view.findViewById(R.id.tvLinkCardText).setVisibility( View.GONE);
        view.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(this);
    }

    public final void hidePermissionExplainer() {
        View view = getView();
        if (view == null) {
            return;
        }

        // The listener is dropped while hidden, so the explainer button reacts only while shown.
        view.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(null);
        view.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility( View.GONE);
        view.findViewById(R.id.tvLinkCardText).setVisibility( View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only legacy scanner fields are saved; vision fields such as useBackCamera and flashOn
        // are not.
        outState.putBoolean("FLASH_STATE", flashState);
        outState.putBoolean("AUTO_FOCUS_STATE", autoFocusState);
        outState.putIntegerArrayList("SELECTED_FORMATS", selectedFormats);
        outState.putInt("CAMERA_ID", cameraId);
    }

    /**
     * Reads the camera out of the camera source by reflection and sets the largest
     * picture size and auto focus when supported.
     */
    public final void configureCamera(CameraSource cameraSource) {
        // A null source clears camera, which makes the flash click skip its parameter changes.
        if (cameraSource == null) {
            camera = null;
            return;
        }
        // Reflection looks for the first declared field of type Camera in CameraSource; the loop
        // stops at that match.
        Field[] fields = CameraSource.class.getDeclaredFields();
        for (Field field : fields) {

            if (field.getType() == Camera.class) {
                field.setAccessible(true);

                try {
                    // If the field holds null, camera becomes null and nothing else is changed.
                    camera = (Camera) field.get(cameraSource);

                    if (camera != null) {
                        Camera.Parameters params = camera.getParameters();

                        List<Camera.Size> sizes = params.getSupportedPictureSizes();
                        // The widest size wins, and on equal widths the earlier entry stays;
                        // example widths 640, 1920 and 1280 pick 1920.
                        Camera.Size result = sizes.get(0);

                        for (int i = 0; i < sizes.size(); i++) {
                            if (sizes.get(i).width > result.width) {
                                result = sizes.get(i);
                            }
                        }
                        params.setPictureSize(result.width, result.height);

                        List<String> focusModes = params.getSupportedFocusModes();
                        // setParameters is called only inside this check, so if auto focus is not
                        // supported the chosen picture size is not applied either.
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(params);
                        }
                    }
                } catch (IllegalAccessException e) {
                    // On this failure camera keeps whatever value it held before the call.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
