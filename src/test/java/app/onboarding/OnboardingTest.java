/*
 * Takes a new email account from the splash screen through every onboarding step: on each step a
 * bad entry must raise a dialog with the expected message and keep the step, and a good entry must
 * move on. The SMS code is not typed but arrives as the SMS Retriever's broadcast, which works
 * because the nested shadow hands back a client whose start calls succeed at once. Afterwards the
 * saved user is read over the backend's HTTP API, and the final link-card question is checked so
 * that a tap on the camera does not reach the question behind it.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import account.profile.LinkCardConfirmFragment;
import app.card.merge.LinkCardFragment;
import app.dalroria.FoyerFragment;
import app.ui.binding.RewardYourselfBinding;
import com.firebase.ui.auth.SignInStandInActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: the onboarding steps a new account goes through after sign-in, from the app's start. */
@Config(shadows = OnboardingTest.ShadowSmsRetriever.class, instrumentedPackages = "com.google.android.gms.auth.api.phone")
public class OnboardingTest extends AppTest {
    /** Google Play services' SMS Retriever, a device part: listening starts; the SMS comes as its broadcast. */
    @Implements(SmsRetriever.class)
    public static class ShadowSmsRetriever {
        /**
         * Replaces SmsRetriever.getClient for the whole test, so the app gets a client without
         * Google Play services on the device.
         */
        @Implementation
        protected static SmsRetrieverClient getClient(Activity activity) {
            // Both start calls return tasks that have already succeeded, so the app's success
            // listeners run and it waits for the broadcast.
            return new SmsRetrieverClient((Context) activity) {
                @Override public Task<Void> startSmsRetriever() { return Tasks.forResult(null); }
                @Override public Task<Void> startSmsUserConsent(String sender) { return Tasks.forResult(null); }
            };
        }
    }

    /**
     * The onboarding fragment's binding, set once sign-in has settled; enter uses it for the Next
     * button.
     */
    private RewardYourselfBinding steps;

    /** Types into the step's field and taps Next; with a message, the step shows it and stays. */
    private void enter(EditText field, String text, String message) throws Exception {
        // Only the current step's field is visible, so this checks that the flow has reached this
        // step.
        assertTrue(field.isShown());
        field.setText(text);
        // Idling the main looper lets the field's text listeners run before Next is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        steps.closeButton.performClick();
        settle();
        if (message != null) {
            assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            // A good entry is not checked here; the next call's isShown on the following step's
            // field confirms the move.
            assertTrue(field.isShown());
        }
    }

    @Test
    public void stepsSaveEachGoodEntryAndMoveOnAndCatchTheirMistakes() throws Exception {
        // Location permission is granted before the app starts, so the app finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginSignUpActivityN login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        ((FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getBinding().subtitleText.performClick();
        SignInStandInActivity picker = next(login);
        picker.findViewById(R.id.btnEmail).performClick();
        shadowOf(login).receiveResult(picker.getIntent().setComponent(null), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        // After the sign-in result settles, the login screen's fragment container holds the
        // onboarding fragment.
        steps = ((OnboardingFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getBinding();
        // The backend id for the Firebase user, needed for the access token used to read the saved
        // user.
        String userId = backend.userIdForFirebaseUid(FirebaseAuth.getInstance().getCurrentUser().getUid());

        enter(steps.include2.firebaseEditText, "ann@", "Please enter valid email");
        enter(steps.include2.firebaseEditText, "ann.lee@example.com", null);
        // Four digits are refused as a mobile; the ten-digit number passes.
        enter(steps.include4.validationPhoneInput, "0412", "Please enter valid mobile");
        enter(steps.include4.validationPhoneInput, "0412345678", null);
        // Three digits are refused: the code must have six.
        enter(steps.include9.loginUsername, "123", "Please enter the 6 digit code we sent.");
        // the SMS as Google Play services hands it over: the code fills itself in and is checked
        login.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, new Status(0))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, backend.otpMessage("0412345678")));
        settle();
        // Filling only the last name still leaves the first name empty, so the step stays and asks
        // for it.
        enter(steps.include7.lastNameInput, "Lee", "Please enter your first name.");
        enter(steps.include7.firstNameInput, "Ann", null);
        // Read as day, month, year: 01 01 10 gives a birth year of 2010, under 18; 07 04 90 is
        // saved as 1990-04-07, as checked below.
        enter(steps.include1.birthDayDayField, "010110", "You must be 18yrs or older to use " + login.getString(R.string.app_name));
        enter(steps.include1.birthDayDayField, "070490", null);
        enter(steps.include6.editText, "", "Please enter your Instagram name.");
        enter(steps.include6.editText, "annlee", null);
        enter(steps.include3.emailValue, "200", "Please enter a valid postcode.");
        enter(steps.include3.emailValue, "2000", null);
        // Four digits are not enough on their own: 0000 is refused like the three-digit 200.
        enter(steps.include5.inputField, "0000", "Please enter a valid postcode.");
        enter(steps.include5.inputField, "3000", null);

        // GET of the current user, authorised with the bearer token the backend issues for this
        // id.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/users/user").openConnection();
        http.setRequestProperty("Authorization", "Bearer " + backend.accessToken(userId));
        JSONObject user = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("ann.lee@example.com", user.getString("Email"));
        assertEquals("0412345678", user.getString("Mobile"));
        assertEquals("Ann Lee", user.getString("FirstName") + " " + user.getString("SurName"));
        assertEquals("1990-04-07 00:00:00", user.getString("DateOfBirth"));
        assertEquals("annlee", user.getJSONObject("SocialHandles").getString("InstagramName"));
        JSONArray addresses = user.getJSONArray("Addresses");
        // The two postcode steps are saved as two addresses, in the order they were entered.
        assertEquals("2000 3000", addresses.getJSONObject(0).getJSONObject("Address").getString("PostCode") + " "
                + addresses.getJSONObject(1).getJSONObject("Address").getString("PostCode"));
        // Once the last step is done, the fragment container holds the link-card question.
        LinkCardConfirmFragment question = (LinkCardConfirmFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);

        // YES puts the camera over the question; a tap on the camera where the question's NO lies stays on the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // messageText is tapped as the YES answer.
        question.binding.messageText.performClick();
        settle();
        int[] no = new int[2];
        // Window coordinates of titleText, the question's NO, so the tap lands on the centre of
        // that button.
        question.binding.titleText.getLocationInWindow(no);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point go through the window's decor view, so they reach
            // whatever view is on top there, the camera.
            login.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, no[0] + question.binding.titleText.getWidth() / 2f,
                    no[1] + question.binding.titleText.getHeight() / 2f, 0));
        }
        settle();
        // No activity was started and the fragment is LinkCardFragment: the tap stayed on the
        // camera and did not answer NO.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof LinkCardFragment);
    }
}
