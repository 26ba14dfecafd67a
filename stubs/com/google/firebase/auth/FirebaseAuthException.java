// Stand-in for Firebase Auth's FirebaseAuthException (firebase-auth is not served here):
// the base of its sign-in failures.
package com.google.firebase.auth;

public class FirebaseAuthException extends com.google.firebase.FirebaseException {
    /**
     * Takes only a message; the real Firebase constructor also takes an error code, which
     * getErrorCode returns.
     */
    public FirebaseAuthException(String detailMessage) {
        super(detailMessage);
    }
}
