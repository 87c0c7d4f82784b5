// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): keeps the
// signed-in user in memory for this process. The sign-in stand-in (com.firebase.ui.auth.AuthUI) and
// tests sign a user in with signIn(); signOut() signs out. No network is reached.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs a user in as the given provider ("password", "google.com", "facebook.com"). */
    public FirebaseUser signIn(String email, String displayName, String providerId) {
        currentUser = new FirebaseUser(email, displayName, providerId);
        notifyListeners();
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (currentUser == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "No user is signed in"));
        }
        FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }
}
