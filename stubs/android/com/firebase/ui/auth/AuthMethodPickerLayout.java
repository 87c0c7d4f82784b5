// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth is not served here): the app's own sign-in
// picker layout and the button in it for each provider. SignInStandInActivity shows this layout.
package com.firebase.ui.auth;

import java.util.HashMap;
import java.util.Map;

public class AuthMethodPickerLayout {
    final int layoutId;
    final Map<String, Integer> buttonIds;

    private AuthMethodPickerLayout(int layoutId, Map<String, Integer> buttonIds) {
        this.layoutId = layoutId;
        this.buttonIds = buttonIds;
    }

    public static class Builder {
        private final int layoutId;
        private final Map<String, Integer> buttonIds = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setFacebookButtonId(int id) {
            buttonIds.put(AuthUI.FACEBOOK_PROVIDER, id);
            return this;
        }

        public Builder setGoogleButtonId(int id) {
            buttonIds.put(AuthUI.GOOGLE_PROVIDER, id);
            return this;
        }

        public Builder setEmailButtonId(int id) {
            buttonIds.put(AuthUI.EMAIL_PROVIDER, id);
            return this;
        }

        public AuthMethodPickerLayout build() {
            return new AuthMethodPickerLayout(layoutId, new HashMap<>(buttonIds));
        }
    }
}
