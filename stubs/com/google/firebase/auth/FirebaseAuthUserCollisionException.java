// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (firebase-auth is not served here):
// the e-mail already has an account.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String detailMessage) {
        super(detailMessage);
    }
}
