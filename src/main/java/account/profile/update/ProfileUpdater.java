/*
 * Drives post-sign-in setup for a Firebase user and reports completion through
 * FirebaseUpdateCallback. It fetches an ID token, saves it with PreferencesStore, and asks the
 * activity whether the patron role is present. If the role is missing, it creates the user on the
 * server and then force-refreshes the token until the role appears. Once the role is seen,
 * completeSetup starts syncAccount and syncRewards together. Each sync sets one of the two shared
 * flags, and notifyIfReady fires the callback only when both are set. Errors appear in one
 * non-cancelable dialog whose OK button finishes the activity.
 */
package account.profile.update;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.base.BaseActivity;

import common.Logger;
import app.device.DeviceRegistration;
import app.network.auth.AuthInterceptor;
import app.network.auth.api.UserApi;
import app.parse.ErrorMessageParser;
import account.profile.UserProfile;
import app.util.PreferencesStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

public final class ProfileUpdater {
    /**
     * Used for the role check, progress, toasts and dialogs, and its finish() ends the flow on any
     * error.
     */
    public BaseActivity activity;
    public FirebaseUpdateCallback callback;
    /**
     * The last dialog shown, which showError checks so a second error does not stack another
     * dialog.
     */
    public AlertDialog errorDialog;
    /**
     * Set when the getProfileInfoRibbons call from syncRewards has finished, whatever the outcome.
     */
    public boolean profileUpdated;
    /**
     * Despite its name, this flag marks the getUser call from syncAccount as finished, not
     * refreshIdToken.
     */
    public boolean tokenRefreshed;
    /**
     * Counts forced refreshes after the first. The first refresh runs at count 0, retries raise it
     * to 10, and the eleventh result without the role shows an error, so at most 11 forced
     * refreshes happen.
     */
    public int tokenRetryCount;

    public ProfileUpdater(BaseActivity baseActivity, FirebaseUpdateCallback firebaseUpdateTaskInterface) {
        this.activity = baseActivity;
        this.callback = firebaseUpdateTaskInterface;
    }

    // Reports completion only once both the account and the rewards sync have finished.
    public final void notifyIfReady() {
        if (this.profileUpdated && this.tokenRefreshed) {
            this.callback.onUpdateComplete();
            // Clearing both flags lets a later completeSetup report completion again.
            this.profileUpdated = false;
            this.tokenRefreshed = false;
        }
    }

    public final void requestProfileUpdate(final FirebaseUser firebaseUser) {
        // Passing false lets Firebase return its cached token rather than forcing a network
        // refresh.
        Task<GetTokenResult> tokenTask = firebaseUser.getIdToken(false);
        Task<GetTokenResult> successTask = tokenTask.addOnSuccessListener(result -> ProfileUpdater.onIdTokenResult(this, firebaseUser, result));
        // A failure to get the token only shows its message as a toast.
        successTask.addOnFailureListener(exc -> ProfileUpdater.onIdTokenFailure(this, exc));
    }

    /**
     * The token is saved before hasPatronRole is asked. With the role, setup completes directly;
     * without it, the user is first created on the server.
     */
    public static final void onIdTokenResult(ProfileUpdater profileUpdater, FirebaseUser firebaseUser, GetTokenResult getTokenResult) {
        String token = getTokenResult.getToken();
        PreferencesStore.setJwtToken(token);
        Boolean isPatronRoleInIdToken = profileUpdater.activity.hasPatronRole();
        if (isPatronRoleInIdToken) {
            profileUpdater.completeSetup();
        } else {
            profileUpdater.submitNewUser(firebaseUser, getTokenResult.getSignInProvider());
        }
    }

    public static final void onIdTokenFailure(ProfileUpdater profileUpdater, Exception exc) {
        profileUpdater.activity.showToast(exc.getMessage());
    }

    /**
     * Builds a UserProfile from the Firebase user and posts it with createUser. A successful reply
     * leads on to completeSetup or refreshIdToken.
     */
    public final void submitNewUser(FirebaseUser firebaseUser, String signInProvider) {
        UserApi userApi = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        UserProfile userProfile = new UserProfile();
        List list = null;
        userProfile.setFirebaseId(firebaseUser == null ? null : firebaseUser.getUid());
        // A null user stops here with a NullPointerException before any request is sent.
        Objects.requireNonNull(firebaseUser);
        // Phone and email are copied only when present, so a missing one stays unset in the
        // request.
        if (firebaseUser.getPhoneNumber() != null) {
            userProfile.setMobile(firebaseUser.getPhoneNumber());
        }
        if (firebaseUser.getEmail() != null) {
            userProfile.setEmail(firebaseUser.getEmail());
        }
        userProfile.setSignInProvider(signInProvider);
        if (firebaseUser.getDisplayName() != null) {
            CharSequence displayName = firebaseUser.getDisplayName();
            boolean isEmpty = true;
            if (displayName.length() > 0) {
                isEmpty = false;
            }
            if (!isEmpty) {
                String fullName = firebaseUser.getDisplayName();
                if (fullName != null) {
                    // Splits on single spaces and keeps empty parts. For example, "Ada Lovelace
                    // King" gives first name "Ada" and surname "Lovelace", the third part is
                    // dropped, and " Ada" gives first name "" and surname "Ada".
                    list = StringsKt.split(fullName, new String[]{" "}, false, 0);
                }
                if (list != null && !list.isEmpty()) {
                    userProfile.setFirstName((String) list.get(0));
                    if (list.size() > 1) {
                        userProfile.setSurName((String) list.get(1));
                    }
                }
            }
        }
        // The request runs asynchronously, and its result arrives in one of the two methods below.
        userApi.createUser(userProfile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                // A transport failure hides progress and shows the generic server-problem dialog.
                ProfileUpdater.this.activity.hideProgress();
                showError("Looks like there is a problem at our end. We have been alerted. Please restart the application or try again later");
                Logger.log("~onFailure", th.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only a 200 response that is successful and has a body proceeds. Any other
                    // status, or a missing body, hides progress and shows the generic error.
                    if (response.isSuccessful() && response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // The body text is stored as the merchant code; string() can throw an
                            // IOException, which the catch rethrows unchecked.
                            PreferencesStore.setMerchantCode(body.string());
                            if (PreferencesStore.isNewUser()) {
                                ValterixApplication.logEvent("NewUser_Created", "Sign Up Flow", "Create User Api Flag - IsNewUser");
                            }
                            // The role may already be in the token, so setup can finish without a
                            // forced refresh.
                            Boolean isPatronRoleInIdToken = ProfileUpdater.this.activity.hasPatronRole();
                            if (isPatronRoleInIdToken) {
                                ProfileUpdater.this.completeSetup();
                                return;
                            } else {
                                // Without the role, forces a new token in case the server has
                                // since added it.
                                ProfileUpdater.this.refreshIdToken();
                                return;
                            }
                        }
                        ProfileUpdater.this.activity.hideProgress();
                        showError("Looks like there is a problem at our end. We have been alerted. Please restart the application or try again later");
                        return;
                    }
                    ProfileUpdater.this.activity.hideProgress();
                    showError("Looks like there is a problem at our end. We have been alerted. Please restart the application or try again later");
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions from reading the body without declaring them.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Forces a fresh ID token from Firebase. With no signed-in user, nothing is requested and no
     * callback or error follows.
     */
    public final void refreshIdToken() {
        Task<GetTokenResult> tokenTask;
        Task<GetTokenResult> completeTask;
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            tokenTask = null;
        } else {
            tokenTask = currentUser.getIdToken(true);
        }
        // The complete listener runs on success and on failure. On failure the failure listener
        // also runs, so the error dialog and a toast both appear.
        if (tokenTask != null && (completeTask = tokenTask.addOnCompleteListener(task -> ProfileUpdater.onForcedTokenComplete(this, task))) != null) {
            completeTask.addOnFailureListener(exc -> ProfileUpdater.onForcedTokenFailure(this, exc));
        }
    }

    /**
     * Handles a forced refresh. On success it saves the new token and then either completes setup,
     * retries, or shows an error once retries are used up. An unsuccessful task falls through to
     * the error at the end.
     */
    public static final void onForcedTokenComplete(ProfileUpdater profileUpdater, Task task) {
        if (task.isSuccessful()) {
            GetTokenResult getTokenResult = (GetTokenResult) task.getResult();
            String token = getTokenResult == null ? null : getTokenResult.getToken();
            // Logs only whether a token came back, never its value.
            Logger.log("~firebase_force_id_token", token == null ? null : "<redacted>");
            PreferencesStore.setJwtToken(token);
            Boolean isPatronRoleInIdToken = profileUpdater.activity.hasPatronRole();
            if (isPatronRoleInIdToken) {
                profileUpdater.completeSetup();
                return;
            } else if (profileUpdater.tokenRetryCount < 10) {
                // The role may not be in the token yet, so force another refresh.
                profileUpdater.tokenRetryCount++;
                profileUpdater.refreshIdToken();
                return;
            } else {
                profileUpdater.activity.hideProgress();
                profileUpdater.showError("Network communication error.");
                return;
            }
        }
        profileUpdater.activity.hideProgress();
        profileUpdater.showError("Network communication error.");
    }

    public static final void onForcedTokenFailure(ProfileUpdater profileUpdater, Exception exc) {
        profileUpdater.activity.hideProgress();
        profileUpdater.activity.showToast(exc.getMessage());
    }

    /**
     * Clears its completion flag and then fetches the user record. Only a successful reply with a
     * body sets the flag, so any failure here keeps the completion callback from firing.
     */
    public final void syncAccount() {
        this.tokenRefreshed = false;
        AuthInterceptor.Companion.getUsersService().create(UserApi.class).getUser().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                Logger.log("~onFailure", th.getMessage());
                ProfileUpdater.this.activity.hideProgress();
                showError("Network communication error.");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // The body text goes to PreferencesStore.setPushToken, and the session
                            // user id is then set on Crashlytics.
                            PreferencesStore.setPushToken(body.string());
                            FirebaseCrashlytics firebaseInstance = FirebaseCrashlytics.getInstance();
                            String userId = ValterixApplication.userSession.getUserId();
                            // A null session user id throws here, before the flag is set.
                            Objects.requireNonNull(userId);
                            firebaseInstance.setUserId(userId);
                            ProfileUpdater.this.tokenRefreshed = true;
                            notifyIfReady();
                            return;
                        }
                        // A successful response with no body hides progress and shows an error.
                        ProfileUpdater.this.activity.hideProgress();
                        showError("Network communication error.");
                        return;
                    }
                    ProfileUpdater.this.activity.hideProgress();
                    // The status code and error body text, or null when there is no error body,
                    // are turned into the dialog message.
                    int code = response.code();
                    ResponseBody errorBody = response.errorBody();
                    String statusErrorMessage = new ErrorMessageParser().getStatusErrorMessage(code, errorBody == null ? null : errorBody.string());
                    ProfileUpdater.this.showError(statusErrorMessage);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions from reading the body without declaring them.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Clears its completion flag and fetches the ribbons data. Failure and non-success replies
     * still mark the call finished, so this sync never blocks completion.
     */
    public final void syncRewards() {
        this.profileUpdated = false;
        AuthInterceptor.Companion.getUsersService().create(UserApi.class).getProfileInfoRibbons().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                Logger.log("~onFailure", th.getMessage());
                setProfileUpdated(true);
                notifyIfReady();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // The referral code is stored only for a successful reply with a body.
                            PreferencesStore.setReferralCode(body.string());
                        }
                    }
                    setProfileUpdated(true);
                    notifyIfReady();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions from reading the body without declaring them.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Runs the activity's token-based user id update and migration check, pings device
     * registration, and then starts both syncs at once. Completion is reported later by whichever
     * sync finishes second.
     */
    public final void completeSetup() {
        this.activity.updateUserIdFromToken();
        this.activity.fetchMigrationStatus();
        DeviceRegistration.ping();
        syncAccount();
        syncRewards();
    }

    public final void setProfileUpdated(boolean updated) {
        this.profileUpdated = updated;
    }

    /**
     * Does nothing while the activity is finishing or a previous error dialog is still showing, so
     * only the first of several errors is seen. The dialog is built through runOnUiThread,
     * whichever thread calls this.
     */
    public final void showError(final String errorMessage) {
        if (!this.activity.isFinishing()) {
            AlertDialog alertDialog = this.errorDialog;
            boolean isShowing = false;
            if (alertDialog != null) {
                Boolean showing = alertDialog == null ? null : alertDialog.isShowing();
                if (showing) {
                    isShowing = true;
                }
            }
            if (!isShowing) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ProfileUpdater.showErrorDialog(ProfileUpdater.this, errorMessage);
                    }
                });
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is its only way out. Storing it in errorDialog lets
     * showError detect it.
     */
    public static final void showErrorDialog(final ProfileUpdater profileUpdater, String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(profileUpdater.activity);
        builder.setTitle("Please try again");
        builder.setMessage(errorMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ProfileUpdater.onErrorDialogConfirmed(profileUpdater, dialogInterface, which);
            }
        });
        profileUpdater.errorDialog = builder.show();
    }

    /**
     * Confirming any error dialog closes the activity.
     */
    public static final void onErrorDialogConfirmed(ProfileUpdater profileUpdater, DialogInterface dialogInterface, int which) {
        profileUpdater.activity.finish();
    }
}
