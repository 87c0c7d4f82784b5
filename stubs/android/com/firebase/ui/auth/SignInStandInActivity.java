// Stand-in for FirebaseUI Auth's sign-in screen (com.firebaseui:firebase-ui-auth is not served here). Started
// by the Intent from AuthUI.SignInIntentBuilder.build(): shows the app's own picker layout (the one given to
// AuthMethodPickerLayout) and wires its provider buttons. A click signs a user in through the in-memory
// FirebaseAuth stand-in and finishes with RESULT_OK and an Intent IdpResponse.fromResultIntent reads; back
// finishes with RESULT_CANCELED and no Intent. No network is reached.
package com.firebase.ui.auth;

import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.auth.FirebaseAuth;
import java.util.List;

public class SignInStandInActivity extends AppCompatActivity {
    static final String ACTION = "com.firebase.ui.auth.action.SIGN_IN_STAND_IN";
    static final String EXTRA_LAYOUT = "com.firebase.ui.auth.extra.LAYOUT";
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.extra.PROVIDERS";
    static final String EXTRA_BUTTONS = "com.firebase.ui.auth.extra.BUTTONS";
    static final String EXTRA_REQUIRE_NAME = "com.firebase.ui.auth.extra.REQUIRE_NAME";
    static final String EXTRA_THEME = "com.firebase.ui.auth.extra.THEME";

    private static String accountEmail;
    private static String accountDisplayName;

    /**
     * Sets the account the next sign-ins use, whatever the provider (for tests). With a null email a
     * click signs in "<provider>@localhost" ("facebook@localhost", "google@localhost",
     * "password@localhost"), named after the provider when the provider asks for a name.
     */
    public static void setAccount(String email, String displayName) {
        accountEmail = email;
        accountDisplayName = displayName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(getIntent().getIntExtra(EXTRA_LAYOUT, 0));

        List<String> providers = getIntent().getStringArrayListExtra(EXTRA_PROVIDERS);
        int[] buttonIds = getIntent().getIntArrayExtra(EXTRA_BUTTONS);
        boolean[] requireNames = getIntent().getBooleanArrayExtra(EXTRA_REQUIRE_NAME);
        for (int i = 0; providers != null && i < providers.size(); i++) {
            View button = buttonIds[i] == 0 ? null : findViewById(buttonIds[i]);
            if (button != null) {
                String providerId = providers.get(i);
                boolean requireName = requireNames[i];
                button.setOnClickListener(v -> signIn(providerId, requireName));
            }
        }
    }

    private void signIn(String providerId, boolean requireName) {
        int dot = providerId.indexOf('.');
        String localPart = dot < 0 ? providerId : providerId.substring(0, dot);
        String email = accountEmail != null ? accountEmail : localPart + "@localhost";
        String displayName = accountEmail != null ? accountDisplayName : (requireName ? localPart : null);
        FirebaseAuth.getInstance().signIn(email, displayName, providerId);
        setResult(RESULT_OK, new IdpResponse(providerId).toIntent());
        finish();
    }
}
