// Stand-in for Firebase Auth's FirebaseAuthRecentLoginRequiredException (firebase-auth is not served here):
// the last sign-in is too old for the change.
package com.google.firebase.auth;

public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthInvalidUserException {
    public FirebaseAuthRecentLoginRequiredException(String detailMessage) {
        super(detailMessage);
    }
}
