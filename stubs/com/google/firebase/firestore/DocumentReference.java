// Stand-in for Firestore's DocumentReference (firebase-firestore is not served here): a document
// path in the in-memory database; set replaces the document, update changes the given fields of an
// existing one (a missing one fails, as in the real SDK).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.path(path, collectionPath, false));
    }

    /** data is a Map or an object mapped through its getters (see DocumentMapper). */
    public Task<Void> set(Object data) {
        return firestore.commit(Collections.singletonList(new FirebaseFirestore.Write(FirebaseFirestore.Write.SET, path, DocumentMapper.toData(data))));
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.commit(Collections.singletonList(new FirebaseFirestore.Write(FirebaseFirestore.Write.UPDATE, path, DocumentMapper.toData(data))));
    }

    public Task<Void> delete() {
        return firestore.commit(Collections.singletonList(new FirebaseFirestore.Write(FirebaseFirestore.Write.DELETE, path, null)));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.read(path));
    }
}
