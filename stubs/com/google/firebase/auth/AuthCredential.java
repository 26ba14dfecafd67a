// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served here): the provider
// and tokens FirebaseAuth.signInWithCredential signs in with.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
