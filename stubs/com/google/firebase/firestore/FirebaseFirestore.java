// Stand-in for Cloud Firestore (firebase-firestore is not served here): one in-memory database per
// instance, documents kept by path (users/{uid}/notes/{id}); writes apply at once and notify the
// snapshot listeners on the main looper. While the network is disabled, writes still apply locally
// (like the real offline cache) but their tasks complete only when enableNetwork() is called.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document data by full path, sorted, so a collection lists its documents by id. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<QueryListener> listeners = new ArrayList<>();
    private final List<TaskCompletionSource<Void>> pendingWrites = new ArrayList<>();
    private boolean networkEnabled = true;
    private boolean rejectWrites;
    private Handler mainHandler;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** For tests only: drops the shared instance, so the next getInstance() starts with an empty database. */
    public static synchronized void clearInstanceForTest() {
        instance = null;
    }

    /** For tests only: while set, every write fails, as one the server's security rules refuse. */
    public synchronized void setRejectWritesForTest(boolean reject) {
        rejectWrites = reject;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, path(null, collectionPath, false));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    public Task<Void> runBatch(WriteBatch.Function batchFunction) {
        WriteBatch batch = batch();
        batchFunction.apply(batch);
        return batch.commit();
    }

    public synchronized Task<Void> disableNetwork() {
        networkEnabled = false;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> enableNetwork() {
        networkEnabled = true;
        for (TaskCompletionSource<Void> pending : pendingWrites) {
            pending.trySetResult(null);
        }
        pendingWrites.clear();
        return Tasks.forResult(null);
    }

    /** Joins base and relative and checks that the result names a document (even segments) or a collection (odd). */
    static String path(String base, String relative, boolean document) {
        if (relative == null || relative.isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty.");
        }
        String full = base == null ? relative : base + "/" + relative;
        String[] segments = full.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + full + "). Paths must not contain // in them.");
            }
        }
        if ((segments.length % 2 == 0) != document) {
            throw new IllegalArgumentException("Invalid " + (document ? "document" : "collection") + " reference "
                    + full + ": it has " + segments.length + " segments.");
        }
        return full;
    }

    /** One write of a commit: data is already mapped and may hold FieldValue sentinels at top level. */
    static final class Write {
        static final int SET = 0, UPDATE = 1, DELETE = 2;
        final int kind;
        final String path;
        final Map<String, Object> data;

        Write(int kind, String path, Map<String, Object> data) {
            this.kind = kind;
            this.path = path;
            this.data = data;
        }
    }

    /** Applies the writes all or none; an update of a missing document fails the whole commit. */
    synchronized Task<Void> commit(List<Write> writes) {
        if (rejectWrites) {
            return Tasks.forException(new FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions."));
        }
        Map<String, Map<String, Object>> changed = new LinkedHashMap<>();
        for (Write write : writes) {
            Map<String, Object> current = changed.containsKey(write.path) ? changed.get(write.path) : documents.get(write.path);
            if (write.kind == Write.DELETE) {
                changed.put(write.path, null);
                continue;
            }
            if (write.kind == Write.UPDATE && current == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + write.path));
            }
            Map<String, Object> next = write.kind == Write.UPDATE ? new LinkedHashMap<>(current) : new LinkedHashMap<>();
            for (Map.Entry<String, Object> field : write.data.entrySet()) {
                Object value = field.getValue();
                next.put(field.getKey(), value instanceof FieldValue ? ((FieldValue) value).applyTo(next.get(field.getKey())) : value);
            }
            changed.put(write.path, next);
        }
        for (Map.Entry<String, Map<String, Object>> entry : changed.entrySet()) {
            if (entry.getValue() == null) {
                documents.remove(entry.getKey());
            } else {
                documents.put(entry.getKey(), entry.getValue());
            }
        }
        for (QueryListener listener : listeners) {
            listener.refresh();
        }
        if (networkEnabled) {
            return Tasks.forResult(null);
        }
        TaskCompletionSource<Void> pending = new TaskCompletionSource<>();
        pendingWrites.add(pending);
        return pending.getTask();
    }

    synchronized DocumentSnapshot read(String documentPath) {
        return new DocumentSnapshot(documentPath, copy(documents.get(documentPath)));
    }

    /** Documents directly in the query's collection that hold every ordered field, sorted by the orders, then by id. */
    synchronized QuerySnapshot run(Query query) {
        String prefix = query.collectionPath + "/";
        List<QueryDocumentSnapshot> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            if (entry.getKey().indexOf('/', prefix.length()) >= 0 || !entry.getValue().keySet().containsAll(query.orderFields)) {
                continue;
            }
            rows.add(new QueryDocumentSnapshot(entry.getKey(), copy(entry.getValue())));
        }
        rows.sort((a, b) -> {
            for (int i = 0; i < query.orderFields.size(); i++) {
                String field = query.orderFields.get(i);
                int order = compareValues(a.data.get(field), b.data.get(field));
                if (order != 0) {
                    return query.directions.get(i) == Query.Direction.DESCENDING ? -order : order;
                }
            }
            int order = a.getId().compareTo(b.getId());
            boolean descending = !query.directions.isEmpty()
                    && query.directions.get(query.directions.size() - 1) == Query.Direction.DESCENDING;
            return descending ? -order : order;
        });
        return new QuerySnapshot(rows);
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        QueryListener registration = new QueryListener(query, listener);
        listeners.add(registration);
        registration.refresh();
        return registration;
    }

    /** Values of different kinds order as null, booleans, numbers, dates, strings, lists, maps. */
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a), rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        // Double.compare puts NaN after every other number; real Firestore orders NaN before all
        // numbers.
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof List) {
            List<?> listA = (List<?>) a, listB = (List<?>) b;
            for (int i = 0; i < Math.min(listA.size(), listB.size()); i++) {
                int order = compareValues(listA.get(i), listB.get(i));
                if (order != 0) {
                    return order;
                }
            }
            return Integer.compare(listA.size(), listB.size());
        }
        // Two maps always compare equal here, which leaves their order to the document id; real
        // Firestore compares maps by their keys and values.
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Date) return 3;
        if (value instanceof String) return 4;
        if (value instanceof List) return 5;
        return 6;
    }

    /** Deep copy of stored data, so callers never share it with the database. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                copy.put(entry.getKey(), copy(entry.getValue()));
            }
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object element : (List<Object>) value) {
                copy.add(copy(element));
            }
            return (T) copy;
        }
        if (value instanceof Date) {
            return (T) new Date(((Date) value).getTime());
        }
        return value;
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** A query listener: gets the first snapshot, then one each time the query's result changes. */
    private final class QueryListener implements ListenerRegistration {
        private final Query query;
        private final EventListener<QuerySnapshot> listener;
        private QuerySnapshot delivered;
        private volatile boolean removed;

        QueryListener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Called with the database locked after every change. */
        void refresh() {
            QuerySnapshot snapshot = run(query);
            if (delivered != null && delivered.sameDocuments(snapshot)) {
                return;
            }
            delivered = snapshot;
            mainHandler().post(() -> {
                if (!removed) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                removed = true;
                listeners.remove(this);
            }
        }
    }
}
