package com.velnemex.notas.cloud

import com.velnemex.notas.utils.Result

/**
 * Suspend contract: each method returns its result wrapped in Result.
 */
interface ImageStorage {

    /**
     * On success the Result carries a String for the uploaded image.
     */
    suspend fun uploadImage(localPath: String): Result<String>

    /**
     * Takes the remote path, unlike uploadImage, which takes a local path.
     */
    suspend fun deleteImage(remotePath: String): Result<Unit>
}
