// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException (firebase-auth is not served here):
// no account for the e-mail.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String detailMessage) {
        super(detailMessage);
    }
}
