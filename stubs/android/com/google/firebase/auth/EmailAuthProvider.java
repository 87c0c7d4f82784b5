// Stand-in for Firebase Authentication's email provider (see FirebaseAuth.java).
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
