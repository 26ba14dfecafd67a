// Stand-in for Cloud Storage's UploadTask (firebase-storage is not served here): only its
// TaskSnapshot; StorageReference.putFile gives a plain Task of it.
package com.google.firebase.storage;

public class UploadTask {
    private UploadTask() {
    }

    public static class TaskSnapshot {
        private final StorageReference storage;

        TaskSnapshot(StorageReference storage) {
            this.storage = storage;
        }

        public StorageReference getStorage() {
            return storage;
        }
    }
}
