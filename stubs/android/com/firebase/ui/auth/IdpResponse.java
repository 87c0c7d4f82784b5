// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth is not served here): the outcome of a sign-in
// through SignInStandInActivity, carried in its result Intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    static final String EXTRA_PROVIDER = "com.firebase.ui.auth.extra.PROVIDER";

    private final String providerType;

    IdpResponse(String providerType) {
        this.providerType = providerType;
    }

    /** Null when sign-in was cancelled (no result Intent, or one without a provider). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER));
    }

    /** The provider signed in with: "facebook.com", "google.com" or "password". */
    public String getProviderType() {
        return providerType;
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA_PROVIDER, providerType);
    }
}
