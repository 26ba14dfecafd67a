// Stand-in for Firestore's DocumentSnapshot (firebase-firestore is not served here): a copy of one
// document of the in-memory database as it was when read (no data when it does not exist).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    /** The document's fields (numbers as Long or Double, dates as Date), or null if it does not exist. */
    public Map<String, Object> getData() {
        return FirebaseFirestore.copy(data);
    }

    public Long getLong(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return value == null ? null : ((Number) value).longValue();
    }

    /** The document mapped onto a new valueType object, or null if it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DocumentMapper.toObject(FirebaseFirestore.copy(data), valueType);
    }
}
