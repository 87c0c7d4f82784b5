/*
 * Drives the app from its splash screen under Robolectric and checks where each start lands. A
 * signed-out start reaches the sign-in activity, and its Foyer link opens the sign-in picker with
 * three provider buttons. A signed-in start with a matching backend user reaches the main screen,
 * whose bottom navigation switches tabs. The picker's terms text holds two links that each open
 * the terms screen. A forced logout returns to sign-in with no current Firebase user. Each test
 * builds a fresh splash activity, so the helpers only decide whether a Firebase user and a backend
 * user exist before it starts.
 */
package com.valterix.valterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.alert.MainNavigationFragment;
import app.dalroria.FoyerFragment;
import app.rewards.RewardsFragment;
import com.firebase.ui.auth.SignInStandInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.activities.TermsAndConditionActivity;
import com.valterix.valterix.newsignup.LoginSignUpActivityN;
import com.valterix.valterix.newsignup.firebaseui.FirebaseTermsAndCondition;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 4: the app's start, the sign-in screen and the main screen. */
public class StartTest extends AppTest {

    /**
     * With no Firebase user signed in, the splash screen hands off to the sign-in activity. The
     * assignment to the declared type fails the test if next lands on any other activity.
     */
    private LoginSignUpActivityN startSignedOut() throws Exception {
        return next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    private MainScreenActivity startSignedIn() throws Exception {
        // The Firebase sign-in comes first because the backend record is keyed by its uid. Both
        // must exist before the splash activity is set up, so the launch reaches the main screen
        // instead of sign-in.
        FirebaseUser user = FirebaseAuth.getInstance().signIn("ann@example.com", "Ann Lee", "password");
        backend.createUser(user.getUid(), "ann@example.com", "Ann", "Lee");
        return next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /** The Foyer's sign-in link opens the sign-in picker (FirebaseUI's, here its stand-in). */
    private SignInStandInActivity openSignIn(LoginSignUpActivityN login) throws Exception {
        // At this point the Foyer occupies R.id.fragmentLayout. Clicking its subtitle text starts
        // the picker, and next returns that picker.
        FoyerFragment foyer = (FoyerFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        foyer.getBinding().subtitleText.performClick();
        return next(login);
    }

    @Test
    public void signedOutStartShowsSignInScreen() throws Exception {
        LoginSignUpActivityN login = startSignedOut();
        SignInStandInActivity signIn = openSignIn(login);
        assertTrue(signIn.findViewById(R.id.btnEmail).isShown());
        assertTrue(signIn.findViewById(R.id.btnGoogle).isShown());
        assertTrue(signIn.findViewById(R.id.rlFacebookContainer).isShown());
    }

    @Test
    public void signedInStartShowsMainScreenAndTabsSwitch() throws Exception {
        MainScreenActivity main = startSignedIn();
        MainNavigationFragment tabs = main.navigationFragment;
        // settle runs before the bar is read and again after the click, so the tab's fragment
        // transaction has run before the frame is checked.
        settle();
        // The navigation view's first child is the menu bar, which holds one view per item. Five
        // children therefore means five tabs, and child 2 is the third tab.
        ViewGroup bar = (ViewGroup) tabs.binding.navigation.getChildAt(0);
        assertEquals(5, bar.getChildCount());
        bar.getChildAt(2).performClick();
        settle();
        assertTrue(tabs.getChildFragmentManager().findFragmentById(R.id.flMainFrame) instanceof RewardsFragment);
        // The selected id is compared with 2, the clicked position, so this check only holds while
        // the menu's item ids match their positions.
        assertEquals(2, tabs.binding.navigation.getSelectedItemId());
    }

    @Test
    public void termsAndPrivacyLinksOpenTermsScreen() throws Exception {
        SignInStandInActivity signIn = openSignIn(startSignedOut());
        // The content view's first child is the picker's root layout. The terms text is found by
        // its type among that layout's direct children, so it must sit at that level.
        ViewGroup picker = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        TextView terms = null;
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof FirebaseTermsAndCondition) terms = (TextView) picker.getChildAt(i);
        }
        // The text must be a Spanned holding exactly two ClickableSpans. Each span is clicked
        // directly rather than through a touch.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(terms);
            // On every pass the link must start the terms screen from the picker, and that
            // screen's fragment must already be visible.
            FragmentActivity page = next(signIn);
            assertTrue(page instanceof TermsAndConditionActivity);
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout).isVisible());
        }
    }

    @Test
    public void forceLogoutReturnsToSignInScreen() throws Exception {
        MainScreenActivity main = startSignedIn();
        // The logout is static on the application, so it needs no reference to the main screen.
        // The next activity the main screen starts must be sign-in, and the Firebase session must
        // be gone.
        ValterixApplication.forceLogout();
        Activity login = next(main);
        assertTrue(login instanceof LoginSignUpActivityN);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After a logout, the sign-in screen opens on the Foyer again rather than on a later step.
        assertTrue(((LoginSignUpActivityN) login).getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof FoyerFragment);
    }
}
