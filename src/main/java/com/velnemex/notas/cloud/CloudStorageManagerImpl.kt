package com.velnemex.notas.cloud

import android.net.Uri
import com.velnemex.notas.formatDateOrDefault
import com.velnemex.notas.utils.Result
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Date

class CloudStorageManagerImpl(
    private val auth: FirebaseAuth,
    private val storage: FirebaseStorage
) : ImageStorage {

    // Takes the stored file name out of a download URL, or "" if it has none
    private fun getImageName(path: String): String {
        // A download URL encodes the object path, so "images/" appears as "images%2F"; the name
        // lies between that and "?alt". A path without that marker throws on [1] and yields "".
        return runCatching { path.split("images%2F")[1].split("?alt")[0] }
            .getOrElse { "" }
    }

    override suspend fun deleteImage(path: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // An empty name or a null uid still builds a reference here; any failure from delete
            // comes back as Result.Failure.
            storage.reference.child("${auth.currentUser?.uid}/images/${getImageName(path)}")
                .delete()
                .await()
            Result.Success(Unit)
        }.getOrElse { Result.Failure(it) }
    }

    override suspend fun uploadImage(localPath: String): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val uid = auth.currentUser?.uid
            val uri = Uri.fromFile(File(localPath))
            // The upload is named by the current timestamp, so two uploads with the same timestamp
            // string share one name.
            val url = storage.reference.child("$uid/images/${formatDateOrDefault(Date())}")
                .putFile(uri)
                .await()
                .storage
                .downloadUrl
                .await()
                .toString()
            Result.Success(url)
        }.getOrElse { Result.Failure(it) }
    }

}
