// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (firebase-auth is not served here):
// wrong password.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
