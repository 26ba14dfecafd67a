// Stand-in for Cloud Storage for Firebase (firebase-storage is not served here): objects are kept
// in memory by path. A download URL keeps the real URL's parts (the storage host's name, then
// /v0/b/memory-bucket/o/<path, URL-encoded so that '/' is %2F>?alt=media), which the app reads to
// tell uploaded pictures from local ones, on this machine's own host name; nothing serves it.
package com.google.firebase.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseStorage {
    static final String BUCKET = "memory-bucket";

    private static FirebaseStorage instance;

    final Map<String, byte[]> objects = new TreeMap<>();

    /**
     * Unlike Firebase, getInstance() here needs no initialized FirebaseApp.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** For tests only: drops the shared instance, so the next getInstance() holds no objects. */
    public static synchronized void clearInstanceForTest() {
        instance = null;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** For tests: the paths of the stored objects, sorted. */
    public synchronized List<String> getStoredPaths() {
        return new ArrayList<>(objects.keySet());
    }
}
