package com.velnemex.notas.domain

import android.content.Context
import com.velnemex.notas.data.model.note.NoteModel
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.isNetworkConnected
import com.velnemex.notas.utils.IdHelper
import com.velnemex.notas.utils.Result
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

class SaveNoteUseCase(
    private val repository: FirestoreNoteSource,
    private val firestore: FirebaseFirestore,
    private val applicationContext: Context
) {
    suspend fun saveNote(note: NoteModel): Result<String> {
        return if (!isNetworkConnected(applicationContext)) {
            // Offline: let Firestore work against its local cache only
            firestore.disableNetwork().await()
            // Offline, an empty id is replaced in place on the caller's note, so the Success
            // result carries the new id; an existing note is overwritten under its own id.
            if (note.id.isEmpty()) note.id = IdHelper.generateId() else return repository.updateNoteTask(note).let { Result.Success(note.id) }
            repository.saveNoteLocal(note)
            Result.Success(note.id)
        } else {
            firestore.enableNetwork().await()
            // If the block has not finished within 10000 ms it returns null, which maps to a
            // Failure. This branch never assigns an id itself.
            withTimeoutOrNull(10000L) {
                // Empty and non-empty ids go to different repository calls.
                if (note.id.isEmpty()) {
                    repository.saveNoteRemote(note)
                } else {
                    repository.updateNoteRemote(note)
                }
            } ?: Result.Failure(Exception("Timed out after 10 seconds"))
        }
    }
}
