// Stand-in for Firestore's QueryDocumentSnapshot (firebase-firestore is not served here): a
// document snapshot that came from a query, so it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String path, Map<String, Object> data) {
        super(path, data);
    }
}
