/*
 * Walks the sign-up flow from a signed-out start. The Foyer's link opens the sign-in picker, and
 * the picker's result is delivered back to the sign-in activity by hand because Robolectric does
 * not pass results between activities itself. A new account goes to the onboarding email form and
 * gets a backend user and session, a returning account goes to the main screen, and a cancel
 * leaves the Foyer. Other tests call checkLocationPermission directly to reach the location and
 * card-linking steps: a permanent denial shows a settings prompt, a grant moves on, and the two
 * answers to the card question lead to different screens. The terms links must open a web popup
 * that closes.
 */
package com.valterix.valterix.newsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;
import account.profile.LinkCardConfirmFragment;
import account.profile.WebPopupFragment;
import app.card.merge.LinkCardFragment;
import app.signup.location.LocationFragment;
import app.dalroria.FoyerFragment;
import app.onboarding.OnboardingFragment;
import com.firebase.ui.auth.SignInStandInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.activities.TermsAndConditionActivity;
import com.valterix.valterix.newsignup.firebaseui.FirebaseTermsAndCondition;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: sign-up and onboarding, from the app's start. */
public class SignUpTest extends AppTest {

    /** The signed-out start, then the Foyer's sign-in link: the sign-in picker (FirebaseUI's stand-in). */
    private SignInStandInActivity openPicker(LoginSignUpActivityN login) throws Exception {
        ((FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getBinding().subtitleText.performClick();
        // next returns the picker started by the click, as the type the caller expects.
        return next(login);
    }

    /** The picker's result, back to the request as the app sent it (an action, no component). */
    private void returnResult(LoginSignUpActivityN login, SignInStandInActivity picker) {
        // The result goes to login using the picker's intent with its component removed, so it
        // matches the request the app sent by action. The result code and data are whatever the
        // picker set before finishing.
        shadowOf(login).receiveResult(picker.getIntent().setComponent(null), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void signInPickerButtonsSetUpAccountAndCancelStays() throws Exception {
        // The three arrays run in step: each provider button signs up the account whose email sits
        // at the same index.
        int[] buttons = {R.id.btnEmail, R.id.btnGoogle, R.id.rlFacebookContainer};
        String[] emails = {"password@localhost", "google@localhost", "facebook@localhost"};
        SignInStandInActivity.setAccount(null, null);
        LoginSignUpActivityN login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        for (int i = 0; i < buttons.length; i++) {
            SignInStandInActivity picker = openPicker(login);
            picker.findViewById(buttons[i]).performClick();
            returnResult(login, picker);
            // settle lets sign-in and backend setup triggered by the result finish before the
            // fragment and the session are checked.
            settle();
            // a new account: the onboarding steps (app.onboarding.OnboardingTest) start with the email form
            assertTrue(((OnboardingFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getBinding().include2.firebaseEditText.isShown());
            // The backend must have created a user for the Firebase uid. The app's session must
            // hold that user id and the provider's email.
            String userId = backend.userIdForFirebaseUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
            assertEquals(userId, ValterixApplication.userSession.getUserId());
            assertEquals(emails[i], ValterixApplication.userSession.getEmail());
            // Logging out after each account brings back a new sign-in activity, so login is
            // replaced and the next pass starts from a fresh Foyer.
            ValterixApplication.forceLogout();
            login = next(login);
        }
        SignInStandInActivity picker = openPicker(login); // the email account again, now returning: the main screen
        picker.findViewById(R.id.btnEmail).performClick();
        returnResult(login, picker);
        // A returning account skips onboarding, so the activity started from login is the main
        // screen.
        Activity main = next(login);
        assertTrue(main instanceof MainScreenActivity);
        ValterixApplication.forceLogout();
        login = next(main);
        picker = openPicker(login);
        // Back on the picker is the cancel path. Its result is still delivered, so the app's
        // handling of a cancelled sign-in runs.
        picker.onBackPressed();
        returnResult(login, picker);
        settle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After a cancel, no user is signed in, no activity is started and the Foyer's sign-in
        // link is shown again.
        assertNull(shadowOf(login).getNextStartedActivity());
        FoyerFragment foyer = (FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        assertTrue(foyer.getBinding().subtitleText.isShown());
    }

    @Test
    public void termsAndPrivacyPopupShowsPageAndCloses() throws Exception {
        SignInStandInActivity picker = openPicker(next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
        // The terms text is found by its type among the direct children of the picker's root
        // layout.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        FirebaseTermsAndCondition terms = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof FirebaseTermsAndCondition) terms = (FirebaseTermsAndCondition) layout.getChildAt(i);
        }
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        // Titles and page names are indexed like the spans, so the test relies on the spans coming
        // back with the terms link first and the privacy link second.
        String[] titles = {"Terms & Conditions", "Privacy Policy"};
        String[] pages = {"termsconditions", "privacypolicy"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(terms);
            TermsAndConditionActivity page = next(picker);
            settle();
            WebPopupFragment popup = (WebPopupFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
            assertEquals(titles[i], popup.getBinding().titleText.getText().toString());
            // The last loaded URL only has to contain the page name, so the host and the rest of
            // the path are free.
            assertTrue(shadowOf(popup.getBinding().webView.webView).getLastLoadedUrl().contains(pages[i]));
            assertTrue(popup.getBinding().webView.isShown());
            // The popup's icon closes it, and that finishes the whole terms activity rather than
            // only the fragment.
            popup.getBinding().iconImage.performClick();
            settle();
            assertTrue(page.isFinishing());
        }
    }

    /** The signed-out start's sign-in screen, at the step the onboarding steps end with (OnboardingFragment.moveOn). */
    private LoginSignUpActivityN afterOnboardingSteps() throws Exception {
        LoginSignUpActivityN login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        // Calling checkLocationPermission directly skips the onboarding steps. With no location
        // permission it shows the location step; with the permission already granted it goes on to
        // the card-linking question, as the last test shows.
        login.checkLocationPermission();
        settle();
        return login;
    }

    @Test
    public void locationStepGrantMovesOnAndPermanentDenialShowsSettingsPrompt() throws Exception {
        LoginSignUpActivityN login = afterOnboardingSteps();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof LocationFragment);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        login.findViewById(R.id.imgLocationPlaceHolder).performClick();
        // The tap must request the permission with code 111, and the results below are sent back
        // with that same code.
        assertEquals(111, shadowOf(login).getLastRequestedPermission().requestCode);
        // A denial while the permission stays ungranted counts as permanent. A dialog tells the
        // user to enable Location in Settings, and the location step stays on screen.
        login.onRequestPermissionsResult(111, location, new int[] {PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("Open Settings, then tap Permissions and turn on Location.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof LocationFragment);

        login.findViewById(R.id.imgLocationPlaceHolder).performClick();
        // The permission is granted in the shadow before the result arrives, so any check of the
        // real permission state agrees with the granted result.
        shadowOf(login.getApplication()).grantPermissions(location);
        login.onRequestPermissionsResult(111, location, new int[] {PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof LinkCardConfirmFragment);
    }

    @Test
    public void linkCardQuestionNoOpensMainScreenYesOpensCardLinking() throws Exception {
        // Both permissions are granted before launch, so checkLocationPermission goes straight to
        // the card-linking question.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LoginSignUpActivityN login = afterOnboardingSteps();
        LinkCardConfirmFragment question = (LinkCardConfirmFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        // The message text is the Yes answer: it replaces the question with the card-linking
        // fragment in the same container.
        question.binding.messageText.performClick();
        settle();
        // The fragment list serves as the failure message, so a wrong screen shows what the
        // manager held.
        assertTrue(String.valueOf(login.getSupportFragmentManager().getFragments()), login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof LinkCardFragment);

        // A second fresh launch is needed because the first question has already been replaced.
        login = afterOnboardingSteps();
        question = (LinkCardConfirmFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        // The title text is the No answer. It starts the main screen and finishes the sign-in
        // activity.
        question.binding.titleText.performClick();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
