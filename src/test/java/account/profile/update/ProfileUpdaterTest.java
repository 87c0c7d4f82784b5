package account.profile.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.dalroria.FoyerFragment;
import app.util.PreferencesStore;
import com.firebase.ui.auth.SignInStandInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.AppTest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 5: account setup after sign-in through the local backend, and an error reply shown to the user. */
public class ProfileUpdaterTest extends AppTest {

    /** From the sign-in screen: the Foyer's sign-in link, then email sign-in on the picker, and account setup. */
    private void signIn(LoginSignUpActivityN login) throws Exception {
        ((FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)).getBinding().subtitleText.performClick();
        SignInStandInActivity picker = next(login);
        picker.findViewById(R.id.btnEmail).performClick();
        // the picker's result comes back for the request as the app sent it (an action, no component)
        shadowOf(login).receiveResult(picker.getIntent().setComponent(null), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    @Test
    public void firstSignInCreatesUserAndNextFetchesIt() throws Exception {
        SignInStandInActivity.setAccount("ann@example.com", "Ann Lee");
        LoginSignUpActivityN login = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        signIn(login); // a new account goes on to the onboarding steps (app.onboarding.OnboardingTest)
        String userId = backend.userIdForFirebaseUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertNotNull(userId);
        assertTrue(PreferencesStore.isNewUser());
        assertEquals(userId, ValterixApplication.userSession.getUserId());
        assertEquals("Ann", ValterixApplication.userSession.getFirstName());

        ValterixApplication.forceLogout();
        signIn(login = next(login));
        assertTrue(next(login) instanceof MainScreenActivity);
        assertFalse(PreferencesStore.isNewUser());
        assertEquals(userId, backend.userIdForFirebaseUid(FirebaseAuth.getInstance().getCurrentUser().getUid()));
        assertEquals(userId, ValterixApplication.userSession.getUserId());
    }

    @Test
    public void errorReplyShowsItsMessage() throws Exception {
        // a session kept from before Firebase sign-in, whose account the server no longer has
        String token = backend.accessToken(backend.createUser(null, "old@example.com", "Old", "User"));
        backend.reset();
        ValterixApplication.sharedPreferencesEditor.putString(ValterixApplication.isLoginKey, "y")
                .putString(ValterixApplication.identityTokenKey, token).commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        settle();
        assertEquals("No account exists for this sign-in.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
