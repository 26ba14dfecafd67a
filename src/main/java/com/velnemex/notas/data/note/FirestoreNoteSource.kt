package com.velnemex.notas.data.note

import com.velnemex.notas.note.Note
import com.velnemex.notas.data.model.note.NoteModel
import com.velnemex.notas.utils.Result
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.Query

/**
 * Remote note source for Firestore; the suspend calls return their outcome wrapped in Result.
 */
interface FirestoreNoteSource {

    /**
     * Nullable, so callers must handle a missing query.
     */
    fun getNotesQuery(): Query?

    suspend fun getNote(id: String): Note?

    /**
     * Writes only the given fields to the note with the given id.
     */
    suspend fun updateNote(fields: Map<String, Any>, id: String): Result<Unit>

    /**
     * Not a suspend function, and it returns no Result, unlike the remote saves.
     */
    fun saveNoteLocal(note: NoteModel)

    suspend fun fetchAllNotes(): Result<List<Note>>

    /**
     * Returns a Play services Task in place of a suspend call, so callers can attach their own
     * listeners.
     */
    fun updateNoteTask(note: NoteModel): Task<Void>?

    fun deleteNoteTask(note: NoteModel): Task<Void>

    /**
     * The suspend form of deleteNoteTask, with the outcome wrapped in Result.
     */
    suspend fun deleteNote(note: NoteModel): Result<Unit>

    suspend fun updateNoteRemote(note: NoteModel): Result<String>

    /**
     * The amount here is a long, while NoteModel ids are Strings.
     */
    fun updateNotesCount(increase: Boolean, amount: Long)

    /**
     * As with updateNoteRemote, success carries a String rather than Unit.
     */
    suspend fun saveNoteRemote(note: NoteModel): Result<String>

}
