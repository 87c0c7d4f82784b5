/*
 * Provides the shared base activity for the app's screens: the host layouts, overlay fragments,
 * dialogs, keyboard handling and the account-migration flow. onCreate builds three containers with
 * fixed ids, and the show methods replace fragments into them, but only while isResumed is true.
 * Most view callbacks hop to the UI thread with runOnUiThread before touching dialogs or the
 * keyboard. Migration reads a stored JWT, fetches a custom token over Retrofit and then signs in
 * to Firebase. The static isMigrating flag keeps a second migration from starting while one is in
 * flight.
 */
package com.valterix.valterix.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;

import app.net.api.ApiClient;
import ui.overlay.AnimatedFragment;
import ui.clickpanel.ClickablePanelFragment;
import app.card.detail.EnlargeLoyaltyCardFragment;
import ui.prepaidcard.PrepaidCardFragment;
import app.quickdraw.QuickdrawFragment;
import app.cards.CardFeedFragment;
import app.cards.OrderListView;
import app.cards.ShareManager;
import app.db.DatabaseDao;
import app.giftcard.PaymentPlaceholderFragment;
import app.messaging.ValterixMessenger;
import app.giftcard.model.Card;
import app.network.auth.AuthInterceptor;
import app.panel.view.PanelFragment;
import app.parse.DateFormatter;
import app.parse.ErrorMessageParser;
import app.parse.TokenApi;
import account.profile.UserProfile;
import app.util.PreferencesStore;
import app.util.StringConstants;
import app.util.UiUtils;
import app.webview.WebViewFragment;
import android.util.Base64;
import common.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OrderListView mostly by routing messages to toasts, alert dialogs and one shared
 * progress dialog; several of the interface methods are left empty.
 */
public class BaseActivity extends AppCompatActivity implements OrderListView {

    /**
     * Created in onCreate; their ids are the targets of the fragment transactions below (content
     * for the panel, overlay for the passcode popup, container for the info popup).
     */
    public PercentRelativeLayout contentLayout;
    public PercentRelativeLayout overlayLayout;
    public FrameLayout fragmentContainer;
    /**
     * Holds the most recent panel fragment built by showDalroRia, even when it was never
     * committed.
     */
    public PanelFragment dalroRia;
    public EnlargeLoyaltyCardFragment mainFragment;
    public ClickablePanelFragment quickDrawFragment;
    public PrepaidCardFragment secondaryFragment;
    public QuickdrawFragment passcodeFragment;
    public boolean initialized = false;
    /**
     * Shared tag for every migration log line, so the whole flow can be filtered together.
     */
    public static String migrationTag = "~Migration~";
    /**
     * Static, so it is shared by all activity instances; set by startMigrationWithCustomToken and
     * cleared on every failure path and when the Firebase sign-in completes.
     */
    public static boolean isMigrating;
    public OnPasscodeVerifiedListener passcodeCallback;
    public PaymentPlaceholderFragment popupFragment;
    public AlertDialog alertDialog;
    /**
     * Gates fragment commits: showLoginPopup and showInfoPopup still build their fragment when
     * this is false, but they skip the transaction.
     */
    public boolean isResumed = true;
    public ValterixMessenger iotManager;
    /**
     * Receives true once saveCognitoSession has stored a successful response; nothing is posted on
     * failure.
     */
    public MutableLiveData<Boolean> migrationResult = new MutableLiveData<>();

    /**
     * Created lazily by showProgress and reused, so all progress callers share one dialog.
     */
    public ProgressDialog progressDialog;


    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        // Only creates the three containers and gives them fixed ids; the ids must stay distinct,
        // because transactions look up their target container by id.
        super.onCreate(savedInstanceState);
        iotManager = ValterixMessenger.getInstance();
        contentLayout = new PercentRelativeLayout(this);
        contentLayout.setFitsSystemWindows(true);
        contentLayout.setId(10101010);
        overlayLayout = new PercentRelativeLayout(this);
        overlayLayout.setFitsSystemWindows(true);
        overlayLayout.setId(10101011);
        fragmentContainer = new FrameLayout(this);
        fragmentContainer.setFitsSystemWindows(true);
        fragmentContainer.setId(10101012);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Stops the IoT messenger whenever the activity leaves the foreground; onResume restarts
        // it.
        iotManager.unsubscribe();
    }


    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        iotManager.resume();
    }


    @Override
    public void onStart() {
        super.onStart();
        isResumed = true;
        // Clears display-log records that have the "oncepersession" frequency on both start and
        // stop, so such items can be shown again; the splash screen is left out.
        if (!(this instanceof SplashScreenActivity)) {
            DatabaseDao.deleteDisplayLogByFreq("oncepersession");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
        if (!(this instanceof SplashScreenActivity)) {
            DatabaseDao.deleteDisplayLogByFreq("oncepersession");
        }

    }

    /**
     * Static accessor used from the passcode TextWatcher; it returns the field as is, so
     * setPasscodeCallback must be called before a passcode can be verified.
     */
    public static OnPasscodeVerifiedListener getPasscodeCallback(BaseActivity baseActivity) {
        return baseActivity.passcodeCallback;
    }

    public boolean isMainFragmentShowing() {
        Fragment mainFragment = this.mainFragment;
        return mainFragment != null && mainFragment.isAdded();
    }


    public boolean isPasscodeFragmentShowing() {
        Fragment passcodeFragment = this.passcodeFragment;
        return passcodeFragment != null && passcodeFragment.isAdded();
    }


    /**
     * Unlike the other checks, this one asks whether the main fragment's presenter is loaded, not
     * whether the fragment is added.
     */
    public boolean isQuickDrawVisible() {
        EnlargeLoyaltyCardFragment mainFragment = this.mainFragment;
        return mainFragment != null && mainFragment.isPresenterLoaded();
    }
    public boolean isSecondaryFragmentShowing() {
        Fragment secondaryFragment = this.secondaryFragment;
        return secondaryFragment != null && secondaryFragment.isAdded();
    }


    /**
     * Posts to the UI thread so callers on any thread can raise the keyboard.
     */
    public void showKeyboard() {
        runOnUiThread(() -> toggleKeyboard());
    }


    /**
     * Hides each overlay fragment that is showing, with status 0 and no result bundle. Each branch
     * rewrites AnimatedFragment.sysUiHidden and the last branch decides, so it ends up true if any
     * of the three fragments is still showing when it is checked. For example, with only the main
     * fragment showing: false, then true, then passcode or main gives true.
     */
    private void updateOverlayVisibility() {
        if (this.isPasscodeFragmentShowing()) {
            AnimatedFragment.sysUiHidden = true;
            passcodeFragment.navigateTo(View.INVISIBLE, null, 0);
        } else {
            AnimatedFragment.sysUiHidden = false;
        }
        if (this.isMainFragmentShowing()) {
            AnimatedFragment.sysUiHidden = true;
            mainFragment.animateOutWithResult(View.INVISIBLE, null, 0);
        } else {
            AnimatedFragment.sysUiHidden = this.isPasscodeFragmentShowing();
        }
        if (this.isSecondaryFragmentShowing()) {
            AnimatedFragment.sysUiHidden = true;
            secondaryFragment.setCurrentPage(View.INVISIBLE);
        } else {
            AnimatedFragment.sysUiHidden = this.isPasscodeFragmentShowing() || this.isMainFragmentShowing();
        }
    }

    /**
     * Same hiding as updateOverlayVisibility but with status -1, and without touching
     * AnimatedFragment.sysUiHidden.
     */
    public void hideFragments() {
        if (this.isPasscodeFragmentShowing()) {
            passcodeFragment.navigateTo(View.INVISIBLE, null, -1);
        }
        if (this.isMainFragmentShowing()) {
            mainFragment.animateOutWithResult(View.INVISIBLE, null, -1);
        }
        if (this.isSecondaryFragmentShowing()) {
            secondaryFragment.setCurrentPage(View.INVISIBLE);
        }
    }

    /**
     * Only resets the window brightness through UiUtils; no system bars are changed here.
     */
    public void hideSystemUi() {

        UiUtils.resetBrightness(getWindow());
    }

    /**
     * Only raises the window to full brightness through UiUtils.
     */
    public void showSystemUi() {

        UiUtils.setFullBrightness(getWindow());
    }


    @Override
    public void showLoading() {

    }


    /**
     * Hides the soft keyboard on the UI thread; the passcode dialog calls this after success or
     * cancel.
     */
    @Override
    public void showEmptyState() {
        runOnUiThread(() -> hideKeyboard());
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (inputManager != null && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the passcode
            // flow does through showEmptyState.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Shows the error in a dialog titled "Please try again"; showError routes here too.
     */
    @Override
    public void showSubtitle(final String message) {
        runOnUiThread(() -> showAlertWithTryAgain(message));
    }

    @Override
    public void showMessage(String message) {
        showToastAsync(message);
    }

    @Override
    public void showError(String message) {
        showSubtitle(message);
    }

    /**
     * showProgress sets its default text only when it opens the dialog, so setting the message
     * afterwards replaces "Please wait.." with the title, and also updates a dialog that is
     * already open.
     */
    @Override
    public void showTitle(final String title) {
        runOnUiThread(() -> {
            showProgress();
            progressDialog.setMessage(title);
        });
    }

    /**
     * Panel views are built by the fragments that host them; an activity has none to build.
     */
    @Override
    public View createItemView(Card card) {
        // Returns null so the activity never supplies a view of its own.
        return null;
    }

    @Override
    public void showPair(final String title, final String message) {
        runOnUiThread(() -> showAlert(title, message));
    }

    public void showToastAsync(final String message) {
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public List<String> extractLabels(FirebaseUser user) {
        List<String> loginType = new ArrayList<>();

        if (user != null) {
            for (UserInfo userInfo : user.getProviderData()) {
                if (!userInfo.getProviderId().equalsIgnoreCase("firebase")) {
                    loginType.add(userInfo.getProviderId());
                }
            }

        }
        return loginType;
    }
    private void showAlert(String title, String message) {
        // Skips the dialog while the activity is finishing, since building on a dying window can
        // fail; showAlertWithTryAgain has no such check.
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton("OK", (dialog, id) -> {
            });
            alertDialogBuilder.show();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showAlertWithTryAgain(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please try again");
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, id) -> {
        });
        builder.show();
    }

    @Override
    public void refreshList() {
        // Closes the progress dialog on the UI thread.
        runOnUiThread(() -> hideProgress());
    }

    @Override
    public void updateSelection(boolean isChecked, PaymentsClient client) {

    }


    @Override
    public void clearItems() {

    }

    public void hideProgress() {
        // Safe to call when no progress dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must run on the UI thread; callers post it with runOnUiThread. The dialog is opened only
     * when not already showing, and it cannot be cancelled by the user.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public void hideLoading() {
        // Posts showProgress to the UI thread, so the shared progress dialog opens.
        runOnUiThread(() -> showProgress());
    }

    public void closeDalroRia() {
        // Only removes the panel when it is added and visible.
        if (isDalroRiaVisible()) {
            dalroRia.removeDalroRia();
        }
    }


    public boolean isDalroRiaVisible() {
        Fragment dalroRia = this.dalroRia;
        // Needs all three conditions: the fragment exists, it is attached, and it is visible.
        return dalroRia != null && dalroRia.isAdded() && this.dalroRia.isVisible();
    }


    /**
     * Does nothing if the activity is unusable or the passcode fragment is already attached. The
     * new fragment is kept in passcodeFragment even when the activity is paused, but it is
     * committed into the overlay container only while resumed.
     */
    public void showLoginPopup(String title, String message) {
        if (!UiUtils.isActivityUnusable(this) && !isPasscodeFragmentShowing()) {
            this.passcodeFragment = QuickdrawFragment.newInstance(title, message);
            this.passcodeFragment.setRetainInstance(true);
            if (isResumed) {
                // Resets the promo-shown flag each time the login popup is committed.
                PreferencesStore.setPromoShown(false);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(overlayLayout.getId(), passcodeFragment, passcodeFragment
                        .getClass().getSimpleName()).commit();
            }
        }
    }

    /**
     * This and the following empty methods are hooks with no behaviour here; subclasses can
     * override them.
     */
    public void onRestoreAppState(Bundle savedInstanceState) {
    }

    public void onSaveAppState(Bundle outState) {
    }

    public void onRestoreUiState(Bundle savedInstanceState) {
    }

    public void onSaveUiState(Bundle outState) {
    }

    public void onPostCreateSetup(Bundle savedInstanceState) {
    }


    /**
     * Despite the name, saving fragment state delegates to ShareManager.restoreShareState with the
     * outgoing bundle.
     */
    public void saveFragmentState(Bundle outState) {
        ShareManager.restoreShareState(this, outState);
    }

    public void onEventReceived(WebViewFragment event) {
    }


    /**
     * Hands the saved bundle to ShareManager.handleIncomingShare.
     */
    public void restoreFragmentState(Bundle savedInstanceState) {
        ShareManager.handleIncomingShare(this, savedInstanceState);

    }

    public void onPageLoaded(Bundle savedInstanceState) {
    }


    public void onPageUnloaded(Bundle savedInstanceState) {
    }


    public void onLoginStarted(Bundle savedInstanceState) {
    }


    public void onLoginFinished(Bundle savedInstanceState) {
    }


    public void onSessionStart(Bundle savedInstanceState) {
    }


    public void onSessionEnd(Bundle savedInstanceState) {
    }


    public void onFragmentAttached(Bundle savedInstanceState) {
    }


    public void onFragmentDetached(Bundle savedInstanceState) {
    }


    public void onSignInResult(Bundle savedInstanceState) {
    }


    public void onSignOutResult(Bundle savedInstanceState) {
    }


    public void onNetworkChanged(Bundle savedInstanceState) {
    }


    public void onBackgroundSync(Bundle savedInstanceState) {
    }


    public void onForegroundSync(Bundle savedInstanceState) {
    }


    public void onDataRefreshed(Bundle savedInstanceState) {
    }


    public void onRefreshHook() {
    }


    public void onTabSelected(int position) {
    }


    public void onMenuReady() {
    }

    public void onConfigLoaded() {
    }


    public void onDeepLinkReceived(String url) {
    }


    /**
     * Empty hook taking an IoT payload, its timestamp and the card feed fragment.
     */
    public void onIotPayloadReceived(JSONObject payload, String timestamp, CardFeedFragment fragment) {
    }

    public void setPasscodeCallback(OnPasscodeVerifiedListener callback) {
        this.passcodeCallback = callback;
    }

    /**
     * Reads the IsMigrated claim from the stored JWT payload. A token "a.b.c" splits into three
     * parts and part "b" is decoded as JSON; {"IsMigrated":true} gives true. A missing, empty or
     * one-part token, a missing claim or any decode or parse error gives false.
     */
    public boolean isMigrated() {
        boolean isMigrated = false;
        try {
            String jwtToken = PreferencesStore.getJwtToken();
            if (jwtToken != null && jwtToken.length() > 0) {
                String[] split = jwtToken.split("\\.");
                if (split.length > 1) {
                    // the second part of the JWT holds the payload
                    String jwtPayload = new String(Base64.decode(split[1], 8));
                    JSONObject jwtPayloadObject = new JSONObject(jwtPayload);
                    if (jwtPayloadObject.has("IsMigrated")) {
                        isMigrated = jwtPayloadObject.optBoolean("IsMigrated");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMigrated;
    }

    /**
     * Case-insensitive search of the stored role array that stops at the first "Patron". A null or
     * empty array gives false; the boxed result is never null.
     */
    public Boolean hasPatronRole() {
        boolean hasPatronRole = false;
        JSONArray jsonArray = PreferencesStore.getRoleArray();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String roleStr = jsonArray.optString(i);
                if (roleStr.equalsIgnoreCase("Patron")) {
                    hasPatronRole = true;
                    break;
                }

            }
        }
        return hasPatronRole;
    }

    /**
     * Asynchronous: it fetches the Cognito token and stores the raw response body. Failures are
     * only logged, and an unsuccessful or bodiless response is ignored.
     */
    public void saveCognitoSession() {
        AuthInterceptor.Companion.getAuthorizerService().create(TokenApi.class).getCognitoToken().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            PreferencesStore.saveCognitoResponse(body.string());
                            // postValue can be called from any thread and delivers the value on
                            // the main thread.
                            migrationResult.postValue(true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.debug("~onFailure", t.getMessage());
            }
        });
    }

    /**
     * Closes the dialog built by showPasscodePopup; this is a no-op before any passcode dialog
     * exists.
     */
    public final void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Returns early while a popup is visible, so a second message does not stack. Otherwise the
     * new fragment replaces the field, but it is committed into fragmentContainer only while
     * resumed.
     */
    public void showInfoPopup(String msg, boolean animate) {

        Fragment popupFragment = this.popupFragment;
        if (popupFragment != null && popupFragment.isVisible()) {
            return;
        }

        this.popupFragment = PaymentPlaceholderFragment.Companion.newInstance(msg, animate);

        if (isResumed) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(fragmentContainer.getId(), this.popupFragment, this.popupFragment
                    .getClass().getSimpleName()).commit();
        }
    }

    public static void startFirebaseSignIn(BaseActivity baseActivity, String userId, String customToken) {
        baseActivity.signInWithCustomToken(userId, customToken);
    }

     /**
      * Binding the listener to this activity ties the callback to its lifecycle. Both outcomes
      * clear isMigrating. A success tracks the app-version upgrade event; a failure is reported to
      * analytics, and an invalid-user error also forces a logout.
      */
     public final void signInWithCustomToken(String userId, String customToken) {
         Logger.debug(migrationTag, "sign_in_to_firebase_started");
         FirebaseAuth auth = FirebaseAuth.getInstance();
         auth.signInWithCustomToken(customToken).addOnCompleteListener(this, task -> {
             if (task.isSuccessful()) {
                 isMigrating = false;
                 Logger.debug(migrationTag, "AppUpgradedTo-" + UiUtils.getAppVersionName());
                 ApiClient.trackPreLoginEvent(userId, "AppUpgradedTo-" + UiUtils.getAppVersionName(), null);
             } else {
                 isMigrating = false;
                 Logger.debug(migrationTag, "sign_in_to_firebase_failed");
                 Exception e = task.getException();
                 if (e != null) {
                     trackMigrationError(userId, e.getMessage(), "FirebaseMigrationFailedDueSignInWithCustomToken", customToken);
                     if (e instanceof FirebaseAuthInvalidUserException) {
                         String msg2 = userId + " - " + StringConstants.eventMigration;
                         ValterixApplication.forceLogoutOnInvalidUser(e, msg2);
                     }
                 } else {
                     trackMigrationError(userId, "UnKnown Exception", "FirebaseMigrationFailedDueSignInWithCustomToken", customToken);
                 }
             }
         });

    }

    /**
     * The payload's UserId comes from the current session, while the userId argument identifies
     * the pre-login event; errorMsg becomes ErrorMessage and callSite becomes the event name.
     */
    public static void trackMigrationError(String userId, String errorMsg, String callSite, String customToken) {
        Logger.debug(migrationTag, errorMsg);
        JSONObject appEventData = new JSONObject();
        try {
            appEventData.put("UserId", ValterixApplication.getCurrentUserId());
            appEventData.put("ErrorMessage", errorMsg);
            Logger.debug(migrationTag, "track_app_event_called");
            ApiClient.trackPreLoginEventWithData(userId, callSite, appEventData, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Step one of migration: fetch a custom token, then pass it to signInWithCustomToken. The
     * isMigrating check drops repeat calls while a run is active. Each failure path clears the
     * flag; on success it stays set until the Firebase sign-in completes.
     */
    public final void startMigrationWithCustomToken(String userId) {
        if (isMigrating) {
            return;
        }
        isMigrating = true;
        Logger.debug(migrationTag, "start_migration_with_custom_token_api_call");
        AuthInterceptor.Companion.getAuthorizerService().create(TokenApi.class).getFirebaseToken().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.debug(migrationTag, "custom_token_api_on_response");
                // Without an error body, the tracked message stays "Unknown error"; with one,
                // ErrorMessageParser builds it from the status code and the body text.
                if (!response.isSuccessful() || response.body() == null) {
                    String errorMessage = "Unknown error";
                    try {
                        if (response.errorBody() != null) {
                            errorMessage = new ErrorMessageParser().getStatusErrorMessage(response.code(), response.errorBody().string());
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                    trackMigrationError(userId, errorMessage, "FirebaseMigrationFailedDueCustomToken", "");
                    isMigrating = false;
                    return;
                }
                ResponseBody body = response.body();
                try {
                    JSONObject jSONObject = new JSONObject(body.string());
                    String customToken = jSONObject.optString("CustomToken");
                    Logger.debug(migrationTag, "custom_token_received");
                    // optString returns an empty string when CustomToken is missing, so a missing
                    // token and an empty one both fail here.
                    if (customToken.length() <= 0) {
                        trackMigrationError(userId, "Custom_Token_Not_Available", "FirebaseMigrationFailedDueCustomToken", "");
                        isMigrating = false;
                        return;
                    }
                    // The token is stored before the sign-in starts, so it is saved even if that
                    // sign-in later fails.
                    PreferencesStore.setAuthCode(customToken);
                    startFirebaseSignIn(BaseActivity.this, userId, customToken);
                } catch (JSONException | IOException e2) {
                    trackMigrationError(userId, e2.getMessage(), "FirebaseMigrationFailedDueCustomToken", "");
                    isMigrating = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.debug(migrationTag, "custom_token_api_on_failure");
                trackMigrationError(userId, t.getMessage(), "FirebaseMigrationFailedDueCustomToken", "");
                isMigrating = false;
            }
        });
    }

    /**
     * A user whose token is not marked as migrated is moved to Firebase sign-in with a custom
     * token.
     */
    public void fetchMigrationStatus() {
        // The Cognito fetch and the migration run independently; the migration does not wait for
        // migrationResult. Migration starts only when the token is not marked migrated and a
        // current user id exists.
        saveCognitoSession();
        String userId = ValterixApplication.getCurrentUserId();
        if (!isMigrated() && userId != null) {
            startMigrationWithCustomToken(userId);
        }
    }

    /**
     * Copies the UserId claim from the stored JWT payload into the session, then updates the
     * Firebase and analytics user ids. A token with fewer than two parts, or one without the
     * claim, leaves everything unchanged; decode or parse errors are printed and ignored.
     */
    public void updateUserIdFromToken() {
        String[] split = PreferencesStore.getJwtToken().split("\\.");
        if (split.length > 1) {
            try {
                // the second part of the JWT holds the payload
                String jwtPayload = new String(Base64.decode(split[1], 8));
                JSONObject jwtPayloadObject = new JSONObject(jwtPayload);
                if (jwtPayloadObject.has("UserId")) {
                    Logger.debug("~!UserId-", jwtPayloadObject.optString("UserId"));
                    ValterixApplication.userSession.setUserId(jwtPayloadObject.optString("UserId"));
                    ValterixApplication.setFirebaseUserId();
                    ValterixApplication.setAnalyticsUserId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only runs when the debugging flag is on (default off); the message is pretty-printed with an
     * indent of 2 and shown in an alert. Text that is not JSON is only printed as a stack trace.
     */
    public void logIotMessage(final String message) {
        try {
            if (ValterixApplication.sessionManager.getBoolean("capp-enable-iot-debugging", false)) {
                showPair("IoT Received", new JSONObject(message).toString(2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Connects only when AWS IoT is enabled (default on) and an identity id is stored; an
     * IllegalStateException from the messenger is printed and swallowed.
     */
    public void connectAwsIot(int lifecycle) {
        if (isAwsIotEnabled()) {
            String identityId = PreferencesStore.getAwsUserIdentityId();
            if (identityId != null) {
                try {
                    iotManager.setActivityAndMode(this, lifecycle);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean isAwsIotEnabled() {
        return ValterixApplication.sessionManager.getBoolean("capp-enable-aws-iot", true);
    }

    /**
     * Passes profile fields to the Facebook app-events user data, normalised first. Blank values
     * and the literal text "null" become "". A date of birth goes through
     * DateFormatter.dateTimeToCompact. Gender "male" in any case gives "m" and any other non-blank
     * value gives "f". A leading "+" is stripped from the mobile number, so "+15550100" becomes
     * "15550100".
     */
    public static void syncUserProfile(UserProfile userProfile, Context context) {
        if (userProfile == null || context == null) {
            return;
        }
        String dateValue = "";
        String genderValue = "";
        String userMobileNo = "";
        if (userProfile.getDateOfBirth() != null && userProfile.getDateOfBirth().trim().length() != 0 && !userProfile.getDateOfBirth().equalsIgnoreCase("null")) {
            dateValue = new DateFormatter().dateTimeToCompact(userProfile.getDateOfBirth());
        }
        if (userProfile.getGender() != null && userProfile.getGender().trim().length() != 0 && !userProfile.getGender().equalsIgnoreCase("null")) {
            genderValue = userProfile.getGender().equalsIgnoreCase("male") ? "m" : "f";
        }
        if (userProfile.getMobile() != null && userProfile.getMobile().length() != 0 && !userProfile.getMobile().equalsIgnoreCase("null")) {
            userMobileNo = userProfile.getMobile();
            if (userProfile.getMobile().startsWith("+")) {
                userMobileNo = userProfile.getMobile().substring(1);
            }
        }
        AppEventsLogger.setUserData(userProfile.getEmail(), userProfile.getFirstName(), userProfile.getSurName(), userMobileNo, dateValue, genderValue, "", "", "", "aus");
        // Also stamps the last card fetch time with the current clock.
        PreferencesStore.setLastCardFetchTime(System.currentTimeMillis());
    }


    /**
     * Skips when the activity is unusable or a panel is already visible. The freshly built
     * fragment is not visible yet, so the later check depends on isResumed; when paused, the field
     * still holds a new uncommitted panel.
     */
    public void showDalroRia(Card optionalCard) {
        if (UiUtils.isActivityUnusable(this) || isDalroRiaVisible()) {
            return;
        }
        dalroRia = PanelFragment.newInstance(optionalCard);
        if (!dalroRia.isVisible() && isResumed) {
            dalroRia.setRetainInstance(true);
            Logger.debug("!!!", "DalroRiaDisplay");
            // Feature flag (default on): when on, the overlay fragments are hidden first; when
            // off, the system UI is left shown.
            if (ValterixApplication.sessionManager.getBoolean("capp-hide-quickdraw-on-fullscreen-op-display", true)) {
                runOnUiThread(() -> updateOverlayVisibility());
            } else {
                AnimatedFragment.sysUiHidden = false;
            }

            Logger.debug("~~inserted", optionalCard.getId());
            // Records the display before committing; the onStart and onStop cleanup removes the
            // once-per-session records again. commitAllowingStateLoss lets the commit proceed even
            // if state was already saved.
            DatabaseDao.saveDisplayRecord(optionalCard);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(contentLayout.getId(), dalroRia, dalroRia
                    .getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    public void showPanelIfMatched(Card card) {
        // Case-insensitive match between the card's target screen and the screen
        // MainScreenActivity last recorded.
        if (card.getDisplayScreen().equalsIgnoreCase(MainScreenActivity.currentScreen)) {
            showDalroRia(card);
        }
    }

    public void showPasscodePopup() {
        // Builds the four-dot passcode dialog. Focus is requested 100 ms later, so the field is
        // focusable once the dialog is up, and the keyboard is forced open.
        View passCodeView = LayoutInflater.from(this).inflate(R.layout.confirm_passcode_popup, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(passCodeView);
        final ImageView img1 = passCodeView.findViewById(R.id.img_1);
        final ImageView img2 = passCodeView.findViewById(R.id.img_2);
        final ImageView img3 = passCodeView.findViewById(R.id.img_3);
        final ImageView img4 = passCodeView.findViewById(R.id.img_4);
        final EditText passCodeEditText = passCodeView.findViewById(R.id.edPassCode);
        passCodeView.findViewById(R.id.tvPassCodeCancel).setOnClickListener(v -> onPasscodeDialogCancel(v));
        passCodeView.findViewById(R.id.rlPassCodeContainer).setOnClickListener(v -> onPasscodeContainerClick(passCodeEditText, v));
        (new Handler()).postDelayed(passCodeEditText::requestFocus, 100L);
        showKeyboard();
        passCodeEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            // The number of filled dots follows the text length, 0 to 4. At four characters the
            // entry is compared, ignoring case, with PreferencesStore.getCustomerEmail(). A match
            // fills all dots, hides the keyboard, dismisses the dialog and calls the callback.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    img1.setSelected(false);
                    img2.setSelected(false);
                    img3.setSelected(false);
                    img4.setSelected(false);
                } else if (s.length() == 1) {
                    img1.setSelected(true);
                    img2.setSelected(false);
                    img3.setSelected(false);
                    img4.setSelected(false);
                } else if (s.length() == 2) {
                    img1.setSelected(true);
                    img2.setSelected(true);
                    img3.setSelected(false);
                    img4.setSelected(false);
                } else if (s.length() == 3) {
                    img1.setSelected(true);
                    img2.setSelected(true);
                    img3.setSelected(true);
                    img4.setSelected(false);
                } else if (s.length() == 4) {
                    if (PreferencesStore.getCustomerEmail().equalsIgnoreCase(passCodeEditText.getText().toString())) {
                        img1.setSelected(true);
                        img2.setSelected(true);
                        img3.setSelected(true);
                        img4.setSelected(true);
                        (new Handler()).postDelayed(() -> hideKeyboardDelayed(), 100L);
                        dismissActivityDialog(BaseActivity.this);
                        BaseActivity.getPasscodeCallback(BaseActivity.this).onPasscodeVerified();
                    } else {
                        // drop the last digit so the user can retry
                        passCodeEditText.getText().delete(s.length() - 1, s.length());
                        showPair("Alert","Passcode doesn't match");
                    }
                }
            }

            private void hideKeyboardDelayed() {
                BaseActivity.this.showEmptyState();
            }
        });

        // Kept in alertDialog so that dismissAlertDialog and the cancel button can close this
        // dialog.
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void dismissActivityDialog(BaseActivity baseActivity) {
        baseActivity.dismissAlertDialog();
    }

    private void onPasscodeContainerClick(EditText passCodeEditText, View v) {
        // Tapping anywhere in the container refocuses the hidden field and brings the keyboard
        // back.
        passCodeEditText.requestFocus();
        showKeyboard();
    }

    private void onPasscodeDialogCancel(View v) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            // The keyboard is hidden 50 ms after the dismiss rather than during it.
            new Handler().postDelayed(this::showEmptyState, 50L);
        }
    }


    /**
     * Only the first showing fragment gets the result, in the order passcode, main, secondary; the
     * secondary fragment receives no bundle or status.
     */
    public void forwardResultToFragment(Bundle paymentResults, int status) {
        if (this.isPasscodeFragmentShowing()) {
            passcodeFragment.navigateTo(View.INVISIBLE, paymentResults, status);
        } else if (this.isMainFragmentShowing()) {
            mainFragment.animateOutWithResult(View.INVISIBLE, paymentResults, status);
        } else if (this.isSecondaryFragmentShowing()) {
            secondaryFragment.setCurrentPage(View.INVISIBLE);
        }
    }


    public void showPopup(String errorMessage) {
        // The message becomes the popup title and no body text is passed.
        showLoginPopup(errorMessage,null);
    }


    /**
     * Implemented by callers of setPasscodeCallback; it is invoked once a four-character entry
     * matches.
     */
    public interface OnPasscodeVerifiedListener {
        void onPasscodeVerified();
    }
}
