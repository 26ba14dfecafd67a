// Stand-in for Firestore's FieldValue (firebase-firestore is not served here): increment(n) adds n
// to the stored number when the write is applied (an absent or non-numeric field becomes n).
package com.google.firebase.firestore;

public abstract class FieldValue {
    FieldValue() {
    }

    /** The field's new value given its value before the write (null when absent). */
    abstract Object applyTo(Object previous);

    public static FieldValue increment(long l) {
        return new FieldValue() {
            @Override
            Object applyTo(Object previous) {
                if (previous instanceof Double) {
                    return (Double) previous + l;
                }
                if (previous instanceof Long) {
                    return (Long) previous + l;
                }
                return l;
            }
        };
    }
}
