// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth is not served here): builds the Intent that
// starts SignInStandInActivity, which shows the app's own picker layout and signs a user in through the
// in-memory FirebaseAuth stand-in. No network is reached; nothing is asked of Facebook or Google.
package com.firebase.ui.auth;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    static final String EMAIL_PROVIDER = "password";
    static final String GOOGLE_PROVIDER = "google.com";
    static final String FACEBOOK_PROVIDER = "facebook.com";

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** One sign-in provider. */
    public static final class IdpConfig {
        final String providerId;
        final boolean requireName;

        private IdpConfig(String providerId, boolean requireName) {
            this.providerId = providerId;
            this.requireName = requireName;
        }

        public static final class FacebookBuilder {
            /** Facebook is not reached here, so the permissions are asked of no one and not kept. */
            public FacebookBuilder setPermissions(List<String> permissions) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(FACEBOOK_PROVIDER, true);
            }
        }

        public static final class EmailBuilder {
            private boolean requireName = true;

            public EmailBuilder setRequireName(boolean requireName) {
                this.requireName = requireName;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(EMAIL_PROVIDER, requireName);
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig(GOOGLE_PROVIDER, true);
            }
        }
    }

    public static final class SignInIntentBuilder {
        private AuthMethodPickerLayout pickerLayout;
        private final List<IdpConfig> providers = new ArrayList<>();
        private int theme;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(AuthMethodPickerLayout pickerLayout) {
            this.pickerLayout = pickerLayout;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers.clear();
            this.providers.addAll(providers);
            return this;
        }

        /** There is no credential store here to save to or read from, so nothing is kept. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /** The stand-in shows only the app's own picker layout, which has no slot for a logo. */
        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /** Starts SignInStandInActivity (declared in the app's manifest for this action). */
        public Intent build() {
            ArrayList<String> providerIds = new ArrayList<>();
            int[] buttonIds = new int[providers.size()];
            boolean[] requireNames = new boolean[providers.size()];
            for (int i = 0; i < providers.size(); i++) {
                String providerId = providers.get(i).providerId;
                providerIds.add(providerId);
                requireNames[i] = providers.get(i).requireName;
                Integer buttonId = pickerLayout == null ? null : pickerLayout.buttonIds.get(providerId);
                buttonIds[i] = buttonId == null ? 0 : buttonId;
            }
            return new Intent(SignInStandInActivity.ACTION)
                    .putExtra(SignInStandInActivity.EXTRA_LAYOUT, pickerLayout == null ? 0 : pickerLayout.layoutId)
                    .putStringArrayListExtra(SignInStandInActivity.EXTRA_PROVIDERS, providerIds)
                    .putExtra(SignInStandInActivity.EXTRA_BUTTONS, buttonIds)
                    .putExtra(SignInStandInActivity.EXTRA_REQUIRE_NAME, requireNames)
                    .putExtra(SignInStandInActivity.EXTRA_THEME, theme);
        }
    }
}
