// Stand-in for Firestore's WriteBatch (firebase-firestore is not served here): writes gathered and
// applied to the in-memory database together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        checkNotCommitted();
        // Unlike the real SDK, which throws IllegalArgumentException for a reference from another
        // FirebaseFirestore instance, this stub accepts any reference.
        writes.add(new FirebaseFirestore.Write(FirebaseFirestore.Write.SET, documentRef.path, DocumentMapper.toData(data)));
        return this;
    }

    public Task<Void> commit() {
        checkNotCommitted();
        committed = true;
        return firestore.commit(writes);
    }

    private void checkNotCommitted() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }
}
