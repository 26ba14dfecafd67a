/*
 * Reads and writes the signed-in user's notes in Firestore, converting between NoteModel, Note and
 * NoteDocument through NoteDocumentMapper. It also keeps the notesCount and pictureCount fields on
 * the user document in step with creations and deletions. Every path is built from the current
 * Firebase Auth uid at call time, so a sign-out between calls changes what later calls do. Suspend
 * methods run on Dispatchers.IO, await the Firestore task and wrap the outcome in Result. The
 * Task-returning and fire-and-forget methods hand back or start the write without waiting, and
 * counter changes are separate writes issued after the note write.
 */
package com.velnemex.notas.data.note

import com.velnemex.notas.mapper.NoteDocumentMapper
import com.velnemex.notas.note.Note
import com.velnemex.notas.data.model.note.NoteModel
import com.velnemex.notas.note.NoteDocument
import com.velnemex.notas.cloud.ImageStorage
import com.velnemex.notas.utils.Result
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Implementación remota de las notas usando Firebase Auth y Firestore.
 *
 * Las notas se guardan en users/{uid}/notes y los contadores en el documento del usuario.
 */
class NotesRepositoryImpl(
    private val auth: FirebaseAuth,
    private val db: FirebaseFirestore,
    private val cloudStorageManager: ImageStorage
) : FirestoreNoteSource {

    /**
     * These names are shared by every document path and counter update built below.
     */
    companion object {
        private const val COLLECTION_USERS = "users"
        private const val SUBCOLLECTION_NOTES = "notes"
        private const val FIELD_NOTES_COUNT = "notesCount"
        private const val FIELD_PICTURE_COUNT = "pictureCount"
    }

    /**
     * The uid is read again on every access, so it is null whenever no user is signed in. Each
     * method below then returns null, returns a Failure or does nothing.
     */
    private val currentUid get() = auth.currentUser?.uid

    /**
     * Returns null when no user is signed in, and also when building the query throws, through
     * runCatching. Otherwise it returns a query over all the user's notes, newest date first.
     */
    override fun getNotesQuery(): Query? {
        val uid = currentUid ?: return null
        return runCatching {
            db.collection(COLLECTION_USERS).document(uid).collection(SUBCOLLECTION_NOTES).orderBy("date", Query.Direction.DESCENDING)
        }.getOrNull()
    }

    // --- Operaciones Remotas Base (Cloud) ---

    override suspend fun fetchAllNotes(): Result<List<Note>> {
        return withContext(Dispatchers.IO) {
            try {
                // With no user this assertion throws, and the catch below turns the error into a
                // Failure.
                val uid = currentUid!!
                val snapshot = db.collection(COLLECTION_USERS)
                    .document(uid)
                    .collection(SUBCOLLECTION_NOTES)
                    .orderBy("date", Query.Direction.DESCENDING)
                    .get()
                    .await()

                Result.Success(mapNotes(snapshot))

            } catch (e: Exception) {
                Result.Failure(e)
            }
        }
    }

    override suspend fun saveNoteRemote(data: NoteModel): Result<String> {
        return withContext(Dispatchers.IO) {
            try {
                val uid = currentUid ?: throw Exception("No user")
                // document() with no argument makes a reference with a new random id before
                // anything is written, so the id can be put into the model and mapped into the
                // stored document.
                val docRef = db.collection(COLLECTION_USERS).document(uid)
                    .collection(SUBCOLLECTION_NOTES).document()

                val id = docRef.id
                // This changes the caller's model, so data.id holds the new id even if the set
                // below fails.
                data.id = id

                val noteDoc = NoteDocumentMapper.instance.toEntity(data)
                docRef.set(noteDoc).await()

                // This runs only after set has succeeded. The increment is not awaited, so a
                // failure in it never reaches the returned Result.
                updateNotesCount(true, 1)
                Result.Success(id)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    override suspend fun updateNoteRemote(data: NoteModel): Result<String> {
        return withContext(Dispatchers.IO) {
            try {
                // Sobrescribe el documento existente; sin usuario no hay tarea que esperar
                updateNoteTask(NoteDocumentMapper.instance.toEntity(data))?.await()
                // With no user, updateNoteTask returns null and nothing is written, yet this still
                // reports Success with the model's id.
                Result.Success(data.id)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    override suspend fun updateNote(map: Map<String, Any>, id: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            val uid = currentUid ?: return@withContext Result.Failure(Exception("No user"))
            try {
                // update changes only the keys in map and fails when the document does not exist,
                // unlike the whole-document set in updateNoteTask.
                db.collection(COLLECTION_USERS).document(uid).collection(SUBCOLLECTION_NOTES).document(id).update(map).await()
                Result.Success(Unit)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    /**
     * Returns null both when the document is missing and on any error, including having no
     * signed-in user. The id is copied from the argument onto the mapped note.
     */
    override suspend fun getNote(id: String): Note? {
        return withContext(Dispatchers.IO) {
            try {
                val uid = currentUid
                db.collection(COLLECTION_USERS).document(uid!!).collection(SUBCOLLECTION_NOTES)
                    .document(id).get().await().toObject(NoteDocument::class.java)?.let { note ->
                        NoteDocumentMapper.instance.toNote(note).also { it.id = id }
                    }
            } catch (e: Throwable) {
                null
            }
        }
    }

    override suspend fun deleteNote(note: NoteModel): Result<Unit> {
        return withContext(Dispatchers.IO) {
            val uid = currentUid ?: return@withContext Result.Failure(Exception("No user"))
            try {
                // The inner catch turns a failed document delete into a Failure, which is returned
                // before the images are touched; the outer catch covers failures in the cleanup.
                val result: Result<Unit> = try {
                    db.collection(COLLECTION_USERS)
                        .document(uid)
                        .collection(SUBCOLLECTION_NOTES)
                        .document(note.id)
                        .delete().await()

                    // notesCount goes down by one only after the delete has been confirmed.
                    updateNotesCount(false, 1)

                    Result.Success(Unit)
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                // Las imágenes se borran solo cuando el documento se ha borrado
                if (result is Result.Failure) return@withContext result
                // A single picture also decrements pictureCount. Entries in pictures are removed
                // from storage without changing any counter.
                note.picture?.let { cloudStorageManager.deleteImage(it); updatePictureCount(false) }
                note.pictures?.forEach { cloudStorageManager.deleteImage(it) }
                result
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    // --- Operaciones que devuelven Task o no esperan resultado ---

    override fun updateNoteTask(data: NoteModel): Task<Void>? {
        val uid = currentUid ?: return null
        // The user check runs first, so with no user the method returns null even when the id is
        // empty.
        if(data.id.isEmpty()) return Tasks.forException(IllegalArgumentException("Document has no ID"))

        // This writes the whole mapped document with set, replacing every field of the note stored
        // under data.id.
        return db.collection(COLLECTION_USERS).document(uid).collection(SUBCOLLECTION_NOTES)
            .document(data.id).set(NoteDocumentMapper.instance.toEntity(data))
    }

    /**
     * Unlike updateNoteTask, a missing user gives a failed Task instead of null. The counter is
     * decremented only from the success listener.
     */
    override fun deleteNoteTask(data: NoteModel): Task<Void> {
        val uid = currentUid ?: return Tasks.forException(Exception("No user"))
        return try {
            db.collection(COLLECTION_USERS).document(uid).collection(SUBCOLLECTION_NOTES)
                .document(data.id).delete().apply {
                    addOnSuccessListener { updateNotesCount(false, 1) }
                }
        } catch (e: Throwable) {
            Tasks.forException(Exception(e))
        }
    }

    /**
     * Same steps as saveNoteRemote, but without awaiting: the count is incremented right after set
     * is issued, whether or not the write later succeeds. With no user, data.id stays unchanged.
     */
    override fun saveNoteLocal(data: NoteModel) {
        currentUid?.let {
            val docRef = db.collection(COLLECTION_USERS)
                .document(it)
                .collection(SUBCOLLECTION_NOTES)
                .document()

            data.id = docRef.id
            val noteDoc = NoteDocumentMapper.instance.toEntity(data)
            docRef.set(noteDoc)
            updateNotesCount(true, 1)
        }
    }


    // --- Helpers ---

    override fun updateNotesCount(increase: Boolean, amount: Long) {
        currentUid?.let { uid ->
            // Al disminuir siempre se resta 1, sin usar amount
            val adjust = if (increase) amount else -1L
            // FieldValue.increment is applied on the server, so concurrent changes add up instead
            // of overwriting each other. For example, increase true with amount 3 adds 3, while
            // increase false with amount 3 subtracts 1.
            db.collection(COLLECTION_USERS).document(uid).update(mapOf(FIELD_NOTES_COUNT to FieldValue.increment(adjust)))
        }
    }

    /**
     * Keeps the snapshot's order and takes each note's id from its document id.
     */
    private fun mapNotes(snapshot: QuerySnapshot): List<Note> {
        val list = mutableListOf<Note>()
        snapshot.forEach { doc ->
            val noteDoc = doc.toObject(NoteDocument::class.java)
            val note = NoteDocumentMapper.instance.toNote(noteDoc)
            note.id = doc.id
            list.add(note)
        }
        return list
    }

    /**
     * Adds or subtracts one from pictureCount without awaiting the write. Nothing happens when no
     * user is signed in.
     */
    fun updatePictureCount(increase: Boolean) {
        currentUid?.let { uid ->
            val adjust = if (increase) 1 else -1
            db.collection(COLLECTION_USERS).document(uid).update(mapOf(FIELD_PICTURE_COUNT to FieldValue.increment(adjust.toLong())))
        }
    }
}
