// Stand-in for Cloud Storage's StorageReference (firebase-storage is not served here): a path in
// the in-memory store of FirebaseStorage. putFile reads the whole file (file: uri through File,
// other uris through the default FirebaseApp's ContentResolver).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at this path plus pathString; empty segments are dropped. */
    public StorageReference child(String pathString) {
        StringBuilder child = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                child.append(child.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(storage, child.toString());
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        // Unlike the real putFile, which returns an UploadTask that uploads in the background,
        // this reads the whole file on the calling thread and returns an already completed Task.
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(new File(uri.getPath()))
                : FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            synchronized (storage) {
                storage.objects.put(path, bytes.toByteArray());
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot(this));
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        synchronized (storage) {
            if (!storage.objects.containsKey(path)) {
                return Tasks.forException(notFound());
            }
        }
        return Tasks.forResult(Uri.parse("http://localhost/firebasestorage.googleapis.com/v0/b/" + FirebaseStorage.BUCKET + "/o/" + Uri.encode(path) + "?alt=media"));
    }

    public Task<Void> delete() {
        synchronized (storage) {
            if (storage.objects.remove(path) == null) {
                return Tasks.forException(notFound());
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * The real library fails here with a StorageException, not a plain FirebaseException.
     */
    private FirebaseException notFound() {
        return new FirebaseException("Object does not exist at location: " + path);
    }
}
