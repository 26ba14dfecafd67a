// Stand-in for Firestore's Query (firebase-firestore is not served here): the documents of one
// collection, ordered by the orderBy fields; read once with get() or followed with a listener.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    final List<String> orderFields;
    final List<Direction> directions;

    Query(FirebaseFirestore firestore, String collectionPath, List<String> orderFields, List<Direction> directions) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.directions = directions;
    }

    /** Orders by the field; documents without it are left out, as in the real query. */
    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> nextDirections = new ArrayList<>(directions);
        fields.add(field);
        nextDirections.add(direction);
        return new Query(firestore, collectionPath, Collections.unmodifiableList(fields), Collections.unmodifiableList(nextDirections));
    }

    /**
     * Unlike Firestore, whose get() completes later, this stub returns a task that is already
     * complete.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.run(this));
    }

    /** The listener gets the current result on the main looper, then a new one after each change to it. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }
}
