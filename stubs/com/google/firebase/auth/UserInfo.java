// Stand-in for Firebase Auth's UserInfo (firebase-auth is not served here): one sign-in provider
// linked to a user.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
