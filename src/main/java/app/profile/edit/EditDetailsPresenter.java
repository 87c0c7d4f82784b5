/*
 * Keeps the edit-details form and the signed-in user's session profile in step.
 * populateFromSession copies session values into the view, hasUnsavedChanges compares the view
 * back against them, and saveChanges validates the form before saving. saveProfile builds
 * UserProfile requests and hands them to the BalanceUpdater. When the email changed and the
 * account has a password sign-in provider, Firebase must accept the new email first, and only its
 * success callback calls saveProfile. reauthenticateWithPassword leads into that same email path
 * after a re-login.
 */
package app.profile.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.valterix.valterix.ValterixApplication;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import common.Logger;
import app.core.NetworkUtil;
import account.profile.AddressDetails;
import account.profile.SavedAddress;
import account.profile.UserProfile;
import app.net.api.ApiClient;
import app.parse.DateFormatter;
import app.giftcard.model.BranchInfo;
import app.db.DatabaseDao;
import app.util.StringConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Presenter for the edit-details screen. It fills the view from ValterixApplication.userSession,
 * validates input and sends only the fields that differ from the session. Every method that reads
 * userSession assumes it is non-null, except populateFromSession and sendPasswordReset.
 */
public class EditDetailsPresenter {

    public final EditDetailsView view;
    /**
     * Receives the profile requests built by saveProfile; it is constructed around the same view
     * the presenter drives.
     */
    public final BalanceUpdater saver;
    public final DateFormatter dateFormatter;
    public final InputValidator validator;

    /**
     * Only the view and validator are supplied; the DateFormatter and BalanceUpdater are created
     * here.
     */
    public EditDetailsPresenter(EditDetailsView view, InputValidator validator) {
        this.view = view;
        this.validator = validator;
        dateFormatter = new DateFormatter();
        saver = new BalanceUpdater(view);
    }

    // ==== DATE FIELD ====
    public void updateDateFields() {
        String text = view.getBirthDate();
        int day = 0, month = 0, year = 0;

        // An empty birth date passes 0 for day, month and year instead of being parsed.
        if (text.length() > 0) {
            day = dateFormatter.getDayOfMonth(text);
            month = dateFormatter.getMonthOfYear(text);
            year = dateFormatter.getYearOfDate(text);
        }
        view.setBirthDate(day, month, year);
    }

    /**
     * Returns true when any form field differs from the session profile. A null session value is
     * compared as empty text, so a blank field over a null value counts as unchanged.
     */
    public boolean hasUnsavedChanges() {
        String firstName = view.getFirstName(), middleName = view.getMiddleName(),
                lastName = view.getLastName(), postcode = view.getPostcode(), altPostcode = view.getAltPostcode(),
                twitter = view.getTwitterName(), instagram = view.getInstagramName(),
                email = view.getEmail();

        // stays true only while every field still matches the saved profile
        boolean isChanged;

        isChanged = ValterixApplication.userSession.getFirstName() == null ?
                validator.isSameText(firstName, "") : validator.isSameText(firstName, ValterixApplication.userSession.getFirstName());
        isChanged &= ValterixApplication.userSession.getEmail() == null ?
                validator.isSameText(email, "") : validator.isSameText(email, ValterixApplication.userSession.getEmail());
        isChanged &= ValterixApplication.userSession.getSurName() == null ?
                validator.isSameText(middleName, "") : validator.isSameText(middleName, ValterixApplication.userSession.getSurName());
        // Unlike the other fields, this one is compared against the session's gender value without
        // regard to case.
        isChanged &= ValterixApplication.userSession.getGender() == null ?
                validator.isSameText(lastName, "") : validator.isSameValue(lastName, ValterixApplication.userSession.getGender(), false);

        // With no saved addresses, both postcode fields must be empty to count as unchanged.
        if (ValterixApplication.userSession.getAddresses() == null) {
            isChanged &= postcode.length() == 0 && altPostcode.length() == 0;
        } else {
            // findEntryValue gives "" when no entry of that type exists, so an empty field still
            // matches.
            isChanged &= validator.isSameText(postcode, findEntryValue(StringConstants.homeLabel));
            isChanged &= validator.isSameText(altPostcode, findEntryValue(StringConstants.officeLabel));
        }

        // With no saved handles, both handle fields must be empty to count as unchanged.
        if (ValterixApplication.userSession.getSocialHandles() == null) {
            isChanged &= twitter.length() == 0 && instagram.length() == 0;
        } else {
            SocialHandles handles = ValterixApplication.userSession.getSocialHandles();
            isChanged &= handles.getTwitterName() == null
                    ? validator.isSameText(twitter, "")
                    : validator.isSameText(twitter, handles.getTwitterName());

            isChanged &= handles.getInstagramName() == null
                    ? validator.isSameText(instagram, "")
                    : validator.isSameText(instagram, handles.getInstagramName());
        }

        // Negated because the accumulated flag is true only while all fields match.
        return !isChanged;
    }

    /**
     * Shows the count of stored QR entries, or hides the counter when there are none.
     */
    public void updateItemCount() {
        ArrayList<BranchInfo> itemCount = DatabaseDao.getAllQrData();
        if (itemCount.size() > 0)
            view.showItemCount(itemCount.size());
        else
            view.hideItemCount();
    }

    // ** VALIDATION & INPUT HANDLING **
    public String capitalize(String input) {
        return validator.capitalizeText(input);
    }

    /**
     * Fields whose session value is null keep whatever the view already shows, and nothing happens
     * at all without a session.
     */
    public void populateFromSession() {
        if (ValterixApplication.userSession != null) {
            String firstName, surname, gender, mobNumb, dob, twitterName, instagramName;

            if (ValterixApplication.userSession.getEmail() != null) {
                view.setEmail(ValterixApplication.userSession.getEmail());
            }

            if (ValterixApplication.userSession.getFirstName() != null) {
                firstName = ValterixApplication.userSession.getFirstName();
                view.setFirstName(firstName);
            }

            if (ValterixApplication.userSession.getSurName() != null) {
                surname = ValterixApplication.userSession.getSurName();
                view.setMiddleName(surname);
            }

            if (ValterixApplication.userSession.getMobile() != null) {
                mobNumb = ValterixApplication.userSession.getMobile();
                view.setPhoneNumber(mobNumb);
            }

            if (ValterixApplication.userSession.getGender() != null) {
                gender = ValterixApplication.userSession.getGender();
                view.setLastName(gender);
            }

            // A blank date or the literal text "null" is skipped, so the formatter only ever sees
            // a stored value.
            if (ValterixApplication.userSession.getDateOfBirth() != null && ValterixApplication.userSession.getDateOfBirth().trim().length() != 0
                    && !ValterixApplication.userSession.getDateOfBirth().equalsIgnoreCase("null")) {
                dob = ValterixApplication.userSession.getDateOfBirth();
                dob = dateFormatter.dateTimeToDisplayShort(dob);
                view.setBirthDateText(dob);
            }

            if (ValterixApplication.userSession.getSocialHandles() != null) {
                SocialHandles handler = ValterixApplication.userSession.getSocialHandles();
                if (handler.getInstagramName() != null) {
                    instagramName = handler.getInstagramName();
                    view.setInstagramName(instagramName);
                }


                if (handler.getTwitterName() != null) {
                    twitterName = handler.getTwitterName();
                    view.setTwitterName(twitterName);
                }
            }

            // When several entries share a type, each one overwrites the field, so the last
            // matching entry's postcode is the one shown.
            if (ValterixApplication.userSession.getAddresses() != null) {
                if (ValterixApplication.userSession.getAddresses().size() > 0) {
                    ArrayList<SavedAddress> list = ValterixApplication.userSession.getAddresses();
                    for (int i = 0; i < list.size(); i++) {
                        SavedAddress entity = list.get(i);
                        String postCode;
                        if (entity.getAddress() != null && entity.getAddress().getAddressType() != null
                                && entity.getAddress().getAddressType().equalsIgnoreCase(StringConstants.homeLabel)) {
                            AddressDetails addr = entity.getAddress();
                            if (addr != null && addr.getPostCode() != null) {
                                postCode = addr.getPostCode();
                                view.setPostcode(postCode);
                            }
                        } else if (entity.getAddress() != null && entity.getAddress().getAddressType() != null
                                && entity.getAddress().getAddressType().equalsIgnoreCase(StringConstants.officeLabel)) {
                            AddressDetails addr = entity.getAddress();
                            if (addr != null && addr.getPostCode() != null) {
                                postCode = addr.getPostCode();
                                view.setAltPostcode(postCode);
                            }
                        }
                    }
                }
            }

            // Passes the session's badge value to updateAppBadge once the form has been filled.
            if (ValterixApplication.userSession != null && ValterixApplication.userSession.getBadge() != null) {
                ValterixApplication.updateAppBadge(ValterixApplication.appContext, ValterixApplication.userSession.getBadge());
            }
        }
    }

    /**
     * Returns the postcode of the last saved address whose type matches addressType
     * case-insensitively and whose postcode is non-null, or "" when none does. For example, home
     * "AB1" followed by home "CD2" gives "CD2". userSession must be non-null.
     */
    public final String findEntryValue(String addressType) {
        ArrayList<SavedAddress> list = ValterixApplication.userSession.getAddresses();
        String pin = "";

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SavedAddress entity = list.get(i);
                String pinOut;
                if (entity.getAddress() != null && entity.getAddress().getAddressType() != null && entity.getAddress().getAddressType().equalsIgnoreCase(addressType)) {
                    AddressDetails addr = entity.getAddress();
                    if (addr != null && addr.getPostCode() != null) {
                        pinOut = addr.getPostCode();
                        pin = pinOut;
                    }
                }
            }
        }
        return pin;
    }

    /**
     * A null newValue is treated as "", and the comparison ignores case. saveProfile passes the
     * session value first and the form value second: session "Anna" with form "anna" is not a
     * change, while session null with form "x" is.
     */
    public boolean isChanged(String newValue, String oldValue) {
        String nonNullNew = newValue == null ? "" : newValue;
        return !nonNullNew.equalsIgnoreCase(oldValue);
    }

    /**
     * Expects text such as "7 / 3 / 1990", which gives day 7, month 3 and year 1990. A non-numeric
     * part throws NumberFormatException, and fewer than three parts throw
     * ArrayIndexOutOfBoundsException. Choosing a date therefore saves straight away through
     * saveChanges.
     */
    public void setDateFromString(String s) {
        String[] parts = s.split(" / ");
        int day = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int year = Integer.parseInt(parts[2]);

        String dateDisplay = dateFormatter.formatDateParts(day, month, year);
        view.setBirthDateText(dateDisplay);
        saveChanges();
    }

    public void syncFromView() {
        // Writes the view's current gender selection back into the view.
        view.setSelectedGender(view.getSelectedGender());
    }

    public void showUnsavedDialog() {
        String title = validator.unsavedChangesTitle();
        String message = validator.unsavedChangesMessage();

        // YES leaves the screen through goBack; NO only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("YES", (d, id) -> goBack(d, id))
                .setNegativeButton("NO", (d, id) -> d.dismiss())
                .create();

        view.showDialog(dialog);
    }

    private void goBack(DialogInterface dialog, int which) {
        view.goBack();
    }

    /**
     * Sends up to two requests. The profile update is always submitted, even when no field
     * changed. The address update follows only when a postcode changed or a new address was added.
     */
    public final void saveProfile() {
        UserProfile entity = new UserProfile();
        String dob, firstName, surname, gender;

        // Each field compares the session value with the form value through isChanged, so edits
        // that change only letter case are not sent.
        if (isChanged(ValterixApplication.userSession.getFirstName(), view.getFirstName())) {
            firstName = view.getFirstName();
            entity.setFirstName(firstName);
        }

        if (isChanged(ValterixApplication.userSession.getSurName(), view.getMiddleName())) {
            surname = view.getMiddleName();
            entity.setSurName(surname);
        }

        if (isChanged(ValterixApplication.userSession.getGender(), view.getLastName())) {
            gender = view.getLastName();
            entity.setGender(gender);
        }

        if (isChanged(ValterixApplication.userSession.getEmail(), view.getEmail())) {
            entity.setEmail(view.getEmail());
        }

        // The stored date is compared in the short display form shown in the view.
        dob = ValterixApplication.userSession.getDateOfBirth();
        if (dob != null && dob.trim().length() != 0 && !dob.equalsIgnoreCase("null")) {
            dob = dateFormatter.dateTimeToDisplayShort(dob);
        }
        // The new date is converted from the form's text with dateTimeToDisplay before it is
        // stored in the request.
        if (isChanged(dob, view.getBirthDate())) {
            dob = view.getBirthDate();
            dob = dateFormatter.dateTimeToDisplay(dob);
            entity.setDateOfBirth(dob);
        }

        // When the session has no handles, an empty object stands in, so both comparisons treat
        // the old values as null.
        SocialHandles socialHandles;
        if (ValterixApplication.userSession.getSocialHandles() != null) {
            socialHandles = ValterixApplication.userSession.getSocialHandles();
        } else {
            socialHandles = new SocialHandles();
        }

        boolean socialChanged = false;
        // A separate object carries only the handles that changed; unchanged handles stay null in
        // the request.
        SocialHandles handler = new SocialHandles();
        String instagramName, twitterName;

        if (isChanged(socialHandles.getInstagramName(), view.getInstagramName())) {
            instagramName = view.getInstagramName();
            handler.setInstagramName(instagramName);
            socialChanged = true;
        }

        if (isChanged(socialHandles.getTwitterName(), view.getTwitterName())) {
            twitterName = view.getTwitterName();
            handler.setTwitterName(twitterName);
            socialChanged = true;
        }

        if (socialChanged) entity.setSocialHandles(handler);

        // Both requests carry the sign-in provider labels of the current Firebase user.
        entity.setExistingSignInProviders(view.extractLabels(FirebaseAuth.getInstance().getCurrentUser()));
        saver.submitUserUpdate(entity);

        ArrayList<SavedAddress> entries = new ArrayList<>();
        boolean entryChanged = false;
        String postcode;

        // Without saved addresses, entries stays a new empty list.
        if (ValterixApplication.userSession.getAddresses() != null) {
            if (ValterixApplication.userSession.getAddresses().size() > 0) {
                entries = ValterixApplication.userSession.getAddresses();
            }
        }

        boolean homeFound = false, officeFound = false;
        postcode = view.getPostcode();

        // Each saved entry must have a non-null address and address type, or this loop throws
        // NullPointerException. Clearing the field for an existing home entry counts as a change
        // and sets that entry's postcode to "".
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getAddress().getAddressType().equalsIgnoreCase(StringConstants.homeLabel)) {
                if (isChanged(entries.get(i).getAddress().getPostCode(), postcode)) {
                    entries.get(i).getAddress().setPostCode(postcode);
                    entryChanged = true;
                }
                homeFound = true;
            }
        }

        // A new home entry is added only when none exists and the field is non-empty.
        if (!homeFound & postcode.length() > 0) {
            addEntry(postcode, StringConstants.homeLabel, entries);
            entryChanged = true;
        }

        postcode = view.getAltPostcode();

        for (int i = 0; i < entries.size(); i++) {

            if (entries.get(i).getAddress().getAddressType().equalsIgnoreCase(StringConstants.officeLabel)) {
                if (isChanged(entries.get(i).getAddress().getPostCode(), postcode)) {
                    entries.get(i).getAddress().setPostCode(postcode);
                    entryChanged = true;
                }
                officeFound = true;
            }
        }

        if (!officeFound && postcode.length() > 0) {
            addEntry(postcode, StringConstants.officeLabel, entries);
            entryChanged = true;
        }

        // The whole address list is sent, including entries that did not change.
        if (entryChanged) {
            UserProfile updater = new UserProfile();
            updater.setAddresses(entries);
            updater.setExistingSignInProviders(view.extractLabels(FirebaseAuth.getInstance().getCurrentUser()));
            saver.submitTransfer(updater);
        }
    }

    /**
     * Appends a new address whose label and address type are both set to label.
     */
    public final void addEntry(String postcode, String label, ArrayList<SavedAddress> entries) {
        AddressDetails addr = new AddressDetails();
        addr.setPostCode(postcode);
        addr.setAddressType(label);

        SavedAddress newAddr = new SavedAddress();
        newAddr.setAddressLabel(label);
        newAddr.setAddress(addr);
        entries.add(newAddr);
    }

    public void reauthenticateWithPassword(String password) {
        // An empty password only shows a message. The session email must be non-null or
        // requireNonNull throws. Nothing happens when getCurrentUser() returns null.
        if (password.length() > 0) {
            AuthCredential credential = EmailAuthProvider.getCredential(Objects.requireNonNull(ValterixApplication.userSession.getEmail()), password);
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            if (user != null) {
                view.hideLoading();

                // On success, the callback continues with updateEmail using the form's email, and
                // that path ends in saveProfile.
                user.reauthenticate(credential).addOnCompleteListener(this::onReauthComplete);
            }
        } else {
            view.showSubtitle("Please enter valid password.");
        }
    }

    /**
     * Calls hideProgress, then either continues the email update or tracks, logs and shows the
     * failure message.
     */
    private void onReauthComplete(Task<Void> reAuthTask) {
        view.hideProgress();
        if (reAuthTask.isSuccessful()) {
            ApiClient.trackEvent("Edit Details", "ReAuthentication_Success", null);
            ValterixApplication.logEvent("Edit Details", "ReAuthentication_Success", "");
            updateEmail(view.getEmail());
        } else {
            JSONObject jsonParams = new JSONObject();
            // JSONObject.put declares JSONException, hence the catch; the event is still tracked
            // if the put fails.
            try {
                jsonParams.put("ErrorMessage", reAuthTask.getException().getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ApiClient.trackAppEvent("Edit Details", "ReAuthentication_Failed", jsonParams, null);
            ValterixApplication.logEvent("Edit Details", "ReAuthentication_Failed", reAuthTask.getException().getMessage());
            view.refreshList();
            view.showSubtitle(reAuthTask.getException().getMessage());
        }
    }

    /**
     * Validates the postcode, then the alternate postcode, then the email. The second argument to
     * each error call is true once an earlier field has already failed. Progress is shown before
     * the network check.
     */
    public void saveChanges() {
        view.showProgress();
        if (NetworkUtil.isNetworkAvailable()) {
            String altPostcode = view.getAltPostcode();
            String postcode = view.getPostcode();
            String email = view.getEmail();
            boolean hasError = false;
            String errorMessage = validator.validateEmail(email);
            String altError = validator.validatePostcodeInput(altPostcode);
            String errorMessage1 = validator.validatePostcode(postcode);

            if (!errorMessage1.equalsIgnoreCase("")) {
                view.showPostcodeError(errorMessage1, false);
                hasError = true;
            }

            if (!altError.equalsIgnoreCase("")) {
                view.showAltPostcodeError(altError, hasError);
                hasError = true;
            }

            if (!errorMessage.equalsIgnoreCase("")) {
                view.showEmailError(errorMessage, hasError);
                hasError = true;
            }

            if (!hasError) {
                view.showTitle("Please wait..");

                // A changed email on an account with a password provider is first updated in
                // Firebase; every other case saves the profile at once.
                if (isChanged(ValterixApplication.userSession.getEmail(), view.getEmail()) && hasPasswordProvider()) {
                    updateEmail(view.getEmail());
                } else {
                    saveProfile();
                }
                // This event is logged whichever save path was taken.
                ValterixApplication.logEvent("Api Call", "Save_Button_Pressed", "Updating Profile");
            }
        } else {
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    /**
     * Needs a session with an email. If there is no current Firebase user, nothing is sent and no
     * message is shown.
     */
    public void sendPasswordReset() {
        if (ValterixApplication.userSession != null && ValterixApplication.userSession.getEmail() != null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            if (user != null) {
                view.hideLoading();
                FirebaseAuth.getInstance().sendPasswordResetEmail(ValterixApplication.userSession.getEmail())
                        .addOnCompleteListener(this::onPasswordResetComplete);
            }
        } else {
            view.showSubtitle("Email not found");
        }
    }

    /**
     * refreshList runs before either outcome is reported.
     */
    private void onPasswordResetComplete(Task<Void> task) {
        view.refreshList();

        if (task.isSuccessful()) {
            ApiClient.trackEvent("Edit Details", "Send_Password_Reset_Email_Success", null);
            ValterixApplication.logEvent("Edit Details", "Send_Password_Reset_Email_Success", "");
            view.showPair("Check you email", "Password reset instructions have been sent. Please relogin after resetting the password.");
        } else {
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("ErrorMessage", task.getException().getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ApiClient.trackAppEvent("Edit Details", "Send_Password_Reset_Email_Failed", jsonParams, null);
            ValterixApplication.logEvent("Edit Details", "Send_Password_Reset_Email_Failed", task.getException().getMessage());
            view.showSubtitle(task.getException().getMessage());
        }
    }

    /**
     * Logs the requested email before asking Firebase to change it; with no signed-in user it
     * reports a network error instead.
     */
    public final void updateEmail(String email) {
        ValterixApplication.logEvent("Edit Details", "Update_Email", email);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            user.updateEmail(email).addOnCompleteListener(task -> onEmailUpdateComplete(email, task));
        } else {
            view.refreshList();
            view.showSubtitle("Network communication error.");
        }
    }

    private void onEmailUpdateComplete(String email, Task<Void> task) {
        JSONObject jsonParams = new JSONObject();
        if (task.isSuccessful()) {
            ApiClient.trackEvent("Edit Details", "Update_Email_Success", null);
            ValterixApplication.logEvent("Edit Details", "Update_Email_Success", email);
            saveProfile();
        } else {
            view.refreshList();
            try {
                // Rethrowing the task's exception lets the catch clauses choose by type. A
                // recent-login or invalid-user failure calls showRecentLoginRequired; any other
                // failure is tracked, logged and its message shown.
                throw task.getException();
            } catch (FirebaseAuthRecentLoginRequiredException | FirebaseAuthInvalidUserException e) {
                Logger.log("Handled_Exception:-", e.getMessage());
                view.showRecentLoginRequired();
            } catch (Exception e) {
                try {
                    jsonParams.put("ErrorMessage", task.getException().getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                ApiClient.trackAppEvent("Edit Details", "Update_Email_Failed", jsonParams, null);
                ValterixApplication.logEvent("Edit Details", "Update_Email_Failed", e.getMessage());
                Logger.log("UnHandled_Exception:-", e.getMessage());
                Logger.e(e.getMessage());
                view.showSubtitle(task.getException().getMessage());
            }
        }
    }

    /**
     * Returns true when any provider label of the current Firebase user equals passwordKey,
     * ignoring case. saveChanges uses this to decide whether the email must be updated in Firebase
     * first.
     */
    public final boolean hasPasswordProvider() {
        List<String> existingProviders = view.extractLabels(FirebaseAuth.getInstance().getCurrentUser());
        boolean isFound = false;
        for (int i = 0; i < existingProviders.size(); i++) {
            if (existingProviders.get(i).equalsIgnoreCase(StringConstants.passwordKey)) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }
}
