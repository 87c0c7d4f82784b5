/*
 * Shows a quickdraw screen that switches between a QR code built from the current merchant id and
 * a live barcode scanner, next to a ViewPager of card panels. DalroRiaController and ScanPresenter
 * both receive this fragment as their view, and the overridden view methods here show dialogs,
 * results and navigation. The mode is held only in the selected state of textFour (QR) and textSix
 * (scanner), and lifecycle methods read textSix before starting or stopping the camera.
 * isScanPending lets one decoded code through at a time until dismissDialog clears it. Exits start
 * in navigateTo or setCurrentPage via animateOutThen, and handleResult ends in navigateToScreen,
 * which maps a numeric id to a BaseActivity callback.
 */
package app.quickdraw;

import androidx.databinding.DataBindingUtil;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.core.NetworkUtil;
import app.core.OfflineScanDialog;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.cards.CardFeedFragment;
import app.ui.binding.ScannerBinding;
import e.m.d.mergecard.MergeCardFragment;
import app.giftcard.model.Card;
import app.overlay.BoxGraphicFactory;
import app.overlay.CameraSource;
import app.overlay.DetectionListener;
import ui.overlay.AnimatedFragment;
import app.analytics.PanelLoader;
import app.quickdraw.panel.quickdraw.QuickDrawFragment;
import app.parse.SessionUrlBuilder;
import app.payment.GooglePayHelper;
import app.scanner.ScanHelper;
import app.scanner.ScanPresenter;
import app.scanner.ScanView;
import app.util.PreferencesStore;
import app.util.UiUtils;
import app.webview.WebViewFragment;
import common.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class QuickdrawFragment extends AnimatedFragment implements DalroRiaView, ScanView, View.OnClickListener,
        ResponseListener, DetectionListener {
    /**
     * Wait before the first barcode render attempt, and between retries while imageThree still has
     * no size.
     */
    private static final long BARCODE_RENDER_DELAY_MS = 100L;
    /**
     * Used until onCreate replaces it with presenter.getScreenType().
     */
    private static final String SCREEN_TYPE_DEFAULT = "onload";
    /**
     * Static, so it is shared by every instance; each onCreate resets it to false.
     */
    public static boolean sInitialised;

    /**
     * Created in onCreate before anything reads it; it owns the card panels and the pager adapter.
     */
    public DalroRiaController presenter;
    /**
     * Created in onCreate; receives every decoded code through handleDecodedCode and handles
     * merges and background waits.
     */
    public ScanPresenter scanPresenter;
    public ScannerBinding binding;
    /**
     * While true, every decoded code is dropped. Only dismissDialog clears it.
     */
    public boolean isScanPending;
    /**
     * Last dialog from showAlertDialog, dismissed before the next one is built so that method
     * keeps at most one open; it is set on the UI thread after show, not when showAlertDialog
     * returns.
     */
    public AlertDialog dialog;
    /**
     * Built in setUpVisionCamera and reused by every CameraSource built later; released and nulled
     * in onDestroyView.
     */
    public com.google.android.gms.vision.MultiDetector detectorOptions;
    /**
     * Taken from the camera source by reflection in enableAutoFocus and used for the torch in
     * onClick; it is null until that runs and again after onDestroyView.
     */
    public Camera camera;
    /**
     * Read from the session flag "capp-enable-vision-scanner", default true; it picks which flash
     * path onClick takes.
     */
    public boolean visionEnabled;
    public Bundle savedState;
    /**
     * Same instance as dialog once the posted show runs; onStop dismisses it but does not clear
     * it.
     */
    public AlertDialog pendingDialog;
    /**
     * Replaced on every startCameraSource and camera switch; released and nulled when the build or
     * start fails and in onDestroyView.
     */
    public CameraSource cameraSource = null;
    /**
     * true maps to facing 0 and false to facing 1 in every CameraSource builder here.
     */
    public boolean useBackCamera = true;
    /**
     * When true, startCameraSource requests FOCUS_MODE_CONTINUOUS_PICTURE; when false it passes
     * null as the focus mode.
     */
    public boolean autoFocus = true;

    /**
     * Holds the last shouldShowRequestPermissionRationale result for CAMERA, set in onStart and
     * after each permission result; the settings prompt is shown only while it is false.
     */
    public boolean cameraPermissionGranted = false;
    public boolean isQuickdrawReady = false;
    /**
     * Flipped by the imageOne click and by toggleFlash; switching to the front camera forces it to
     * false.
     */
    public boolean flashOn = false;
    /**
     * ANDed with the activity check and the system feature check in hasFlashSupport.
     */
    public boolean flashSupported = true;
    public String screenType = SCREEN_TYPE_DEFAULT;

    // Renders the loyalty QR code once the image view has been laid out
    public Runnable barcodeRenderer = new Runnable() {
        @Override
        public void run() {
            new Thread() {
                private void setBarcodeBitmap(Bitmap bitmap) {
                    Logger.debug("~~ BARCODE", "Setting loyalty card barcode. Barcode is " + bitmap);
                    binding.imageThree.setImageBitmap(bitmap);
                }

                @Override
                public void run() {
                    // A zero width or height means imageThree has not been measured yet, so
                    // control falls through to the repost below.
                    if (binding.imageThree.getWidth() > 0 && binding.imageThree.getHeight() > 0) {
                        String qrData = new SessionUrlBuilder().appendSessionId(PreferencesStore.getCurrentMerchantId());
                        final Bitmap bitmap = UiUtils.getQrBitmap(getActivity(), qrData);
                        // The bitmap goes back through handler rather than being set on the view
                        // from this worker thread; the return then stops any further repost.
                        handler.post(() -> setBarcodeBitmap(bitmap));
                        return;
                    }
                    handler.postDelayed(barcodeRenderer, BARCODE_RENDER_DELAY_MS);
                }
            }.start();
        }
    };

    /**
     * Given to the offline dialog in refreshQueue; it asks scanPresenter to wait 1000 ms in the
     * background and then closes the dialog.
     */
    public DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            scanPresenter.waitInBackground(1000L);
            dialogInterface.dismiss();
        }
    };

    /**
     * Stores panelId under MainScreenActivity.panelIdKey and screenType under "screenType";
     * onCreate passes these arguments to presenter.restoreState.
     */
    public static QuickdrawFragment newInstance(String panelId, String screenType) {
        QuickdrawFragment fragment = new QuickdrawFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MainScreenActivity.panelIdKey, panelId);
        bundle.putSerializable("screenType", screenType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreateView has already selected textFour. So when the option is "qrcode" in any case (for
     * example "QRCode"), selectQrCodeMode finds textFour selected and does nothing. Any other
     * value, such as "scanner", runs selectScannerMode in full, because textSix starts unselected.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        String qrCodeOption = ValterixApplication.sessionManager.getString("capp-quickdraw-option", "qrcode");
        if (qrCodeOption.equalsIgnoreCase("qrcode")) {
            ValterixApplication.logEvent("Quickdraw_scanner", "qrCodeSelected", ValterixApplication.sessionManager.getString("capp-quickdraw-option", "qrcode"));
            selectQrCodeMode();
        } else {
            ValterixApplication.logEvent("Quickdraw_scanner", "scannerSelected", "");
            selectScannerMode();
        }
    }

    /**
     * @param currentView root view
     * @param payload     payload to reload the web views with
     */
    @Override
    public void reloadWebViewsWithPayload(View currentView, String payload) {
        // Acts only when the root is a PercentRelativeLayout with at least one child; that first
        // child is cast to PercentRelativeLayout before being handed to the superclass. sendEvent
        // calls this with the view it finds by R.id.box.
        if (currentView instanceof PercentRelativeLayout) {
            RelativeLayout relativeLayout = (PercentRelativeLayout) currentView;
            if (relativeLayout.getChildCount() > 0)
                super.reloadWebViewsWithPayload((PercentRelativeLayout) relativeLayout.getChildAt(0), payload);
        }
    }

    /**
     * YES asks scanPresenter to merge the card for cardToken. NO closes the dialog, clears
     * isScanPending through dismissDialog so the next code is accepted, and then asks for a 1000
     * ms background wait.
     */
    @Override
    public void openLink(final String cardToken) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                dismissDialog();
                scanPresenter.waitInBackground(1000L);
            }
        };
        showAlertDialog("Link cards to phone?", "Are you sure you want to link this card to your phone ?", "YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                scanPresenter.mergeCards(cardToken);
            }
        }, "NO", onClickListener);
    }

    /**
     * Asks the panel adapter to refresh the page at the pager's current position. It is called
     * from onPageSelected; an adapter of another type raises ClassCastException, which is
     * swallowed here.
     */
    public final void refreshCurrentPage() {
        try {
            if (binding != null && binding.viewPager.getAdapter() != null) {
                ((DalroRiaController.PanelPagerAdapter) binding.viewPager.getAdapter()).refreshFragment(binding.viewPager.getCurrentItem());
            }
        } catch (ClassCastException e) {
            // adapter is not a panel adapter; nothing to refresh
        }
    }

    /**
     * Forwards the card event unchanged to the presenter.
     */
    @Override
    public void onItemChanged(String cardToken, int eventType) {
        presenter.handleCardAction(cardToken, eventType);
    }

    /**
     * Navigation to screen 4 is started on the UI thread first, and the merchant details are
     * opened 400 ms later through handler, so they always follow the exit.
     */
    @Override
    public void showPayment(final JSONObject response) {
        runOnUiThreadSafely(() -> navigateTo(4, null, 0));
        handler.postDelayed(() -> openMerchantDetails(response), 400L);
    }

    private void openMerchantDetails(JSONObject response) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Checked again at fire time, because the activity may have become unusable during the 400
        // ms delay.
        if (!UiUtils.isActivityUnusable(activity)) {
            ((MainScreenActivity) activity).openMerchantDetails(response.toString());
        }
    }

    @Override
    public void showPcScan(String deepLink) {
        // The deep link reaches the activity before the navigation to screen 4; a null activity
        // skips only the deep link.
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).onDeepLinkReceived(deepLink);
        }
        runOnUiThreadSafely(() -> navigateTo(4, null, 0));
    }

    public final void handleDecodedCode(String conflaxString) {
        // One code per scan: later codes are ignored until dismissDialog runs.
        if (!isScanPending) {
            isScanPending = true; // only one scan is handled until scanning is enabled again
            scanPresenter.handleScan(conflaxString);
        }
    }

    /**
     * Runs only when QR mode is not already selected. It stops the camera preview, moves the
     * selection from textSix to textFour, shows viewOne and relativeFour, hides viewThree and
     * removes cardTwo from the layout, which is the mirror of selectScannerMode.
     */
    public final void selectQrCodeMode() {
        if (!binding.textFour.isSelected()) {
            stopCameraPreview();
            binding.textSix.setSelected(false);
            binding.textFour.setSelected(true);
            binding.viewOne.setVisibility(View.VISIBLE);
            binding.viewThree.setVisibility(View.INVISIBLE);
            binding.cardTwo.setVisibility(View.GONE);
            binding.relativeFour.setVisibility(View.VISIBLE);
            ValterixApplication.logEvent("Quickdraw_scanner", "qrCodeSelected_completed", "");
        }
    }

    /**
     * Called with 4 from the textOne click and with
     * MainScreenActivity.RequestCode.CAMERA_PERMISSION from onStart.
     */
    public final void requestCameraPermission(int permissionId) {
        ValterixApplication.logEvent("Quickdraw_scanner", "requestCameraPermission", "");
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Throws NullPointerException when getActivity() returns null. permissionId comes back as
        // requestCode in onRequestPermissionsResult, where only 4 can lead to the settings prompt.
        Objects.requireNonNull(activity);
        androidx.core.app.ActivityCompat.requestPermissions((Activity) activity, new String[]{Manifest.permission.CAMERA}, permissionId);
    }

    @Override
    public void onUnknownAction(String eventName, int index) {
        // Forwards to updateCurrentPageItem, which passes eventName and index to the current pager
        // page.
        updateCurrentPageItem(eventName, index);
    }

    /**
     * initCamera runs first because startCameraSource builds from detectorOptions. onStart is then
     * called directly to repeat its permission check, and the camera starts only if scanner mode
     * is selected.
     */
    public final void startVisionCamera() {
        ValterixApplication.logEvent("Quickdraw_scanner", "requestPermissionAndShowCamera", "");
        initCamera();
        onStart();
        if (binding.textSix.isSelected()) {
            startCameraOnResume();
        }
    }

    /**
     * Only in scanner mode with a usable activity: startScanner restarts the camera and clears
     * isScanPending, and then scanPresenter.onStop runs if presenter is non-null.
     */
    public void resumeScan() {
        ValterixApplication.logEvent("Quickdraw_scanner", "resumeScan", "");
        if (binding.textSix.isSelected()) {
            if (!UiUtils.isActivityUnusable(getActivity())) {
                ValterixApplication.logEvent("Quickdraw_scanner", "before_resetStatusView", "");
                startScanner();
                if (null != presenter) {
                    scanPresenter.onStop();
                }
            }
        }
    }

    @Override
    public void showLocationHelp(String title, String message) {
        // TURN ON opens the system location settings and leaves isScanPending as it is; CANCEL
        // only asks for a 1000 ms background wait.
        showAlertDialog(title, message,
                "TURN ON", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }, "CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        scanPresenter.waitInBackground(1000L);
                    }
                });

    }

    /**
     * Closes no dialog; it only logs and clears isScanPending so handleDecodedCode accepts the
     * next code.
     */
    @Override
    public void dismissDialog() {
        ValterixApplication.logEvent("Quickdraw_scanner", "enableScanning", "");
        isScanPending = false;
    }

    /**
     * Runs only when scanner mode is not already selected. It swaps the selection, shows viewThree
     * and cardTwo, hides viewOne and relativeFour, and then builds and starts the vision camera.
     */
    public final void selectScannerMode() {
        if (!binding.textSix.isSelected()) {
            binding.textSix.setSelected(true);
            binding.textFour.setSelected(false);
            binding.viewThree.setVisibility(View.VISIBLE);
            binding.viewOne.setVisibility(View.INVISIBLE);
            binding.cardTwo.setVisibility(View.VISIBLE);
            binding.relativeFour.setVisibility(View.GONE);
            startVisionCamera();
            ValterixApplication.logEvent("Quickdraw_scanner", "scannerSelected_completed", "");
        }
    }

    /**
     * textFive and imageFour get this listener in setupViews instead.
     */
    public final void bindClickListeners() {
        binding.textFour.setOnClickListener(this);
        binding.textSix.setOnClickListener(this);
        binding.imageOne.setOnClickListener(this);
        binding.imageTwo.setOnClickListener(this);
    }

    @Override
    public void showScanResult(final String detectedCode, final String merchantId) {
        // setUserVisibleHint(false) runs before the exit so the screen is marked not visible while
        // it animates out. detectedCode then reaches showMerchantList as merchantList and
        // merchantId as qrCode.
        setUserVisibleHint(false);
        runOnUiThreadSafely(() -> navigateTo(4, null, 0));
        // A separate thread is used because showMerchantList sleeps 400 ms before showing
        // anything.
        new Thread(() -> showMerchantList(detectedCode, merchantId)).start();
    }

    /**
     * Runs on the worker thread started by showScanResult. After 400 ms it shows a
     * MergeCardFragment with merchantList under "MERCHANT_LIST" and qrCode under "QR_CODE". An
     * interrupt prints the stack trace and shows nothing, and a null host activity skips
     * everything.
     */
    private void showMerchantList(String merchantList, String qrCode) {
        Activity activity = getHostActivity();
        if (activity != null) {
            try {
                Thread.sleep(400L);
                MergeCardFragment fragment = new MergeCardFragment();
                Bundle bundle = new Bundle();
                bundle.putString("MERCHANT_LIST", merchantList);
                bundle.putString("QR_CODE", qrCode);
                fragment.setArguments(bundle);
                ((MainScreenActivity) activity).showFragment(fragment);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateCards(ArrayList<Card> cardArrayList) {
        // Cards are dropped unless the presenter exists and this fragment is usable and resumed;
        // nothing queues them for later.
        if (presenter != null && !UiUtils.isFragmentUnusable(this) && UiUtils.isFragmentResumed(this)) {
            presenter.updateCards(cardArrayList);
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, so a recreated fragment starts from false.
        sInitialised = false;
        visionEnabled = ValterixApplication.sessionManager.getBoolean("capp-enable-vision-scanner", true);
        // The presenter must exist before restoreState, getPanelId and getScreenType, which all
        // run below.
        presenter = new DalroRiaController(new DalroRiaConfig(), this);
        scanPresenter = new ScanPresenter(this, new ScanHelper());
        presenter.restoreState(getArguments());
        // The remote event is sent only with a network connection; the local logEvent below always
        // runs.
        if (NetworkUtil.isNetworkAvailable()) {
            ApiClient.trackEvent(presenter.getPanelId(), "Quickdraw displayed", null);
        }
        ValterixApplication.logEvent("Quickdraw", "Quickdraw displayed", presenter.getPanelId());
        savedState = savedInstanceState;
        screenType = presenter.getScreenType();
        // GooglePayHelper is set up only when this session flag is true; it is false by default.
        if (ValterixApplication.sessionManager.getBoolean("capp-enable-google-pay-for-rpay", false)) {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            // With the pay flag on, a null getActivity() throws NullPointerException.
            Objects.requireNonNull(activity);
            GooglePayHelper.initializeGooglePay((BaseActivity) activity, this);
        }
    }

    @Override
    public void onExitComplete(int toScreenId, Bundle bundle, int result) {
        // Passes the exit result straight to the presenter.
        presenter.forwardResult(toScreenId, bundle, result);
    }

    /**
     * Builds a BarcodeDetector whose results go through a MultiProcessor to a BoxGraphicFactory,
     * which gets the graphic overlay and this fragment as its DetectionListener. It then wraps the
     * detector in the shared MultiDetector and builds a first CameraSource facing 0 at 20 fps.
     * startCameraSource replaces that source later.
     */
    public final void setUpVisionCamera() {
        ValterixApplication.logEvent("Quickdraw_scanner", "setUpVisionCamera", "");
        binding.cameraPreview.setVisibility(View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Throws NullPointerException when getActivity() returns null, before any detector is
        // built.
        Objects.requireNonNull(activity);
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        com.google.android.gms.vision.barcode.BarcodeDetector barcodeDetector = new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(getActivity()).build();
        BoxGraphicFactory boxFactory = new BoxGraphicFactory(binding.graphicOverlay, this);
        barcodeDetector.setProcessor(new com.google.android.gms.vision.MultiProcessor.Builder<>(boxFactory).build());
        detectorOptions = new com.google.android.gms.vision.MultiDetector.Builder()
                .add(barcodeDetector).build();

        cameraSource = new CameraSource.Builder(getActivity().getApplicationContext(), detectorOptions)
                .setFacing(0).setRequestedFps(20.0f).build();
        ValterixApplication.logEvent("Quickdraw_scanner", "setUpVisionCamera_completed", "");
    }

    /**
     * The stop is posted to the UI thread, while the code goes to handleDecodedCode at once on the
     * calling thread, so acceptance does not wait for the preview to stop.
     */
    @Override
    public void onDetected(String qrCodeContent) {
        Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopCameraPreview();
                }
            });
        }
        handleDecodedCode(qrCodeContent);
    }

    /**
     * Dismisses any previous dialog, builds a non-cancelable one so only its buttons close it, and
     * adds the negative button only when negativeText is non-null. The show is posted to the UI
     * thread, so dialog and pendingDialog are assigned later. Nothing is shown when the activity
     * is unusable.
     */
    public final void showAlertDialog(String title, String message, String positiveText,
            DialogInterface.OnClickListener positiveListener, String negativeText,
            DialogInterface.OnClickListener negativeListener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = pendingDialog = builder.show();
                }
            });
        }
    }

    @Override
    public void attachPagerAdapter(DalroRiaController.PanelPagerAdapter adapter) {
        // Called from the presenter side with its adapter; refreshCurrentPage and
        // updateCurrentPageItem later cast it back to PanelPagerAdapter.
        binding.viewPager.setAdapter(adapter);
    }

    /**
     * Does nothing without camera permission. With it, the empty onCameraReady hook runs before
     * startCameraSource.
     */
    public final void startCameraOnResume() {
        ValterixApplication.logEvent("Quickdraw_scanner", "startCameraOnResume", "");
        ValterixApplication.logEvent("Quickdraw_scanner", "startCameraOnResume", String.valueOf(UiUtils.hasCameraPermission()));
        if (UiUtils.hasCameraPermission()) {
            onCameraReady();
            startCameraSource();
        }
    }

    @Override
    public void setCurrentPage(int toScreenId) {
        // For ids other than 4, the result goes to the presenter with an empty bundle and result
        // -1. Id 4 animates out with no arguments and transition 0, the same as navigateTo(4,
        // null, 0).
        if (toScreenId != 4) {
            if (!UiUtils.isActivityUnusable(getActivity())) {
                presenter.forwardResult(toScreenId, new Bundle(), -1);
            }
        } else {
            animateOutThen(null, 0, toScreenId, binding.imageFour,
                    binding.textFive, binding.viewTwo, binding.cardView);
        }
    }

    @Override
    public void updateSelection(boolean available, com.google.android.gms.wallet.PaymentsClient paymentsClient) {
        scanPresenter.setPendingMerge(available);
    }

    /**
     * The binding starts in QR mode with textFour selected, and the four main click listeners are
     * bound before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_enlarge_quickdraw, viewGroup, false);
        binding.textFour.setSelected(true);
        binding.textSix.setSelected(false);
        bindClickListeners();
        ValterixApplication.logEvent("Quickdraw_scanner", "onCreateView", "");
        return binding.getRoot();
    }

    /**
     * Builds the camera source and starts the camera preview.
     */
    public final void startCameraSource() {
        ValterixApplication.logEvent("Quickdraw_scanner", "startCameraSource", "");
        Activity activity = getActivity();
        if (!UiUtils.isActivityUnusable(activity)) {
            // check that the device has play services available.
            int code = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext());
            // A non-zero result means play services are not ready. The error dialog, if any, uses
            // request code 9001, and the camera source is still built afterwards.
            if (code != 0) {
                Dialog dialog = com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(activity, code, 9001);
                if (dialog != null) {
                    dialog.show();
                }
            }
            // useBackCamera true gives facing 0; false gives facing 1.
            CameraSource.Builder cameraSourceBuilder = new CameraSource.Builder(
                    activity.getApplicationContext(), detectorOptions).setFacing(!useBackCamera ? 1 : 0)
                    .setRequestedFps(20.0f);
            // Only devices without a hardware back key request a 1600 by 1024 preview; the others
            // keep the builder default.
            if (!KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) {
                cameraSourceBuilder.setRequestedPreviewSize(1600, 1024);
            }
            try {
                // Any exception from setting the focus mode is logged, and the builder from before
                // this call is kept.
                cameraSourceBuilder = cameraSourceBuilder.setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
            } catch (Exception e) {
                ValterixApplication.logEvent("Quickdraw_scanner", e.getMessage(), "");
            }
            try {
                cameraSource = cameraSourceBuilder.build();
                ValterixApplication.logEvent("Quickdraw_scanner", "before_preview", "");
                // On API 23 and later without permission, the new cameraSource is kept but the
                // preview is not started, and the return skips the completed log event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // camera permission not granted yet
                        return;
                    }
                }
                binding.cameraPreview.start(cameraSource, binding.graphicOverlay);
            } catch (IOException | RuntimeException e) {
                ValterixApplication.logEvent("Quickdraw_scanner", e.getMessage(), "");
                showMessage("Could not start the Camera");
                cameraSource.release();
                cameraSource = null;
            }
        }
        ValterixApplication.logEvent("Quickdraw_scanner", "startCameraSource_Completed", "");
    }

    @Override
    public void showPair(String title, String message) {
        // A single OK button, which asks for a 1000 ms background wait; there is no negative
        // button because negativeText is null.
        showAlertDialog(title, message,
                "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        scanPresenter.waitInBackground(1000L);
                    }
                }, null, null);
    }

    /**
     * Flips only the flashOn flag, and only when hasFlashSupport holds; it does not touch any
     * Camera parameters.
     */
    public void toggleFlash() {
        if (hasFlashSupport()) {
            this.flashOn = !this.flashOn;
        }
    }

    @Override
    public void refreshQueue() {
        // Stops the preview and shows the offline dialog on the UI thread; dismissListener later
        // asks for a 1000 ms background wait.
        final Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopCameraPreview();
                    new OfflineScanDialog().showPrisaRioDialog(activity, dismissListener);
                }
            });
        }
    }

    /**
     * Same condition and delay that setupViews uses to start barcodeRenderer.
     */
    public void scheduleBarcodeRender() {
        if (PreferencesStore.hasSelectedBusiness()) {
            handler.postDelayed(barcodeRenderer, BARCODE_RENDER_DELAY_MS);
        }
    }

    @Override
    public androidx.fragment.app.FragmentManager getPanelFragmentManager() {
        // Child fragment manager, so the panel fragments belong to this fragment.
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter timers are cancelled first so none fire against the destroyed view.
        presenter.cancelDelayTimers();
        presenter.cancelDisplayTimers();
        // Both the source and the detector are released and nulled, so a new view must go through
        // setUpVisionCamera again before the camera can start.
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        camera = null;
        if (detectorOptions != null) {
            detectorOptions.release();
            detectorOptions = null;
        }
    }

    @Override
    public void showCards(final ArrayList<Card> cards) {
        // Skipped when getActivity() returns null; otherwise the pager is updated on the UI
        // thread.
        final Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPagerItems(cards);
                }
            });
        }
    }

    /**
     * One card hides the indicator and shows page 0. Two cards while on page 0 jump to page 1.
     * Three or more keep the current page. The offscreen limit equals the card count, so for
     * example 3 cards keep 3 pages on each side alive.
     */
    private void setPagerItems(ArrayList<Card> list) {
        if (list.size() == 1) {
            binding.pageIndicator.setVisibility(View.GONE);
        } else {
            binding.pageIndicator.setVisibility(View.VISIBLE);
        }
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.viewPager.setOffscreenPageLimit(list.size());
        if (list.size() == 2 && binding.viewPager.getCurrentItem() == 0) {
            binding.viewPager.setCurrentItem(1);
        } else if (list.size() == 1) {
            binding.viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDalroRiaShown() {
        // Loads the panels for the current screenType through PanelLoader with this fragment as
        // the target.
        PanelLoader.loadSimple(screenType, this);
    }

    @Override
    public void onClick(View clickedView) {
        // imageFour tells the activity the menu is ready and then exits toward screen 4 through
        // setCurrentPage.
        if (clickedView == binding.imageFour) {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (null != activity) {
                ((BaseActivity) activity).onMenuReady();
            }
            setCurrentPage(4);
        } else if (clickedView == binding.textFive) {
            // The remote event needs a network; the local log and the navigation with transition 3
            // always run.
            if (NetworkUtil.isNetworkAvailable()) {
                ApiClient.trackEvent(presenter.getPanelId(), "Quickdraw Go To Cards Clicked", null);
            }
            ValterixApplication.logEvent("Quickdraw", "Quickdraw Go To Cards Clicked", presenter.getPanelId());
            navigateTo(4, new Bundle(), 3);
        } else if (clickedView.getId() == binding.imageOne.getId()) {
            // toggle flash through the camera object
            if (UiUtils.hasCameraPermission()) {
                // On the vision path the torch is changed only on the back camera and only with a
                // built source. enableAutoFocus refreshes camera from that source, and the preview
                // is stopped around setParameters. If camera stays null, nothing changes.
                if (visionEnabled) {
                    if (!useBackCamera) {
                        return;
                    }
                    if (null == cameraSource) {
                        return;
                    }
                    enableAutoFocus(cameraSource);
                    if (null != camera) {

                        camera.stopPreview();
                        Camera.Parameters parameters = camera.getParameters();
                        if (flashOn) {
                            flashOn = false;
                            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                            binding.imageOne.setSelected(false);
                        } else {
                            flashOn = true;
                            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                            binding.imageOne.setSelected(true);
                        }
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                } else {

                    // Without vision, only the flag flips through toggleFlash.
                    toggleFlash();
                }
            }
        } else if (clickedView.getId() == binding.imageTwo.getId()) {
            // switch between the back and the front camera
            if (UiUtils.hasCameraPermission()) {
                // Switching cameras always clears the torch icon; going to the front camera also
                // clears flashOn.
                if (useBackCamera) {
                    useBackCamera = false;
                    if (flashOn) {
                        flashOn = false;
                    }
                    binding.imageOne.setSelected(false);

                } else {
                    useBackCamera = true;
                    binding.imageOne.setSelected(false);
                }

                // The running preview stops before the source is rebuilt. enableAutoFocus reads
                // the Camera from this new source, and startCameraSource then builds and assigns
                // its own source with the same facing.
                binding.cameraPreview.stop();
                androidx.fragment.app.FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                cameraSource = (new CameraSource.Builder(activity.getApplicationContext(), detectorOptions)
                        .setFacing(useBackCamera ? 0 : 1)
                        .setRequestedFps(20.0f)
                        .build());
                enableAutoFocus(cameraSource);
                startCameraSource();
            }
        } else if (clickedView.getId() == binding.textOne.getId()) {
            // textOne uses request code 4, the only code that can lead to the settings prompt in
            // onRequestPermissionsResult.
            requestCameraPermission(4);
        } else if (clickedView.getId() == binding.textFour.getId()) {
            selectQrCodeMode();
        } else if (clickedView.getId() == binding.textSix.getId()) {
            selectScannerMode();
        }
    }

    @Override
    public void handleResult(final Bundle response, final int toScreenId) {
        // The cast requires the host to be an AppCompatActivity; the later work runs on the UI
        // thread.
        final androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtil.isNetworkAvailable()) {
                        ApiClient.trackEvent(presenter.getPanelId(), "Quickdraw Close Clicked", null);
                    }
                    ValterixApplication.logEvent("Quickdraw", "Quickdraw Close Clicked", presenter.getPanelId());
                    // The fragment is marked not visible and its view hidden before it is removed,
                    // so it disappears even before the transaction runs.
                    setUserVisibleHint(false);
                    // getView() is null-checked before it is hidden.
                    if (null != getView()) {
                        getView().setVisibility(View.GONE);
                    }
                    if (!UiUtils.isActivityUnusable(activity)) {
                        activity.getSupportFragmentManager().beginTransaction().remove(QuickdrawFragment.this).commit();
                        // A non-zero toScreenId also closes the dalroRia panel, and
                        // navigateToScreen then runs for every toScreenId, including 0.
                        if (toScreenId != 0) {
                            ((BaseActivity) activity).closeDalroRia();
                        }
                        navigateToScreen(response, toScreenId);
                    }
                }
            });
        }
    }

    @Override
    public void handleAction(final JSONObject iotResponse, String partialDeepLink, CardFeedFragment dialogListener) {
        // The payload reaches the activity before the navigation to screen 4; a null activity
        // skips only the payload.
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).onIotPayloadReceived(iotResponse, partialDeepLink, dialogListener);
        }
        runOnUiThreadSafely(() -> navigateTo(4, null, 0));
    }

    /**
     * Sends eventName and eventMap to the current pager page; a null binding, a missing adapter or
     * an adapter of another type does nothing.
     */
    public final void updateCurrentPageItem(String eventName, int eventMap) {
        try {
            if (binding != null && binding.viewPager.getAdapter() != null) {
                ((DalroRiaController.PanelPagerAdapter) binding.viewPager.getAdapter()).updateFragment(binding.viewPager.getCurrentItem(), eventName, eventMap);
            }
        } catch (ClassCastException e) {
            // adapter is not a panel adapter; nothing to update
        }
    }

    public final void refreshPanels() {
        // Without a network no fetch is made, and the panels keep what onDalroRiaShown loaded.
        if (NetworkUtil.isNetworkAvailable()) {
            PanelLoader.fetchPanelData(screenType, "", this);
        }
    }

    @Override
    public void clearPanels() {
        final Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the pager's child views are removed on the UI thread; the adapter stays
                    // attached.
                    binding.viewPager.removeAllViews();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is stopped only in scanner mode; onResume starts it again in the same mode.
        if (binding.textSix.isSelected()) {
            stopCameraPreview();
        }
    }

    public boolean hasFlashSupport() {
        Activity activity = getActivity();
        // All three checks must hold: an attached activity, the system flash feature and
        // flashSupported.
        return null != activity && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && flashSupported;
    }

    @Override
    public void onResponse(final String code, int contentId, int result) {
        // Only responses with contentId 68, a non-empty code and an active panel on
        // MainScreenActivity reload the panels from cache.
        if (contentId == 68) {
            final androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity != null && code != null && code.length() > 0 && ((MainScreenActivity) activity).isPanelActive()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PanelLoader.loadFromCache(code, screenType, "", -1L, QuickdrawFragment.this);
                    }
                });
            }
        }
    }

    public void navigateTo(int toScreenId, Bundle arguments, int transition) {
        // Does nothing once the view is gone or when getActivity() returns null.
        if (null == binding || null == getActivity()) {
            return;
        }
        // Uses the same four views that setupViews animates in.
        animateOutThen(arguments, transition, toScreenId, binding.imageFour, binding.textFive, binding.viewTwo, binding.cardView);
    }

    /**
     * Each listed id calls its BaseActivity method. Ids 1 and 23 call theirs without arguments,
     * and the other listed ids need non-null arguments. Unlisted ids such as 5 or 14 call nothing.
     * For example, id 2 with arguments wraps them in a new WebViewFragment. onTabSelected(2) runs
     * after the switch for every id whenever the host activity exists.
     */
    public final void navigateToScreen(Bundle arguments, int id) {
        final Activity activity = getHostActivity();
        if (null != activity) {
            switch (id) {
                case 1:
                    ((BaseActivity) activity).forwardResultToFragment(null, 1);
                    break;
                case 2:
                    if (arguments != null) {
                        WebViewFragment fragment = new WebViewFragment();
                        fragment.setArguments(arguments);
                        ((BaseActivity) activity).onEventReceived(fragment);
                    }
                    break;
                case 3:
                    if (arguments != null) {
                        ((BaseActivity) activity).onFragmentAttached(arguments);
                    }
                    break;
                case 4:
                    if (arguments != null) {
                        ((BaseActivity) activity).showInfoPopup(arguments.getString(MainScreenActivity.giftCardIdKey, ""), arguments.getBoolean(MainScreenActivity.allowMultipleKey));
                    }
                    break;
                case 6:
                    if (arguments != null) {
                        ((BaseActivity) activity).saveFragmentState(arguments);
                    }
                    break;
                case 7:
                    if (arguments != null) {
                        ((BaseActivity) activity).restoreFragmentState(arguments);
                    }
                    break;
                case 8:
                    if (arguments != null) {
                        ((BaseActivity) activity).onBackgroundSync(arguments);
                    }
                    break;
                case 9:
                    if (arguments != null) {
                        ((BaseActivity) activity).onPageLoaded(arguments);
                    }
                    break;
                case 10:
                    if (arguments != null) {
                        ((BaseActivity) activity).onSignOutResult(arguments);
                    }
                    break;
                case 11:
                    if (arguments != null) {
                        ((BaseActivity) activity).onNetworkChanged(arguments);
                    }
                    break;
                case 12:
                    if (arguments != null) {
                        ((BaseActivity) activity).onSessionEnd(arguments);
                    }
                    break;
                case 13:
                    if (arguments != null) {
                        ((BaseActivity) activity).onForegroundSync(arguments);
                    }
                    break;
                case 15:
                    if (arguments != null) {
                        ((BaseActivity) activity).onRestoreUiState(arguments);
                    }
                    break;
                case 16:
                    if (arguments != null) {
                        ((BaseActivity) activity).onSessionStart(arguments);
                    }
                    break;
                case 17:
                    if (arguments != null) {
                        ((BaseActivity) activity).onLoginStarted(arguments);
                    }
                    break;
                case 18:
                    if (arguments != null) {
                        ((BaseActivity) activity).onDataRefreshed(arguments);
                    }
                    break;
                case 19:
                    if (arguments != null) {
                        ((BaseActivity) activity).onSaveUiState(arguments);
                    }
                    break;
                case 20:
                    if (arguments != null) {
                        ((BaseActivity) activity).onPageUnloaded(arguments);
                    }
                    break;
                case 21:
                    if (arguments != null) {
                        ((BaseActivity) activity).onSignInResult(arguments);
                    }
                    break;
                case 22:
                    if (arguments != null) {
                        ((BaseActivity) activity).onRestoreAppState(arguments);
                    }
                    break;
                case 23:
                    ((BaseActivity) activity).onConfigLoaded();
                    break;
                case 24:
                    if (arguments != null) {
                        ((BaseActivity) activity).onSaveAppState(arguments);
                    }
                    break;
                case 25:
                    if (arguments != null) {
                        ((BaseActivity) activity).onFragmentDetached(arguments);
                    }
                    break;
                case 26:
                    if (arguments != null) {
                        ((BaseActivity) activity).onPostCreateSetup(arguments);
                    }
                    break;
                case 27:
                    if (arguments != null) {
                        ((BaseActivity) activity).onLoginFinished(arguments);
                    }
                    break;
                default:
                    break;
            }
            ((BaseActivity) activity).onTabSelected(2);
        }
    }

    @Override
    public void startPayment(final JSONObject jsonObject) {
        // Same order as showPayment: the exit starts first, and the loyalty detail opens 400 ms
        // later.
        runOnUiThreadSafely(() -> navigateTo(4, null, 0));
        handler.postDelayed(() -> openLoyaltyDetail(jsonObject), 400L);
    }

    private void openLoyaltyDetail(JSONObject jsonObject) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (!UiUtils.isActivityUnusable(activity)) {
            ((MainScreenActivity) activity).openLoyaltyDetail(jsonObject.toString());
        }
    }

    /**
     * The preview is stopped only when camera permission is held; the first log event always runs.
     */
    public final void stopCameraPreview() {
        ValterixApplication.logEvent("Quickdraw_scanner", "finishView", "");
        if (UiUtils.hasCameraPermission()) {
            ValterixApplication.logEvent("Quickdraw_scanner", "preview_stop", "");
            binding.cameraPreview.stop();
        }
    }

    @Override
    public void startScanner() {
        ValterixApplication.logEvent("Quickdraw_scanner", "resetStatusView", "");
        // isScanPending is cleared even when startCameraSource fails or returns early without
        // permission.
        startCameraSource();
        dismissDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as for a cancelled request, leaves everything unchanged.
        if (grantResults.length > 0) {
            // For example, a denial with request code 4, rationale false and a stored false shows
            // the settings prompt. The stored value is then set to the current rationale, so the
            // next denial prompts again only while rationale stays false.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    && requestCode == 4 && !cameraPermissionGranted) {
                showCameraSettingsPrompt();
            }
            cameraPermissionGranted = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onCardsFiltered(ArrayList<Card> cards, String filterType) {
        // Goes through updateCards, so filtered cards are dropped unless the fragment is resumed.
        updateCards(cards);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panels are loaded first, a network fetch follows, and scanner mode then restarts the
        // camera that onPause stopped.
        onDalroRiaShown();
        refreshPanels();
        if (binding.textSix.isSelected()) {
            startCameraOnResume();
        }
    }

    public final void initCamera() {
        ValterixApplication.logEvent("Quickdraw_scanner", "initCamera", "");
        // Only logs and delegates to setUpVisionCamera.
        setUpVisionCamera();
    }

    @Override
    public void sendEvent(String panelId, String payload) {
        // Card index i maps to pager position i + 1, because position starts at 1. A match at
        // index 2 reloads position 3, and no match reloads nothing.
        List<Card> cards = presenter.getScheduledCards();
        int position = 1;
        int index = 0;
        while (index < cards.size()) {
            if (!cards.get(index).getId().equalsIgnoreCase(panelId)) {
                index++;
                position++;
                continue;
            }
            try {
                androidx.viewpager.widget.PagerAdapter adapter = binding.viewPager.getAdapter();
                // A missing adapter or page view throws NullPointerException; only
                // ClassCastException is caught below.
                Objects.requireNonNull(adapter);
                // instantiateItem returns the page object at that position, which must be a
                // QuickDrawFragment for its box view to be reloaded.
                View pageView = ((QuickDrawFragment) adapter.instantiateItem(binding.viewPager, position)).getView();
                Objects.requireNonNull(pageView);
                View box = pageView.findViewById(R.id.box);
                if (box != null) {
                    reloadWebViewsWithPayload(box, payload);
                }
            } catch (ClassCastException e) {
                // page is not a panel fragment; nothing to reload
            }
            // Stops after the first matching card, even when another card has the same id.
            break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Adds nothing to the saved bundle.
        super.onSaveInstanceState(bundle);
    }

    // Reads the private Camera instance of the camera source via reflection
    public final void enableAutoFocus(CameraSource cameraSource) {
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        // Stores the first field of type Camera even when its value is null, sets FOCUS_MODE_AUTO
        // only when the camera lists it, and returns after that field. If CameraSource has no
        // Camera field, camera keeps its old value.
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
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ValterixApplication.logEvent("Quickdraw_scanner", "onStart", "");
        // Refreshed here so onRequestPermissionsResult compares against the state seen at start.
        cameraPermissionGranted = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        // In QR mode no permission is requested and no camera hook runs.
        if (binding.textSix.isSelected()) {
            if (!UiUtils.hasCameraPermission()) {
                requestCameraPermission(MainScreenActivity.RequestCode.CAMERA_PERMISSION);
                handleMissingCameraPermission();
            } else {
                onCameraReady();
            }
        }
        ValterixApplication.logEvent("Quickdraw_scanner", "onStart_completed", "");
    }

    public final void setupPager() {
        // The presenter is reset before the indicator and listener are attached. Each page
        // selection refreshes that page and then tells the presenter which card is open.
        presenter.reset();
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshCurrentPage();
                presenter.openCardAt(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // refreshList runs before the dialog is dismissed. pendingDialog is not cleared, so each
        // later onStop dismisses the same dialog again.
        refreshList();
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }

    public final void setupViews() {
        // barcodeRenderer starts only when a business is selected, and it keeps reposting itself
        // until imageThree has a size.
        if (PreferencesStore.hasSelectedBusiness()) {
            handler.postDelayed(barcodeRenderer, BARCODE_RENDER_DELAY_MS);
        }
        setupPager();
        // For any screenType other than the literal checked here (ignoring case), textFive is
        // shown and clickable; for that value it stays as inflated and is tagged FALSE.
        if (!"valterix".equalsIgnoreCase(screenType)) {
            binding.textFive.setVisibility(View.VISIBLE);
            binding.textFive.setOnClickListener(this);
        } else {
            binding.textFive.setTag(R.id.tag_view_extra, Boolean.FALSE);
        }
        binding.imageFour.setOnClickListener(this);
        animateIn(binding.imageFour, binding.textFive, binding.viewTwo, binding.cardView);
    }

    /**
     * Has no body; onStart calls it right after requesting camera permission.
     */
    public final void handleMissingCameraPermission() {}

    /**
     * Returns this fragment itself typed as CardFeedFragment.
     */
    @Override
    public CardFeedFragment getHostFragment() {
        return this;
    }

    /**
     * Has no body; it runs before startCameraSource in startCameraOnResume and from onStart when
     * permission is already held.
     */
    public final void onCameraReady() {}
}
