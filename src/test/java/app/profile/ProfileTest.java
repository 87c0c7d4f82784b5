/*
 * Exercises the profile screen and the screens it opens, always entering through openProfile,
 * which signs in, launches the app and opens the profile from the toolbar. Navigation happens by
 * clicking views by id in the current fragment (open) and reading the fragment that is current
 * afterwards; back presses return to the profile. Results are checked against the backend: the
 * passcode through an HTTP endpoint, the user record read by reflection, and the password through
 * Firebase reauthentication. Covered are passcode create, change and disable; saved app settings;
 * validation of edited details and birthday; password change; and verification of a mobile number
 * by a six-digit code.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.profile.edit.EditDetailsFragment;
import app.security.password.SecuritySettingsFragment;
import app.settings.AppSettingsFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 14: the profile screen and the screens it opens. */
public class ProfileTest extends AppTest {

    /**
     * Set by openProfile; the helpers below read the current fragment from it.
     */
    private MainScreenActivity main;

    private ProfileFragment openProfile() throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        main = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        settle();
        // performIdentifierAction returns true only when the menu item was found and handled.
        assertTrue(main.toolbar.getMenu().performIdentifierAction(R.id.item_profile, 0));
        settle();
        return (ProfileFragment) main.currentFragment();
    }

    /**
     * Returns whatever fragment is current after the click, which is still the same one when the
     * click does not navigate, such as a save with invalid input.
     */
    private Fragment open(int row) throws Exception {
        main.currentFragment().getView().findViewById(row).performClick();
        settle();
        return main.currentFragment();
    }

    @Test
    public void profileShowsUserAndRowsOpenScreens() throws Exception {
        ProfileFragment profile = openProfile();
        assertEquals("ann@example.com", profile.userNameText.getText().toString());
        assertEquals("Security settings", ((android.widget.TextView) profile.securitySection.findViewById(R.id.txtItemTitle)).getText().toString());
        assertTrue(open(R.id.editDetailsSection) instanceof EditDetailsFragment);
        main.onBackPressed();
        settle();
        assertTrue(open(R.id.viewSecuritySettingScreen) instanceof SecuritySettingsFragment);
        main.onBackPressed();
        settle();
        assertTrue(open(R.id.appSettingsSection) instanceof AppSettingsFragment);
        main.onBackPressed();
        settle();
        // Robolectric's package manager resolves nothing by default, so a dial activity is
        // registered for the support number's dial intent before the support row is tapped.
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        org.robolectric.Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:+61200000000")), dialer);
        open(R.id.contactSupportSection);
        // getNextStartedActivity gives back the intent that the support row started.
        assertEquals(android.content.Intent.ACTION_DIAL, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getAction());
        open(R.id.rlLogoutPanel);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the logout is confirmed, the next activity is the login/sign-up screen.
        Activity login = next(main);
        assertTrue(login instanceof LoginSignUpActivityN);
    }

    /**
     * Sets the whole entry in one step and settles, so that each call is a single passcode entry.
     */
    private void type(int field, String text) throws Exception {
        ((android.widget.EditText) main.currentFragment().getView().findViewById(field)).setText(text);
        settle();
    }

    /**
     * Reads the passcode from the backend's local endpoint; a JSON null comes back as Java null,
     * which is how a disabled passcode shows.
     */
    private String storedPasscode() throws Exception {
        String id = backend.userIdForFirebaseUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
        try (java.io.InputStream in = new java.net.URL(backend.url() + "/_local/passcode/" + id).openStream()) {
            org.json.JSONObject reply = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
            return reply.isNull("Passcode") ? null : reply.getString("Passcode");
        }
    }

    @Test
    public void passcodeIsCreatedChangedAndDisabled() throws Exception {
        openProfile();
        open(R.id.viewSecuritySettingScreen);
        open(R.id.rlCreatePassCodePanel);
        type(R.id.edPassCode, "1234");
        // A second entry that differs from the first gives the "doesn't match" alert; its positive
        // button dismisses it before the passcode is entered again.
        type(R.id.edPassCode, "9999");
        assertEquals("Passcode doesn't match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        type(R.id.edPassCode, "1234");
        type(R.id.edPassCode, "1234");
        assertTrue(main.currentFragment() instanceof SecuritySettingsFragment);
        assertEquals("1234", storedPasscode());
        // Changing takes three entries: the current passcode, then the new one twice.
        open(R.id.rlChangePassCodePanel);
        type(R.id.edPassCode, "1234");
        type(R.id.edPassCode, "5678");
        type(R.id.edPassCode, "5678");
        assertTrue(main.currentFragment() instanceof SecuritySettingsFragment);
        assertEquals("5678", storedPasscode());
        open(R.id.rlDisablePassCodePanel);
        type(R.id.edPassCode, "5678");
        // Disabling asks for the current passcode, then a yes in the dialog's own layout;
        // afterwards the create row is visible again.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtYes).performClick();
        settle();
        assertEquals(null, storedPasscode());
        assertEquals(View.VISIBLE, main.currentFragment().getView().findViewById(R.id.rlCreatePassCodePanel).getVisibility());
    }

    /** The backend's copy of the user (its JSONObject comes from another class loader, so it is read as text). */
    private org.json.JSONObject storedUser(String id) throws Exception {
        // Looks up the public method "user" taking one String, calls it, and turns the result into
        // text for parsing here.
        return new org.json.JSONObject(backend.getClass().getMethod("user", String.class).invoke(backend, id).toString());
    }

    private android.widget.Switch toggle(int row) {
        return main.currentFragment().getView().findViewById(row).findViewById(R.id.icSwitch);
    }

    @Test
    public void appSettingsTogglesAreSavedAndReadBack() throws Exception {
        openProfile();
        open(R.id.appSettingsSection);
        // The starting states are recorded so the test holds whichever way the switches begin.
        boolean quickdraw = toggle(R.id.quickdrawRow).isChecked();
        boolean brightness = toggle(R.id.autoBrightnessRow).isChecked();
        toggle(R.id.quickdrawRow).performClick();
        toggle(R.id.autoBrightnessRow).performClick();
        // Leaving and reopening the screen makes it show the saved values rather than the clicked
        // widgets.
        main.onBackPressed();
        settle();
        open(R.id.appSettingsSection);
        assertEquals(!quickdraw, toggle(R.id.quickdrawRow).isChecked());
        assertEquals(!brightness, toggle(R.id.autoBrightnessRow).isChecked());
        main.startSync();
        settle();
        assertTrue(((android.widget.TextView) main.currentFragment().getView().findViewById(R.id.tvText3)).getText().length() > 0);
    }

    @Test
    public void editDetailsSavesFieldsAndRejectsBadInput() throws Exception {
        openProfile();
        open(R.id.editDetailsSection);
        EditDetailsFragment edit = (EditDetailsFragment) main.currentFragment();
        edit.emailInput.setText("not-an-email");
        edit.homePostcodeInput.setText("12");
        // Invalid input leaves the screen in place with an error on each bad field: an email
        // without "@" and a two-digit postcode.
        open(R.id.btnSave);
        assertTrue(edit.emailInput.getError() != null);
        assertTrue(edit.homePostcodeInput.getError() != null);
        edit.firstNameInput.setText("Anna");
        edit.emailInput.setText("anna@example.com");
        edit.homePostcodeInput.setText("3000");
        edit.workPostcodeInput.setText("2000");
        // Once the values are valid, saving updates the backend record: the first name, the email,
        // and both postcodes inside Addresses.
        open(R.id.btnSave);
        settle();
        String id = backend.userIdForFirebaseUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
        org.json.JSONObject user = storedUser(id);
        assertEquals("Anna", user.getString("FirstName"));
        assertEquals("anna@example.com", user.getString("Email"));
        assertTrue(user.getJSONArray("Addresses").toString().contains("3000"));
        assertTrue(user.getJSONArray("Addresses").toString().contains("2000"));
        open(R.id.tvSetBirthday);
        app.birthday.BirthdayFragment birthday = (app.birthday.BirthdayFragment) main.currentFragment();
        // The first date is rejected, shown by the subtitle becoming visible while the birthday
        // screen stays.
        birthday.binding.inputField.setText("01012020");
        birthday.binding.detailText.performClick();
        settle();
        assertEquals(View.VISIBLE, birthday.binding.subtitleText.getVisibility());
        birthday.binding.inputField.setText("");
        // Eight digits whose last four are the year; after acceptance the screen returns to Edit
        // details and the stored DateOfBirth holds 1990.
        birthday.binding.inputField.setText("07031990");
        birthday.binding.detailText.performClick();
        settle();
        assertTrue(main.currentFragment() instanceof EditDetailsFragment);
        assertTrue(storedUser(id).getString("DateOfBirth").contains("1990"));
    }

    /**
     * Each password row is a layout holding its own etInput, so the field is found inside the
     * given row.
     */
    private android.widget.EditText passwordField(int layout) {
        return main.currentFragment().getView().findViewById(layout).findViewById(R.id.etInput);
    }

    @Test
    public void changePasswordChecksConfirmAndUpdatesSignIn() throws Exception {
        openProfile();
        open(R.id.viewSecuritySettingScreen);
        open(R.id.rlChangePasswordPanel);
        passwordField(R.id.layoutCurrentPassword).setText("password");
        passwordField(R.id.layoutNewPassword).setText("secret99");
        passwordField(R.id.layoutRepeatPassword).setText("secret98");
        // IME_ACTION_GO submits from the keyboard; different new and repeat passwords give the
        // mismatch alert.
        passwordField(R.id.layoutRepeatPassword).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle();
        assertEquals("New and Confirm Password do not Match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        passwordField(R.id.layoutRepeatPassword).setText("secret99");
        open(R.id.btnSave);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The change is shown through Firebase: the new password reauthenticates and the old one
        // no longer does.
        assertTrue(user.reauthenticate(com.google.firebase.auth.EmailAuthProvider.getCredential("ann@example.com", "secret99")).isSuccessful());
        assertTrue(!user.reauthenticate(com.google.firebase.auth.EmailAuthProvider.getCredential("ann@example.com", "password")).isSuccessful());
        assertTrue(main.currentFragment() instanceof SecuritySettingsFragment);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private android.widget.EditText firstEditText(View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void mobileNumberIsVerifiedWithSixDigitCode() throws Exception {
        openProfile();
        open(R.id.editDetailsSection);
        open(R.id.mobileClickableView);
        android.widget.EditText number = firstEditText(main.currentFragment().getView());
        // Too short a number keeps the entry screen open with no progress indicator.
        number.setText("98");
        number.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle();
        assertTrue(main.currentFragment() instanceof app.phone.entry.PhoneEntryFragment && !progressShowing());
        number.setText("412345678");
        number.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle();
        assertTrue(main.currentFragment() instanceof app.signup.verify.MobileVerificationFragment);
        // The backend keys the code message by the full number, with "+1" added to the nine digits
        // entered: "412345678" becomes "+1412345678".
        String message = backend.otpMessage("+1412345678");
        // Keeps only the first run of six digits; for example, "Your code is 123456." becomes
        // "123456".
        String code = message.replaceAll("\\D*(\\d{6}).*", "$1");
        android.widget.EditText codeInput = ((app.signup.verify.MobileVerificationFragment) main.currentFragment()).binding.mobileNumberInput;
        // Four of the six digits leave the verification screen in place with no progress
        // indicator.
        codeInput.setText(code.substring(0, 4));
        codeInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle();
        assertTrue(main.currentFragment() instanceof app.signup.verify.MobileVerificationFragment && !progressShowing());
        codeInput.setText(code);
        codeInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle();
        EditDetailsFragment edit = (EditDetailsFragment) main.currentFragment();
        // Once verification succeeds, Edit details shows the number with its "+1" prefix.
        assertEquals("+1412345678", edit.mobileInput.getText().toString());
    }
}
