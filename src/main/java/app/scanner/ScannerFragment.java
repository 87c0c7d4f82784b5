/*
 * Runs a camera barcode scanner tab in one of two modes, chosen once in onCreateView from a
 * session flag: a vision mode, where a Play services barcode detector feeds a CameraSource shown
 * in a CameraSourcePreview with a box overlay, or a fallback mode built on ZXingScannerView.
 * Detections from either mode arrive in onDetected or handleResult, which stop the camera on the
 * UI thread and pass the raw text to requestScanResult. The resultPending flag lets only the first
 * of these reach the ScanPresenter. The presenter answers through the ScanView methods here, which
 * show dialogs, open other fragments or hand payment data to MainScreenActivity, and most dialog
 * buttons call presenter.waitInBackground. onCreateView must run first, because it creates the
 * presenter, binds the buttons and, in vision mode, builds the detector that every later
 * CameraSource reuses.
 */
package app.scanner;

import androidx.databinding.DataBindingUtil;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;
import com.valterix.valterix.vision.CameraSourcePreview;
import com.valterix.valterix.vision.GraphicOverlay;

import com.google.zxing.Result;
import app.core.OfflineScanDialog;
import app.cards.CardFeedFragment;
import app.util.UiUtils;
import app.util.Labels;
import app.overlay.CameraSource;
import app.overlay.BoxGraphicFactory;
import app.overlay.DetectionListener;
import app.alert.TabbedFragment;
import app.payment.GooglePayHelper;
import app.screen.flow.ScreenController;
import e.m.d.mergecard.MergeCardFragment;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ScannerFragment extends TabbedFragment implements View.OnClickListener, ScanView, ZXingScannerView.ResultHandler, DetectionListener {

    /**
     * Request code used when the permission explainer button asks for the camera.
     * onRequestPermissionsResult offers the settings prompt only for this code, not for the
     * request made from onStart.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 4;


    /**
     * Bundle keys under which onSaveInstanceState stores state and restoreState reads it back.
     */
    private static final String FLASH_STATE = "FLASH_STATE";

    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";

    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";

    private static final String CAMERA_ID = "CAMERA_ID";

    /**
     * Camera index given to ZXingScannerView.startCamera in fallback mode. It is -1 by default or
     * when there is no saved state, and switchCamera flips it between 0 and 1.
     */
    public int cameraId = -1;

    /**
     * Overlay that BoxGraphicFactory draws detection boxes on. It is also passed to
     * cameraPreview.start.
     */
    public GraphicOverlay overlay;

    /**
     * Replaced on every startCamera call and on each lens switch. It is set to null when the
     * preview fails to start.
     */
    public CameraSource cameraSource = null;

    public CameraSourcePreview cameraPreview;

    /**
     * Picks the lens in vision mode. backCameraMode plays the same role for the ZXingScannerView fallback view,
     * and the two flags are kept apart.
     */
    public boolean useBackCamera = true;

    public boolean continuousFocus = true;

    public boolean visionEnabled;

    /**
     * Built once in setupVisionPreview around a single barcode detector. Every CameraSource this
     * fragment creates reads frames into it.
     */
    public com.google.android.gms.vision.MultiDetector detector;

    /**
     * Holds the last value of shouldShowRequestPermissionRationale for the camera, taken in
     * onStart and after each permission result, so the next result can compare it with the earlier
     * state.
     */
    public boolean cameraPermitted = false;

    /**
     * Underlying Camera taken out of cameraSource by enableAutoFocus. The vision flash toggle
     * changes its flash mode directly.
     */
    public Camera camera;

    /**
     * Last dialog shown by showDialog, dismissed before the next one is built so that at most one
     * is open. It always refers to the same dialog as shownDialog, which onStop dismisses.
     */
    public AlertDialog dialog;

    public ScanPresenter presenter;

    public ArrayList<Integer> selectedFormats;

    public AlertDialog shownDialog;

    /**
     * Flash state the user wants. It drives the flash buttons in both modes and is cleared when
     * the front lens is chosen.
     */
    public boolean flashOn = false;

    /**
     * True once ZXingScannerView.startCamera has run. startScanner then only resumes the preview,
     * and stopScanning or switchCamera reset the flag so the camera is reopened.
     */
    public boolean barcodeStarted = false;

    public ZXingScannerView barcodeView;

    /**
     * flashState and autoFocusState are the values saved and restored across instance state. Only
     * autoFocusState is applied, by startScanner in fallback mode.
     */
    public boolean flashState;

    public boolean autoFocusState;

    /**
     * Fallback-mode lens flag. It gates hasFlash and is flipped by switchCamera.
     */
    public boolean backCameraMode = true;
    public ImageView toggleCamButton;
    public ImageView flashButton;

    /**
     * Set by the first scan result passed to the presenter. Later detections are dropped until
     * dismissDialog clears it.
     */
    public boolean resultPending;

    /**
     * Applies flashOn to the fallback view and keeps the button's selected state in step. Any
     * exception from the camera is swallowed, so a device that rejects the flash leaves the view
     * as it was.
     */
    private void toggleFlash() {
        if (barcodeView != null) {
            try {
                if (!flashOn) {
                    setFlashIndicator(false);
                    barcodeView.setFlash(false);
                } else {
                    setFlashIndicator(true);
                    barcodeView.setFlash(true);

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Retry button for the offline dialog shown by refreshQueue. It passes 1000 to
     * presenter.waitInBackground before closing the dialog.
     */
    public DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            presenter.waitInBackground(1000);
            dialog.dismiss();
        }
    };


    @Override
    public void openLink(String strUid) {
        // NO clears resultPending through dismissDialog, so the next detection is handled again.
        // YES leaves it set and hands the scanned uid to presenter.mergeCards.
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismissDialog();
                presenter.waitInBackground(1000);
            }
        };
        showDialog("Link cards to phone?", "Are you sure you want to link this card to your phone ?", "YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.mergeCards(strUid);
            }
        }, "NO", cancel);
    }

    @Override
    public void showPayment(JSONObject merchantResult) {
        Activity activity = getHostActivity();
        if (activity != null) {
            // The presenter may call this off the main thread, so the activity call and
            // refreshList are posted to the UI thread. This assumes the host is a
            // MainScreenActivity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainScreenActivity) activity).showMerchantResult(merchantResult.toString());
                    refreshList();
                }
            });
        }

    }

    @Override
    public void showPcScan(String strUserId) {
        ScreenController.openPanel(strUserId, this, "scanner");
    }

    /**
     * True only in fallback back-lens mode on a device that reports a camera flash. It is false
     * when the fragment is detached.
     */
    public boolean hasFlash() {
        Activity activity = this.getActivity();
        if (activity == null) {
            return false;
        } else {
            return backCameraMode && activity.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        }
    }

    @Override
    public void showLocationHelp(String strInvalidMsg, String strNoLocationMsg) {
        // TURN ON opens the system location settings. CANCEL passes 1000 to
        // presenter.waitInBackground.
        showDialog(strInvalidMsg, strNoLocationMsg, "TURN ON", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }, "CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                presenter.waitInBackground(1000);
            }
        });
    }

    @Override
    public void dismissDialog() {
        // Clearing this flag re-opens requestScanResult to the next detection. The AlertDialog
        // itself is left alone.
        resultPending = false;
    }


    public void setFlashIndicator(boolean isFlashOn) {
        if (flashButton != null)
            flashButton.setSelected(isFlashOn);
    }

    public final void bindViews(View v) {
        flashButton = (ImageView) v.findViewById(R.id.ibToggleFlash);
        // The flash button is drawn with a software layer.
        flashButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        toggleCamButton = (ImageView) v.findViewById(R.id.ibSwitchCamera);
        // The presenter is created here, so every presenter call in this class needs onCreateView
        // to have run first.
        this.presenter = new ScanPresenter(this, new ScanHelper());
    }

    /**
     * With no saved state this falls back to flash off, autofocus on, no selected formats and
     * camera index -1. It is called only in fallback mode.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            flashState = savedInstanceState.getBoolean(FLASH_STATE, false);
            autoFocusState = savedInstanceState.getBoolean(AUTO_FOCUS_STATE, true);
            selectedFormats = savedInstanceState.getIntegerArrayList(SELECTED_FORMATS);
            cameraId = savedInstanceState.getInt(CAMERA_ID, -1);
        } else {
            flashState = false;
            autoFocusState = true;
            selectedFormats = null;
            cameraId = -1;
        }
    }

    @Override
    public void showScanResult(String param1, String strUid) {
        // Marks this tab as not visible to the user before the merge screen opens. The merchant
        // list and the scanned uid travel to MergeCardFragment as arguments.
        setUserVisibleHint(false);
        MergeCardFragment merge = new MergeCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MERCHANT_LIST", param1);
        bundle.putString("QR_CODE", strUid);
        merge.setArguments(bundle);
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).openFragment(merge);
    }

    @Override
    public void handleResult(final Result barcode) {
        // The ZXing callback stops the camera on the UI thread but sends the text to the gate on
        // the calling thread, so handling the result does not wait for the camera to stop.
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> stopScanning());
        requestScanResult(barcode.toString());
    }


    /**
     * Looks up the camera held by the camera source and sets its focus mode.
     */
    public final void enableAutoFocus(CameraSource cameraSource) {

        // The camera field is found by type and not by name. The first Camera-typed field of
        // CameraSource is read, stored in camera and switched to FOCUS_MODE_AUTO when the device
        // lists it. The loop stops after that field even if its value is null, so camera can end
        // up null.
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);

                try {
                    camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        Camera.Parameters params = camera.getParameters();

                        if (params.getSupportedFocusModes()
                                .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(params);
                        }
                    }
                    break;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Shows the permission overlay and makes its button send the RC_HANDLE_CAMERA_PERM request
     * through onClick. It does nothing when the view is gone.
     */
    public final void showPermissionExplainer() {
        View v = this.getView();
        if (v == null) {
            return;
        }
        v.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility(View.VISIBLE);
        v.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(this);
    }

    public final void hideExplainer() {
        View v = this.getView();
        if (v == null) {
            return;
        }
        // Unhooks the button before hiding the overlay, so a hidden explainer cannot start a
        // permission request.
        v.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(null);
        v.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility(View.GONE);

    }


    /**
     * Each call casts the host to MainScreenActivity. Only the second uses requireNonNull, so a
     * detached fragment fails there with a NullPointerException at the latest.
     */
    public final void configureToolbar() {
        ((MainScreenActivity) getActivity()).setScreenLabel(Labels.scanner);
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarMode(0);
        ((MainScreenActivity) getActivity()).setToolbarClose();
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
    }

    @Override
    public void onDetected(String data) {
        // Called by the vision pipeline for each detected barcode. The camera stop is posted to
        // the UI thread when an activity is attached, and the gate below runs either way.
        Activity activity = this.getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopScanningOnUi(ScannerFragment.this);
                }
            });

        requestScanResult(data);
    }

    public final void setupFallbackView(View v) {
        // Fallback mode shows the frame container, hides the vision preview and adds a new
        // ZXingScannerView to the container. The camera is not opened until startScanner runs.
        FrameLayout fallbackContainer = (FrameLayout) v.findViewById(R.id.flScanContainer);
        fallbackContainer.setVisibility(View.VISIBLE);
        v.findViewById(R.id.preview).setVisibility(View.GONE);
        barcodeView = new ZXingScannerView(getActivity());
        fallbackContainer.addView(barcodeView);
    }

    @Override
    public void showSubtitle(String subtitle) {

        // One-button error dialog. OK passes 1000 to presenter.waitInBackground and leaves
        // resultPending as it is.
        showDialog("Please try again", subtitle, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                presenter.waitInBackground(1000);
            }
        }, null, null);
    }

    @Override
    public void updateSelection(boolean merge, com.google.android.gms.wallet.PaymentsClient client) {
        // Only the merge flag reaches the presenter. The payments client argument is ignored.
        presenter.setPendingMerge(merge);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(this.getHostActivity(), "Scanner", ScannerFragment.class.getSimpleName());
        // Mode switch read once per view creation, with vision as the default. Saved instance
        // state is restored only in fallback mode, because vision mode keeps its lens choice in
        // useBackCamera instead.
        visionEnabled = ValterixApplication.sessionManager.getBoolean("capp-enable-vision-scanner", true);
        View rootView = DataBindingUtil.inflate(inflater, R.layout.scanner_screen, container, false).getRoot();
        bindViews(rootView);
        if (visionEnabled)
            setupVisionPreview(rootView);
        else {
            setupFallbackView(rootView);
            restoreState(savedInstanceState);
        }
        setupToggleListeners();
        configureToolbar();
        // Google Pay is set up only when its session flag is on. The host must then be a
        // BaseActivity.
        if (ValterixApplication.sessionManager.getBoolean("capp-enable-google-pay-for-rpay", false)) {
            GooglePayHelper.initializeGooglePay((BaseActivity) Objects.requireNonNull(getActivity()), this);
        }
        return rootView;
    }

    @Override
    public void showPair(String strMsg, String strPairingMsg) {
        // Same one-button pattern as showSubtitle, with the pairing message as the body.
        showDialog(strMsg, strPairingMsg, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                presenter.waitInBackground(1000);
            }
        }, null, null);
    }

    /**
     * Gate between detection and the presenter. The first call sets resultPending and forwards the
     * raw text, and later calls do nothing until dismissDialog clears the flag. For example, three
     * frames that decode the same code lead to one handleScan call.
     */
    public final void requestScanResult(String raw) {
        if (!resultPending) {
            resultPending = true;
            this.presenter.handleScan(raw);
        }
    }

    @Override
    public void refreshQueue() {
        // Stops the camera and shows the offline-scan dialog on the UI thread. Its retry button is
        // retryListener.
        Activity activity = this.getActivity();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopScanningOnUi(ScannerFragment.this);
                    new OfflineScanDialog().showPrisaRioDialog(activity, retryListener);
                }
            });
    }

    /**
     * Handles the requesting of the camera permission.
     */
    public final void requestCameraPermission(final int tabId) {
        // Sets the activity's static launchingExternal flag before the system permission dialog
        // opens. The result comes back to the host activity with tabId as the request code.
        MainScreenActivity.launchingExternal = true;
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        androidx.core.app.ActivityCompat.requestPermissions((Activity) Objects.requireNonNull(this.getActivity()), permissions, tabId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onLocationChecked() {
        // Skipped when the activity is unusable. Otherwise the scanner starts first and the
        // presenter's onStop runs afterwards.
        if (!UiUtils.isActivityUnusable(this.getActivity())) {
            startScanner();
            if (this.presenter != null) {
                this.presenter.onStop();
            }
        }
    }

    /**
     * Fallback-only flash refresh. It posts toggleFlash on the scanner view 100 ms later and does
     * nothing when there is no flash or the view is missing.
     */
    public void scheduleFlashRefresh() {
        if (hasFlash()) {
            if (barcodeView == null) {
                return;
            }
            barcodeView.postDelayed(() -> toggleFlash(), 100L);
        }
    }

    public final void setupToggleListeners() {

        flashButton.setOnClickListener(this);

        toggleCamButton.setOnClickListener(this);

    }

    public final void setupVisionPreview(View v) {

        // Vision mode shows the CameraSourcePreview and hides the fallback container, the opposite
        // of setupFallbackView.
        cameraPreview = (CameraSourcePreview) v.findViewById(R.id.preview);
        cameraPreview.setVisibility(View.VISIBLE);
        FrameLayout fallbackContainer = (FrameLayout) v.findViewById(R.id.flScanContainer);
        fallbackContainer.setVisibility(View.GONE);
        overlay = (GraphicOverlay) v.findViewById(R.id.faceOverlay);

        // The display metrics filled here are not read again in this method.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        com.google.android.gms.vision.barcode.BarcodeDetector barcodeDetector =
                new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(getActivity())
                        .build();

        // BoxGraphicFactory gets this fragment as its DetectionListener, so each barcode the
        // MultiProcessor tracks can reach onDetected.
        BoxGraphicFactory graphicFactory = new BoxGraphicFactory(overlay, this);
        barcodeDetector.setProcessor(new com.google.android.gms.vision.MultiProcessor.Builder<>(graphicFactory).build());


        detector =
                new com.google.android.gms.vision.MultiDetector.Builder()
                        .add(barcodeDetector)
                        .build();

        // This first source uses facing 0, the back lens in startCamera's mapping. It is not
        // started here, and startCamera replaces it with one that honours useBackCamera,
        // continuousFocus and the preview size rule.
        cameraSource =
                new CameraSource.Builder(getActivity().getApplicationContext(), detector)
                        .setFacing(0)
                        .setRequestedFps(20.0F)
                        .build();
    }

    public final void showDialog(String title, String msg, String positiveLabel, DialogInterface.OnClickListener posListener,
                            String negativeLabel, DialogInterface.OnClickListener negListener) {


        // Dismissing the previous dialog keeps only one presenter dialog on screen. Builder calls
        // may come from any thread, but show() is posted to the UI thread.
        if (dialog != null) {
            dialog.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveLabel, posListener);
        // A null negative label gives a dialog with a single button. The dialog cannot be
        // cancelled by back or outside taps, so one of its buttons must close it.
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, negListener);
        }
        // When the activity is unusable nothing is shown, and both dialog fields keep their old
        // value.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shownDialog = builder.show();
                    setDialog(ScannerFragment.this, shownDialog);
                }
            });
        }
    }

    private static void setDialog(ScannerFragment scannerFragment, AlertDialog shownDialog) {
        scannerFragment.dialog = shownDialog;
    }

    /**
     * Delay value handed straight to presenter.waitInBackground. Screen changes pass 0 and dialog
     * buttons pass 1000.
     */
    public void restartPresenter(long delay) {
        presenter.waitInBackground(delay);
    }


    @Override
    public void onScreenShown() {
        // Repeats configureToolbar except for setToolbarForProfile. Vision mode restarts the
        // camera and clears resultPending, while fallback mode leaves the restart to the
        // presenter.
        setUserVisibleHint(true);
        ((MainScreenActivity) getActivity()).setScreenLabel(Labels.scanner);
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarMode(0);
        ((MainScreenActivity) getActivity()).setToolbarClose();
        ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
        if (visionEnabled) {
            startCamera();
            dismissDialog();
        } else
            restartPresenter(0);
    }

    public final void onPageResumed() {
        // Runs only with camera permission and while the host's screen label is the scanner, so
        // resuming behind another screen does not reopen the camera.
        if (UiUtils.hasCameraPermission()
                && ((MainScreenActivity) Objects.requireNonNull(getActivity())).getScreenLabel().equalsIgnoreCase(Labels.scanner)) {
            this.hideExplainer();
            // As in onScreenShown: vision mode clears resultPending, so a return from another
            // screen (e.g. merging cards) scans again.
            if (visionEnabled) {
                startCamera();
                dismissDialog();
            } else
                restartPresenter(0);
        }
    }

    @Override
    public void onScreenPause() {
        // Passes 0 to presenter.waitInBackground when the tab is paused.
        super.onScreenPause();
        if (presenter != null) {
            presenter.waitInBackground(0);
        }
    }

    @Override
    public CardFeedFragment getHostFragment() {
        return this;
    }

    /**
     * Builds a new CameraSource on each call and starts it in the preview. It is vision-only and
     * returns without starting when the activity is unusable or the permission is missing.
     */
    public final void startCamera() {
        Activity activity = getActivity();
        if (!UiUtils.isActivityUnusable(activity)) {
            // show the resolution dialog when the availability check reports a problem
            int code = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext());
            // A non-zero code means Play services are not ready. The resolution dialog uses
            // request code 9001, and the camera build goes ahead anyway.
            if (code != 0) {
                com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(activity, code, 9001).show();
            }


            // Facing 0 for the back lens and 1 for the front, both reading the shared detector at
            // 20 fps.
            CameraSource.Builder builder = new CameraSource.Builder(activity.getApplicationContext(), this.detector)
                    .setFacing(useBackCamera ? 0 : 1).setRequestedFps(20.0F);

            // Devices without a hardware back key ask for a 1600x1024 preview. Others leave the
            // size to CameraSource.
            if (!KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK))
                builder.setRequestedPreviewSize(1600, 1024);
            // Continuous-picture focus is requested by its platform string. With continuousFocus
            // false a null mode is passed, which leaves the focus choice to CameraSource.
            cameraSource = builder.setFocusMode(continuousFocus ?
                    "continuous-picture" : null).build();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android M on, a missing runtime permission ends the call silently, so
                    // the explainer set up in onStart stays the only prompt.
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                cameraPreview.start(cameraSource, overlay);
            } catch (IOException | RuntimeException e) {
                // A failed start shows the retry dialog and releases and drops the source, so the
                // next startCamera builds a fresh one.
                showSubtitle("Could not start the Camera");
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera only when the scanner is the screen on top, matching the condition in
        // onPageResumed.
        if (((MainScreenActivity) Objects.requireNonNull(getActivity())).getScreenLabel().equalsIgnoreCase(Labels.scanner)) {
            stopScanning();
        }
    }

    /**
     * Fallback lens switch. It needs a front camera and a live activity. Going to the front lens
     * clears flashOn and the indicator, and going back shows the kept flashOn.
     */
    public final void switchCamera() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (!activity.getPackageManager().hasSystemFeature("android.hardware.camera.front")) return;
        if (backCameraMode) {
            backCameraMode = false;
            if (flashOn) {
                flashOn = false;
            }
            setFlashIndicator(false);
        } else {
            backCameraMode = true;
            setFlashIndicator(flashOn);
        }

        // Resetting barcodeStarted makes the next startScanner open the camera anew with the new
        // index instead of resuming the old preview.
        barcodeStarted = false;
        barcodeView.stopCamera();

        // The index alternates: the default -1 becomes 1, 1 becomes 0, and 0 becomes 1.
        if (1 == cameraId)
            cameraId = 0;
        else
            cameraId = 1;
        restartPresenter(0);
    }

    /**
     * Fallback flash button. It does nothing without a usable flash, and otherwise flips flashOn
     * and lets scheduleFlashRefresh apply it.
     */
    public void toggleFlashFlag() {
        if (hasFlash()) {
            flashOn = !flashOn;
            scheduleFlashRefresh();
        }
    }

    @Override
    public void startPayment(JSONObject merchantResponse) {
        // The list is refreshed before the activity check, so it runs even when the payment cannot
        // be handed over.
        refreshList();
        Activity activity = getActivity();
        if (UiUtils.isActivityUnusable(activity)) return;
        ((MainScreenActivity) activity).handleMerchantResponse(merchantResponse);
    }

    @Override
    public void startScanner() {
        // In vision mode a start also clears resultPending. In fallback mode it opens the camera
        // on the first call and resumes the preview later, then reapplies the flash state.
        if (visionEnabled) {
            startCamera();
            dismissDialog();
        } else {
            if (!barcodeStarted) {
                barcodeView.setResultHandler(this);
                barcodeView.startCamera(cameraId);
                barcodeView.setAutoFocus(autoFocusState);
                barcodeStarted = true;
            } else {
                barcodeView.resumeCameraPreview(this);
            }
            scheduleFlashRefresh();
        }
    }

    /**
     * Shows the settings prompt when the camera permission requested from the explainer
     * was denied for good.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read, which is the camera entry of the single-permission
        // request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {

            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                // The settings prompt appears only when the rationale flag is false both now and
                // before the request, and only for the explainer's request code. For example, a
                // user who had already refused with "don't ask again" and then taps the explainer
                // button gets the prompt, but a first plain refusal does not.
                if (!this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    if (requestCode == RC_HANDLE_CAMERA_PERM && !cameraPermitted) {
                        showCameraSettingsPrompt();
                    }

                }
            }

            // Stores the new rationale state for the next result whatever the outcome, so a later
            // denial is compared with this one.
            cameraPermitted = this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResumed();
    }

    @Override
    public void onClick(View v) {

        // One listener serves the explainer button and both toggle buttons. Each toggle does
        // nothing without camera permission.
        switch (v.getId()) {

            case R.id.tvPermissionExplainerButton:
                requestCameraPermission(RC_HANDLE_CAMERA_PERM);

                break;


            case R.id.ibSwitchCamera:
                if (UiUtils.hasCameraPermission()) {
                    if (visionEnabled) {
                        // Vision lens switch. It stops the preview, builds a source for the other
                        // lens and runs enableAutoFocus on it before startCamera. startCamera then
                        // builds its own source from useBackCamera, so the flipped flag is what
                        // picks the lens.
                        if (useBackCamera) {
                            useBackCamera = false;
                            if (flashOn) {
                                flashOn = false;

                            }
                            // Leaving the back lens turns the flash off in state and on the
                            // button.
                            flashButton.setSelected(false);
                            cameraPreview.stop();
                            cameraSource = new CameraSource.Builder(Objects.requireNonNull(getActivity()).getApplicationContext(), detector).setFacing(1).setRequestedFps(20.0F)
                                    .build();

                            enableAutoFocus(cameraSource);

                            startCamera();
                        } else {
                            useBackCamera = true;
                            // Returning to the back lens leaves flashOn as it was but shows the
                            // button unselected.
                            flashButton.setSelected(false);

                            cameraPreview.stop();
                            cameraSource = new CameraSource.Builder(Objects.requireNonNull(getActivity()).getApplicationContext(), detector).setFacing(0).setRequestedFps(20.0F)
                                    .build();

                            enableAutoFocus(cameraSource);

                            startCamera();
                        }
                    } else
                        switchCamera();
                }

                break;
            case R.id.ibToggleFlash:
                if (UiUtils.hasCameraPermission()) {
                    if (visionEnabled) {
                        // The front lens has no flash handling here. Clicks there return at once.
                        if (!useBackCamera)
                            return;
                        // The flash is set on the raw Camera, which enableAutoFocus looks up again
                        // each time. The preview is stopped while the parameters change and
                        // restarted after, switching between torch and off.
                        enableAutoFocus(cameraSource);
                        if (camera != null) {
                            camera.stopPreview();
                            Camera.Parameters params = camera.getParameters();

                            if (flashOn) {
                                flashOn = false;
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                flashButton.setSelected(false);

                            } else {
                                flashOn = true;
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                flashButton.setSelected(true);
                            }
                            camera.setParameters(params);
                            camera.startPreview();
                        }
                    } else
                        toggleFlashFlag();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The rationale state is taken before any request, so onRequestPermissionsResult can
        // compare against it.
        cameraPermitted = this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);

        // Without permission the request is made at once with the activity's camera request code,
        // and the explainer stays up as a way to ask again.
        if (!UiUtils.hasCameraPermission()) {
            requestCameraPermission(MainScreenActivity.RequestCodes.CAMERA);
            showPermissionExplainer();
        } else {
            this.hideExplainer();
        }

    }

    /**
     * Does nothing without camera permission. Otherwise it stops the camera for the current mode,
     * and in fallback mode it also marks the scanner as not started so the next start reopens the
     * camera.
     */
    public final void stopScanning() {
        if (UiUtils.hasCameraPermission()) {
            if (visionEnabled)
                cameraPreview.stop();
            else {
                barcodeView.stopCamera();
                barcodeStarted = false;
            }
        }
    }

    /**
     * Static helper used by the posted runnables to call stopScanning on this fragment.
     */
    private static void stopScanningOnUi(ScannerFragment scannerFragment) {
        scannerFragment.stopScanning();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the fallback scanner state that restoreState reads back on the next onCreateView.
        outState.putBoolean(FLASH_STATE, flashState);
        outState.putBoolean(AUTO_FOCUS_STATE, autoFocusState);
        outState.putIntegerArrayList(SELECTED_FORMATS, selectedFormats);
        outState.putInt(CAMERA_ID, cameraId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The list refresh runs on every stop, and an open presenter dialog is dismissed so it
        // does not outlive the visible fragment.
        this.refreshList();
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
    }
}
