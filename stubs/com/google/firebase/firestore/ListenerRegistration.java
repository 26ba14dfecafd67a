// Stand-in for Firestore's ListenerRegistration (firebase-firestore is not served here): remove()
// stops the listener; no further snapshot reaches it.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
