/*
 * Validates a password change and carries it out through Firebase Authentication in two
 * asynchronous steps. submitPasswordChange checks the three fields with PasswordValidator and
 * checks the network, then re-authenticates the signed-in user with the session email and current
 * password. onReAuthComplete updates the password only after that succeeds, and
 * onPasswordUpdateComplete reports the final result. Each outcome is logged both with
 * ValterixApplication.logEvent and with ApiClient, and failures carry the task's exception
 * message. updateSaveButtonState reuses the same validation to drive the view's save button.
 */
package app.security.password.change;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.ValterixApplication;

import app.cards.OrderListView;
import app.core.NetworkUtil;
import app.net.api.ApiClient;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.EmailAuthProvider;

import java.util.Objects;

import org.json.JSONObject;

public class PasswordChangePresenter {

    public ChangePasswordView view;
    public PasswordValidator validator;

    public PasswordChangePresenter(ChangePasswordView view, PasswordValidator validator) {
        this.view = view;
        this.validator = validator;
    }

    /**
     * The event attribute object created here is passed on to onPasswordUpdateComplete, so a
     * failure at either step is recorded in it under ErrorMessage.
     */
    private void onReAuthComplete(FirebaseUser firebaseUser, String newPassword, Task<?> task) {

        JSONObject eventAttr = new JSONObject();

        if (task.isSuccessful()) {
            ValterixApplication.logEvent("Change Password",
                    "ReAuthentication_Success", "");

            ApiClient.trackEvent("Change Password",
                    "ReAuthentication_Success", null);

            // User re-authenticated.
            Task<Void> passwordUpdate = firebaseUser.updatePassword(newPassword);
            passwordUpdate.addOnCompleteListener(task2 -> onPasswordUpdateComplete(eventAttr, task2));
        } else {

            // JSONObject.put declares a checked JSONException, which is caught and printed so that
            // the logging and view update below still run.
            try {
                eventAttr.put("ErrorMessage", Objects.requireNonNull(task.getException()).getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }


            ApiClient.trackAppEvent("Change Password",
                    "ReAuthentication_Failed", eventAttr, null);

            ValterixApplication.logEvent("Change Password",
                    "ReAuthentication_Failed", Objects.requireNonNull(task.getException()).getMessage());


            view.refreshList();
            ((OrderListView) view).showSubtitle(Objects.requireNonNull(task.getException()).getMessage());
        }
    }

    /**
     * Calls refreshList on the view first, for both success and failure.
     */
    private void onPasswordUpdateComplete(JSONObject eventAttr, Task<?> task2) {
        view.refreshList();

        if (task2.isSuccessful()) {

            ApiClient.trackEvent("Change Password",
                    "Change_Password_Success", null);

            ValterixApplication.logEvent("Change Password",
                    "Change_Password_Success", "");

            view.showPair("", "Password updated successfully.");
            // User password updated.
            view.hasLocationPermission();

        } else {

            try {
                eventAttr.put("ErrorMessage", Objects.requireNonNull(task2.getException()).getMessage());

            } catch (Exception e) {
                e.printStackTrace();
            }


            ApiClient.trackAppEvent("Change Password",
                    "Change_Password_Failed", eventAttr, null);

            ValterixApplication.logEvent("Change Password",
                    "Change_Password_Failed", Objects.requireNonNull(task2.getException()).getMessage());


            ((OrderListView) view).showSubtitle(Objects.requireNonNull(task2.getException()).getMessage());
        }
    }

    /**
     * Nothing reaches Firebase unless the validator returns OK (compared ignoring case) and a
     * network is available; otherwise the validator's message or a connection message goes to
     * showSubtitle.
     */
    public void submitPasswordChange() {
        String currentPassword = view.getCurrentPassword();
        String newPassword = view.getNewPassword();
        String confirmPassword = view.getRepeatPassword();

        String result = validator.validate(currentPassword, newPassword, confirmPassword);
        if (result.equalsIgnoreCase("OK")) {
            if (NetworkUtil.isNetworkAvailable()) {

                String currentUserName = ValterixApplication.userSession.getEmail();
                // Objects.requireNonNull throws if the session has no email, before any Firebase
                // call is made.
                AuthCredential credential = EmailAuthProvider.getCredential(Objects.requireNonNull(currentUserName), currentPassword);

                // Re-authenticate with the current password before changing it
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

                // With no signed-in Firebase user, the method returns without any message to the
                // view.
                if (firebaseUser != null) {
                    view.hideLoading();
                    firebaseUser.reauthenticate(credential)
                            .addOnCompleteListener(task -> onReAuthComplete(firebaseUser, newPassword, task));
                }
            } else {
                view.showSubtitle("Please check your connection and try again.");
            }
        } else {
            view.showSubtitle(result);
        }
    }

    /**
     * Runs the full validation on each text edit, and any result other than OK disables save; for
     * example, once the current and new passwords pass their checks, a repeat that differs gives
     * the mismatch message and keeps save disabled.
     */
    public void updateSaveButtonState() {
        String current = view.getCurrentPassword();
        String newPass = view.getNewPassword();
        String repeatPass = view.getRepeatPassword();

        String result = validator.validate(current, newPass, repeatPass);
        if (result.equalsIgnoreCase("OK")) {
            view.setSaveEnabled(true);
        } else {
            view.setSaveEnabled(false);
        }
    }
}
