/*
 * Deletes a note through the Firestore note source, choosing the path by connectivity: offline it
 * keeps Firestore on its local cache, calls deleteNoteTask and reports Success without checking
 * that call's result; online it re-enables the network and waits for deleteNote.
 */
package com.velnemex.notas.domain

import android.content.Context
import com.velnemex.notas.data.model.note.NoteModel
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.isNetworkConnected
import com.velnemex.notas.utils.Result
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

class DeleteNoteUseCase(
    private val repository: FirestoreNoteSource,
    private val firestore: FirebaseFirestore,
    private val applicationContext: Context
) {
    suspend fun deleteNote(note: NoteModel): Result<Unit> {
        return if (!isNetworkConnected(applicationContext)) {
            // Offline: let Firestore work against its local cache only
            firestore.disableNetwork().await()
            if (note.id.isEmpty()) return Result.Failure(Exception("Invalid note"))
            repository.deleteNoteTask(note)
            Result.Success(Unit)
        } else {
            firestore.enableNetwork().await()
            // A null here means 10000 ms passed, which the elvis turns into a timeout Failure; the
            // empty-id Failure is non-null, so it passes through unchanged.
            withTimeoutOrNull(10000L) {
                if (note.id.isEmpty()) {
                    return@withTimeoutOrNull Result.Failure(Exception("Invalid note"))
                }
                repository.deleteNote(note)
            } ?: Result.Failure(Exception("Timed out after 10 seconds"))
        }
    }
}
