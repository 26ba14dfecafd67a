// Stand-in for Firestore's FirebaseFirestoreException (firebase-firestore is not served here): the
// failure of a write, e.g. an update of a document that does not exist.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
