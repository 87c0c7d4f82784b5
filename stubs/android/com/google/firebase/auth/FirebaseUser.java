// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth.java). Its id token is an
// unsigned JWT carrying the uid and email, which the local backend replacement reads, and the custom
// claims (role...) that the backend has set for this uid, fetched from the backend as Firebase would
// hand them out after the server set them.
package com.google.firebase.auth;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class FirebaseUser implements UserInfo {
    private static final Executor TOKEN_EXECUTOR = Executors.newCachedThreadPool();
    private String email;
    private final String displayName;
    private final String providerId;
    private final String uid;
    private String password;

    FirebaseUser(String email, String displayName, String providerId) {
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
        this.uid = Integer.toHexString(email.toLowerCase().hashCode());
    }

    @Override public String getUid() { return uid; }
    @Override public String getEmail() { return email; }
    @Override public String getDisplayName() { return displayName; }
    @Override public String getPhoneNumber() { return null; }
    @Override public String getProviderId() { return providerId; }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.call(TOKEN_EXECUTOR, () -> {
            JSONObject claims = customClaims().put("user_id", uid).put("email", email)
                    .put("name", displayName == null ? "" : displayName).put("sign_in_provider", providerId);
            String token = encode("{\"alg\":\"none\"}") + "." + encode(claims.toString()) + ".";
            return new GetTokenResult(token, providerId);
        });
    }

    /** The claims the backend set for this uid; none when it can't be reached. */
    private JSONObject customClaims() {
        String base = System.getProperty("valterix.backend.url", "http://127.0.0.1:8765");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/_local/firebase/claims/" + uid).openConnection();
            connection.setConnectTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (password != null && !password.equals(credential.password)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_WRONG_PASSWORD", "The password is invalid"));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updateEmail(String newEmail) {
        email = newEmail;
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String newPassword) {
        password = newPassword;
        return Tasks.forResult(null);
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
