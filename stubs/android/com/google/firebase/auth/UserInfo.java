// Stand-in for Firebase Authentication's provider info (see FirebaseAuth.java).
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();
    String getEmail();
    String getDisplayName();
    String getPhoneNumber();
    String getProviderId();
}
