// Stand-in for Firestore's QuerySnapshot (firebase-firestore is not served here): the documents a
// query matched, in the query's order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return new ArrayList<>(documents).iterator();
    }

    /** True when both hold the same documents with the same data in the same order. */
    boolean sameDocuments(QuerySnapshot other) {
        if (documents.size() != other.documents.size()) {
            return false;
        }
        for (int i = 0; i < documents.size(); i++) {
            DocumentSnapshot a = documents.get(i), b = other.documents.get(i);
            if (!a.path.equals(b.path) || !a.data.equals(b.data)) {
                return false;
            }
        }
        return true;
    }
}
