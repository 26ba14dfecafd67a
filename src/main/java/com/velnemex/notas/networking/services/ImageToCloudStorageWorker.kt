/*
 * Uploads a note's local pictures to cloud storage in the background and then rewrites the note's
 * picture list. enqueueUpload packs the paths and the note id into input data and queues unique
 * work that waits for a network. doWork reads them back, uploads each local path with progress
 * reports and merges the returned URLs with the pictures already stored remotely. It then saves
 * that list to the note, deletes the files and broadcasts the new list. Missing input, an absent
 * note, no successful upload or any thrown error ends in failure.
 */
package com.velnemex.notas.networking.services

import android.content.Context
import android.content.Intent

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.velnemex.notas.isWhatPercentOf
import com.velnemex.notas.data.model.note.NoteModel
import com.velnemex.notas.cloud.ImageStorage
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.utils.Result.Success

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageToCloudStorageWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params),
    KoinComponent {

    private val noteRepository by inject<FirestoreNoteSource>()
    private val imageRepository by inject<ImageStorage>()

    companion object {
        fun enqueueUpload(applicationContext: Context, note: NoteModel) {
            // A note whose pictures are null enqueues nothing.
            note.pictures?.let { images ->
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val inputData = workDataOf(
                    "images_path" to images.toTypedArray(),
                    "note_id" to note.id
                )
                val work = OneTimeWorkRequestBuilder<ImageToCloudStorageWorker>().apply {
                    setConstraints(constraints)
                    setInputData(inputData)
                }.build()
                // KEEP with a fixed name drops a new request while an earlier upload is still
                // queued or running, even when it is for another note.
                WorkManager.getInstance(applicationContext)
                    .enqueueUniqueWork("one_time_work_image", ExistingWorkPolicy.KEEP, work)
            }
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val images = inputData.getStringArray("images_path") ?: return@withContext Result.failure()
            val noteId = inputData.getString("note_id") ?: return@withContext Result.failure()
            val note = noteRepository.getNote(noteId) ?: return@withContext Result.failure()
            
            val uploadResults = mutableListOf<Any?>()
            // A path that contains the storage host counts as already uploaded and is skipped.
            val localPaths = images.filterNot { it.contains("firebasestorage.googleapis.com") }
            localPaths.forEachIndexed { index, it ->
                uploadResults.add(imageRepository.uploadImage(it))
                // Progress is measured against all images, remote ones included, so with 2 local
                // out of 4 the last report is 2.isWhatPercentOf(4).
                reportProgress(index + 1, images.size)
            }
            // Failed uploads are dropped here. If one of three uploads succeeds, only that URL is
            // added and the work still succeeds.
            val urls = uploadResults.filterIsInstance<Success<String>>().map { it.data }

            if (urls.isEmpty()) return@withContext Result.failure()
            // Pictures already stored remotely are kept, the new URLs are appended
            val remotePhotos = note.pictures?.filter { it.contains("firebasestorage.googleapis.com") }?.toMutableList() ?: mutableListOf()
            remotePhotos.addAll(urls)
            val imagesPathParam = remotePhotos.toTypedArray()
            noteRepository.updateNote(mapOf("pictures" to remotePhotos), noteId)
            images.forEach { File(it).delete() }
            Intent("ACTION_NOTE_PICTURES_URL_CHANGED").also {
                it.putExtra("images_path", imagesPathParam)
                context.sendBroadcast(it)
            }
            Result.success()
        } catch (exception: Throwable) {
            // Any exception, coroutine cancellation included, ends as failure rather than retry.
            Result.failure()
        }
    }

    /**
     * Progress is published under the key "Progress" in the work's progress data.
     */
    private suspend fun reportProgress(finish: Int, items: Int) {
        val progress = finish.isWhatPercentOf(items)
        val progressData = workDataOf("Progress" to progress)
        setProgress(progressData)
    }


}
