/*
 * Runs a receipt-scanning flow in one fragment container, switching between an intro screen, a
 * capture screen, a status fragment and a review fragment through showFragment. onCreate chooses
 * the intro or capture screen from a stored preference. onResume hides the status and navigation
 * bars and registers a receiver for in-app messenger broadcasts, and onPause undoes both, so
 * messages are handled only while the activity is in the foreground. A broadcast can force a
 * logout or close the status fragment. The scan flag and captured bitmaps live in static fields
 * that the static getters and the Companion expose without an activity instance.
 */
package com.valterix.valterix.receiptscan;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.Logger;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import app.net.api.ApiClient;
import com.valterix.valterix.base.BaseActivity;
import app.cards.CardFeedFragment;
import app.ui.binding.FrameContentBinding;
import app.receipt.camera.ReceiptScanFragment;
import receipt.review.ReceiptReviewFragment;
import app.receipt.startup.ReceiptStartUpFragment;
import app.receipt.upload.ReceiptStatusFragment;
import app.util.MessageUtils;
import app.util.PreferencesStore;
import app.util.UiUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class ReceiptScannerActivity extends BaseActivity {

    /**
     * Single instance whose methods forward to the static scan-state accessors below.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Static, so it outlives any one activity instance; each onCreate resets it to false.
     */
    public static boolean scanning;
    /**
     * Static, so it lives as long as the process and is shared by every instance; this class only
     * hands the list out and never adds to or clears it.
     */
    public static ArrayList<Bitmap> capturedBitmaps = new ArrayList<>();

    /**
     * Static bridge that lets the anonymous broadcast receiver reach the reused status fragment.
     */
    public static final ReceiptStatusFragment getCameraFragment(ReceiptScannerActivity $this) {
        return $this.cameraFragment;
    }

    public static final boolean checkLogoutMessage(ReceiptScannerActivity $this, String message) {
        return $this.isLogoutMessage(message);
    }

    public static final void forwardMessage(ReceiptScannerActivity $this, String message) {
        $this.logIotMessage(message);
    }

    /**
     * The dialog cannot be dismissed with Back or by tapping outside, so OK is the only way out. A
     * null error gives a dialog with the title only.
     */
    public static final void showAlertDialog(ReceiptScannerActivity this$0, String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this$0);
        builder.setTitle("Alert");
        if (error != null) {
            builder.setMessage(error);
        }
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> ReceiptScannerActivity.onAlertConfirmed(this$0, dialog, which));
        builder.show();
    }

    /**
     * The dialog and button id are ignored; the only effect is the guarded back-stack pop.
     */
    public static final void onAlertConfirmed(ReceiptScannerActivity this$0, DialogInterface dialog, int id) {
        this$0.popBackStackSafely();
    }

    public FrameContentBinding binding;
    /**
     * Records whether messageReceiver is registered, so unregisterReceiver is called only after a
     * successful register; Android throws IllegalArgumentException when unregistering a receiver
     * that is not registered.
     */
    public boolean receiverRegistered;
    /**
     * Null until the end of onCreate, which is why both system-UI helpers check it first.
     */
    public View decorView;

    /**
     * One instance for the activity's lifetime: showCameraFragment shows it, it gets the first
     * chance at Back, and type 6 broadcasts close it.
     */
    public final ReceiptStatusFragment cameraFragment = new ReceiptStatusFragment();

    /**
     * Reused by showResultFragment; when it handles Back, the capture screen replaces it.
     */
    public final ReceiptReviewFragment resultFragment = new ReceiptReviewFragment();

    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Broadcasts are dropped while the activity is finishing or unusable, and when they
            // carry no extras.
            if (UiUtils.isActivityUnusable(ReceiptScannerActivity.this) ||
                    extras == null) {
                return;
            }

            // A missing "message" becomes the empty string, which is still forwarded for logging.
            String message = extras.getString("message", "");
            ReceiptScannerActivity.forwardMessage(ReceiptScannerActivity.this, message);

            // getInt gives 0 when "type" is absent, so such a broadcast matches neither branch.
            int type = extras.getInt("type");
            if (type == 1) {

                // isLogoutMessage ignores case but the forced logout needs exactly "Logout". For
                // example, an API name of "logout" ends handling here without logging the user
                // out.
                if (ReceiptScannerActivity.checkLogoutMessage(ReceiptScannerActivity.this, message)) {
                    if (Intrinsics.areEqual("Logout", MessageUtils.getApiName(message))) {
                        ApiClient.trackEvent("IoT", "Force Logout - IoT", null);
                        ValterixApplication.forceLogout();
                    }

                    return;
                }
            }

            if (type == 6) {
                ReceiptScannerActivity.getCameraFragment(ReceiptScannerActivity.this).onCloseByIot();
            }
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the flag on every creation, including re-creation after a configuration change.
        scanning = false;

        binding = DataBindingUtil.setContentView(this, R.layout.layout_receipt_screen);

        // The intro screen is shown while the ribbons preference is set; otherwise the capture
        // screen opens directly, without a slide.
        if (PreferencesStore.shouldShowRibbons()) {
            showIntroScreen();
        } else {
            showCaptureScreen(false);
        }

        // Captured here so that hideSystemUi2 in onResume, which always runs after onCreate, has a
        // view to work on.
        decorView = getWindow().getDecorView();
        handleIntentExtras(getIntent().getExtras());
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy", "Receipt scanning");
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // The status fragment gets Back first, and the review fragment is asked only if it
                // declines. An exception from either is printed and Back falls through to the
                // default handling.
                if (cameraFragment.handleBackPressed()) {
                    return true;
                }

                if (resultFragment.handleBackPressed()) {
                    // Replaces the review screen with a fresh capture screen, without a slide.
                    showCaptureScreen(false);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onPause() {
        super.onPause();

        showSystemUi2();

        // Paired with the registration in onResume, so a broadcast sent while paused is not
        // received.
        unregisterMessageReceiver();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // The permission result goes only to a CardFeedFragment in the container. If another
        // fragment type is there, the cast fails and the result is dropped.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.flMainLayoutContainer);

        if (frag != null) {
            try {
                ((CardFeedFragment)frag).onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
            } catch (ClassCastException e) {
                // the current fragment is not a CardFeedFragment
            }
        }
    }

    @Override public void onResume() {
        super.onResume();

        hideSystemUi2();

        registerMessageReceiver();
    }

    public static final ArrayList<Bitmap> getCapturedBitmaps() {
        return capturedBitmaps;
    }

    public static final boolean isScanning() {
        return scanning;
    }

    public static final void setScanning(boolean z) {
        scanning = z;
    }

    public final void handleIntentExtras(Bundle extras) {
    }

    @Override public void showError(String error) {
        // Callers may be on a background thread; the dialog has to be built on the UI thread.
        runOnUiThread(() -> ReceiptScannerActivity.showAlertDialog(ReceiptScannerActivity.this,
                    error));
    }

    /**
     * Hides super minimal ui elements, aka; status and navigation bar.
     */
    public final void hideSystemUi2() {
        if (decorView == null) {
            return;
        }

        // Sticky immersive mode hides both bars; a swipe shows them briefly, then they hide again
        // without any callback here.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Shows super minimal ui elements, aka; status and navigation bar.
     */
    public final void showSystemUi2() {
        if (decorView == null) {
            return;
        }

        // Acts only when the sticky flag is set, which normally means hideSystemUi2 ran first.
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) ==
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public final boolean isLogoutMessage(String message) {
        // Case-insensitive: "LOGOUT" and "logout" both match.
        return StringsKt.equals(MessageUtils.getApiName(message), "Logout", true);
    }

    public final void registerMessageReceiver() {
        if (!UiUtils.isActivityUnusable(this)) {
            // RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver. If the
            // activity is unusable, nothing is registered and the flag stays false.
            ContextCompat.registerReceiver(this, messageReceiver,
                    new IntentFilter("com.valterix.valterix.ValterixMessenger"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    public final void showCaptureScreen(boolean secondFrame) {
        // Always a replace, so the capture screen never goes on the back stack; secondFrame only
        // turns on the slide animation.
        showFragment(new ReceiptScanFragment(), false, secondFrame);
    }

    public final void showFragment(CardFeedFragment frag, boolean addToBackstack,
            boolean animateSlide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animateSlide) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Added fragments go on the back stack, so a pop removes them. Replaced fragments do not,
        // and Back cannot restore what they replaced. The tag is the class's simple name.
        if (addToBackstack) {
            transaction.add(R.id.flMainLayoutContainer, frag, frag.getClass().getSimpleName());
            transaction.addToBackStack(null);
        } else {
            transaction.replace(R.id.flMainLayoutContainer, frag, frag.getClass().getSimpleName());
        }
        // When the activity is unusable, the transaction is built but never committed, so the
        // screen does not change.
        if (!UiUtils.isActivityUnusable(this)) {
            transaction.commit();
        }
    }

    public final void showIntroScreen() {
        showFragment(new ReceiptStartUpFragment(), false, false);
    }

    public final void showCameraFragment() {
        // Added on the back stack, which is what lets popBackStackSafely remove it after the
        // alert's OK.
        showFragment(cameraFragment, true, false);
    }

    public final void popBackStackSafely() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // Pops only while resumed and only when there is an entry. An IllegalStateException
            // from the fragment manager is printed, not rethrown.
            if (isResumed && fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public final void showResultFragment() {
        showFragment(resultFragment, false, false);
    }

    public final void unregisterMessageReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(messageReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Static accessors for the scan flag and bitmap list; the marker-taking constructor only
     * delegates to the no-argument one.
     */
    public static final class Companion {

        public Companion() {
        }

        public final ArrayList<Bitmap> getCapturedBitmaps() {
            return ReceiptScannerActivity.getCapturedBitmaps();
        }

        public final boolean isScanning() {
            return ReceiptScannerActivity.isScanning();
        }

        public final void setScanning(boolean z) {
            ReceiptScannerActivity.setScanning(z);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
