/*
 * Decides where the app goes at launch. It first resolves any Firebase dynamic link and stores the
 * scan, promo code, tab or merchant-program data it carries. Two tasks then run side by side: a
 * 100 ms background delay that also initializes the session manager, and a one-shot Firebase auth
 * listener. Each calls proceedIfReady when done, and only the call that sees both finished
 * navigates. Navigation goes to the login screen when isLoggedIn is true and to the main screen
 * otherwise, with any deep-link extras attached. If a profile update is needed, the auth check
 * completes through onUpdateComplete, and a login error shows a dialog that closes the screen.
 */
package com.valterix.valterix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.base.BaseActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import com.valterix.valterix.util.UserLocation;

import common.Logger;
import app.core.CaptureDatabaseHelper;
import app.device.DeviceRegistration;
import app.net.api.ApiClient;
import app.parse.ShareLinkParser;
import account.profile.update.FirebaseUpdateCallback;
import account.profile.update.ProfileUpdater;
import app.util.Labels;
import app.util.PreferencesStore;
import app.util.StringConstants;
import app.util.UiUtils;

public class SplashScreenActivity extends BaseActivity implements UserLocation.LocationCallback, FirebaseUpdateCallback {
    public CaptureDatabaseHelper databaseHelper;
    /**
     * Set on the background delay thread and read by proceedIfReady on the main thread.
     */
    public boolean isSplashTimeElapsed = false;
    /**
     * isAuthChecked gates navigation; isLoggedIn true sends the user to the login screen and false
     * sends them to the main screen.
     */
    public boolean isAuthChecked, isLoggedIn = false;
    public String scanData, tabDeepLink;
    public String promoCode, deepLinkScreenData, deepLinkType;
    public FirebaseAuth.AuthStateListener authStateListener;
    public UserLocation userLocation;
    public ProfileUpdater sessionManager;
    public ShareLinkParser deepLinkParser;
    public static String DEEP_LINK_AVAILABLE_KEY = "is_deep_link_available";
    /**
     * Guards against a second navigation, since both completion paths call proceedIfReady.
     */
    private boolean hasNavigated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValterixApplication.logScreenView(this, Labels.splash, SplashScreenActivity.class.getSimpleName());
        sessionManager = new ProfileUpdater(this, this);
        deepLinkParser = new ShareLinkParser();
        UiUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.splash_screen_statusbar));
        initDatabase();
        readDeepLink();
    }

    public final void initDatabase() {
        databaseHelper = new CaptureDatabaseHelper(this);
        try {
            databaseHelper.createDatabase();
        } catch (Exception ex) {
            // Any failure to create the database aborts startup with an Error instead of
            // continuing without it.
            throw new Error("Unable to create database");
        }
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    public final void readDeepLink() {
        // Both the success and the failure listener start the auth flow, so launch continues
        // whether or not link lookup works.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, (dynamicLinkData) -> handleDeepLink(dynamicLinkData))
                .addOnFailureListener(this, (e) -> onDeepLinkFailed(e));
    }

    private void handleDeepLink(PendingDynamicLinkData dynamicLinkData) {
        if (dynamicLinkData != null) {
            Uri deepLink = dynamicLinkData.getLink();
            if (deepLink != null) {
                Logger.debug("~@~firebase", deepLink + "");
                String andParameterkey = deepLinkParser.getLinkKey(deepLink.toString());
                // Keys are compared ignoring case and only the first matching branch stores a
                // value; for example, a "promocode" link sets only promoCode.
                if (andParameterkey.equalsIgnoreCase("scan")) {
                    scanData = deepLinkParser.getLinkValue(deepLink.toString());
                } else if (andParameterkey.equalsIgnoreCase("promocode")) {
                    promoCode = deepLinkParser.getLinkValue(deepLink.toString());
                } else if (andParameterkey.equalsIgnoreCase("tab")) {
                    tabDeepLink = deepLinkParser.getLinkValue(deepLink.toString());
                } else if (andParameterkey.equalsIgnoreCase("merchantprogram")) {
                    // For merchant-program links the key itself becomes the type, and the screen
                    // data comes from the screendata query parameter.
                    deepLinkType = andParameterkey;
                    deepLinkScreenData = dynamicLinkData.getLink().getQueryParameter("screendata");
                }
            }
        } else {
            Logger.debug("~@~firebase", "no deep link found.");
        }
        startAuthFlow();
    }

    private void onDeepLinkFailed(Exception e) {
        startAuthFlow();
    }

    public final void startAuthFlow() {
        startSplashDelay();
        addAuthListener();
    }

    public final void startSplashDelay() {
        isSplashTimeElapsed = false;
        // The delay and session initialization run off the main thread; proceedIfReady moves
        // itself back to the UI thread afterwards.
        new Thread(() -> finishSplashDelay()).start();
    }

    public final void addAuthListener() {
        isLoggedIn = false;
        authStateListener = firebaseAuth -> onAuthStateChanged(firebaseAuth);
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
    }

    private void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if (firebaseUser == null) {
            Logger.info("Firebase_Current_User", "Is Null - " + StringConstants.eventAppStart);
        } else {
            Logger.info("Firebase_Current_User", "Is Not Null - " + StringConstants.eventAppStart);
        }
        ValterixApplication.checkFirebaseUser(firebaseUser, StringConstants.eventAppStart);
        onUserChecked(firebaseAuth.getCurrentUser());
        // The listener removes itself after this call, so only the first auth state it reports
        // decides the route.
        removeAuthListener();
    }

    private void finishSplashDelay() {
        try {
            Thread.sleep(100);
            ValterixApplication.sessionManager.initialize(getApplication(), false);
            isSplashTimeElapsed = true;
            proceedIfReady();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void onUserChecked(FirebaseUser firebaseUser) {
        if (firebaseUser != null) {
            // With a user and a stored push token the check completes at once; without a token,
            // completion waits for the profile update callback.
            if (PreferencesStore.getPushToken().length() > 0) {
                isAuthChecked = true;
                // Routes to login only when the account is not migrated and the session lacks a
                // user id or Firebase id.
                isLoggedIn = !isMigrated() && hasNoSavedUser();
                proceedIfReady();
            } else {
                sessionManager.requestProfileUpdate(firebaseUser);
            }
        } else if (ValterixApplication.isLoginFlagSet()) {
            // With no Firebase user but the login flag set, the guest path syncs the device and
            // account and leaves the check to complete later.
            handleGuestUser();
        } else {
            isAuthChecked = true;
            // No Firebase user and no login flag leads straight to the login screen.
            isLoggedIn = true;
            proceedIfReady();
        }
    }

    public void onLoginError(String error) {
        runOnUiThread(() -> showErrorDialog(error));
    }

    public final void removeAuthListener() {
        if (authStateListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        }
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Please try again");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", (dialog, which) -> onDialogOk(dialog, which));
        if (!UiUtils.isActivityUnusable(this)) {
            alertDialog.show();
        }
    }

    private void onDialogOk(DialogInterface dialog, int which) {
        finish();
    }

    // Navigates only once both the splash delay and the auth check have finished.
    public final void proceedIfReady() {
        // finishSplashDelay calls this from a worker thread, so the call is re-posted to the UI
        // thread, where hasNavigated is read and set.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> proceedIfReady());
            return;
        }
        if (isSplashTimeElapsed && isAuthChecked && !hasNavigated) {
            hasNavigated = true;
            if (isLoggedIn) {
                openLoginScreen();
            } else {
                openMainScreen();
            }
        }
    }

    public final void addDeepLinkExtras(Intent intent) {
        // Each non-empty value adds its extra and the availability flag, and replaces the
        // CLEAR_TOP flag set by the caller with NEW_TASK and CLEAR_TASK. For example, a promo code
        // alone yields the promo extra, the flag set to true and a cleared task.
        if (scanData != null && scanData.length() > 0) {
            intent.putExtra(MainScreenActivity.EXTRA_SCAN_DATA, scanData);
            intent.putExtra(SplashScreenActivity.DEEP_LINK_AVAILABLE_KEY, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (promoCode != null && promoCode.length() > 0) {
            intent.putExtra(MainScreenActivity.EXTRA_PROMO_CODE, promoCode);
            intent.putExtra(SplashScreenActivity.DEEP_LINK_AVAILABLE_KEY, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (tabDeepLink != null && tabDeepLink.length() > 0) {
            intent.putExtra(MainScreenActivity.EXTRA_TAB, tabDeepLink);
            intent.putExtra(SplashScreenActivity.DEEP_LINK_AVAILABLE_KEY, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // The merchant-program type is only sent when its screen data is non-empty.
        if (deepLinkScreenData != null && deepLinkScreenData.length() > 0) {
            intent.putExtra(MainScreenActivity.EXTRA_DEEP_LINK_TYPE, deepLinkType);
            intent.putExtra(MainScreenActivity.EXTRA_DEEP_LINK_SCREEN_DATA, deepLinkScreenData);
            intent.putExtra(SplashScreenActivity.DEEP_LINK_AVAILABLE_KEY, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    public final void openLoginScreen() {
        Intent intent = new Intent(this, LoginSignUpActivityN.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addDeepLinkExtras(intent);
        startActivity(intent);
        finish();
    }

    public final void openMainScreen() {
        ValterixApplication.sendSignUpCompletedEvent();
        PreferencesStore.setLoginFirstTime(false);
        // As the sign-in screen does before the main screen: the app's access token (web pages ask for it).
        ApiClient.prepareForMainScreen(this);
        Intent intent = new Intent(this, MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addDeepLinkExtras(intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // userLocation is created in onResume, which always runs before onPause.
        userLocation.stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new location helper is built on each resume, and updates start only when location is
        // available.
        userLocation = new UserLocation(this, this);
        if (userLocation.isLocationAvailable()) {
            userLocation.configure(this, 0, false);
        }
    }

    @Override
    public void onLocationFound(Location location) {
    }

    @Override
    public void onUpdateComplete() {
        isAuthChecked = true;
        // Reads the current user again, so a user who is signed out by now is routed to the main
        // screen.
        isLoggedIn = FirebaseAuth.getInstance().getCurrentUser() != null && !isMigrated() && hasNoSavedUser();
        proceedIfReady();
    }

    public final boolean hasNoSavedUser() {
        // True if either the user id or the Firebase id is missing from the session.
        return ValterixApplication.userSession.getUserId() == null || ValterixApplication.userSession.getFirebaseId() == null;
    }

    public final void handleGuestUser() {
        DeviceRegistration.sync();
        fetchMigrationStatus();
        // Marks the profile as updated before syncing the account.
        sessionManager.setProfileUpdated(true);
        sessionManager.syncAccount();
    }
}
