/*
 * Moves notes from a local legacy store into the signed-in user's "notes" collection in Firestore.
 * checkForMigration reads the legacy notes off the main thread and opens MigrateActivity when any
 * exist. migrateNotes then writes the given list as Firestore batches, each note becoming a new
 * document built by buildNoteMap. Only after every write succeeds is the note count raised through
 * notesRepository, the legacy store cleared and true reported; a failed write reports false.
 */
package com.velnemex.notas.data.local

import android.content.Context
import android.content.Intent
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.networking.services.ResultCallback
import com.velnemex.notas.data.model.note.LocalNote
import com.velnemex.notas.ui.init.MigrateActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.runOnUiThread
import java.util.Date
import kotlin.coroutines.CoroutineContext

class DatabaseMigration(
    private val context: Context,
    private val notesRepository: FirestoreNoteSource
) : CoroutineScope {

    private val mainDispatcher = Dispatchers.Main
    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()
    private val legacyStore = NoteDatabaseHelper(context)

    /**
     * Coroutines launched here start on the main dispatcher and move to IO through withContext.
     */
    override val coroutineContext: CoroutineContext
        get() = mainDispatcher

    /**
     * lastModified is the migration time, not the note's own, and archived is always false;
     * picture is written as the note holds it, which both callers set to null first.
     */
    private fun buildNoteMap(documentId: String, note: LocalNote): MutableMap<String, Any?> {
        return mutableMapOf(
            "active" to note.active,
            "color" to note.color,
            "date" to note.date,
            "lastModified" to Date(),
            "description" to note.description,
            "favorite" to note.favorite,
            "id" to documentId,
            "imageLink" to note.imageLink,
            "link" to note.link,
            "picture" to note.picture,
            "title" to note.title,
            "titleLink" to note.titleLink,
            "url" to note.url,
            "archived" to false
        )
    }

    /**
     * Single-batch path: on success it raises the stored count by notes.size and clears the legacy
     * store before reporting true.
     */
    private fun writeNotesAndMark(notes: List<LocalNote>, listener: ResultCallback<Boolean>) {
        val user = auth.currentUser
        firestore.runBatch { batch ->
            notes.forEach { note ->
                val noteRef = firestore
                    .collection("users").document(user?.uid!!)
                    .collection("notes").document()

                // This clears picture on the caller's own LocalNote objects before they are written,
                // so the passed list is changed as well.
                note.picture = null
                batch.set(noteRef, buildNoteMap(noteRef.id, note))
            }
        }.addOnSuccessListener {
            notesRepository.updateNotesCount(true, notes.size.toLong())
            legacyStore.clearNotes()
            listener.onResult(true)
        }.addOnFailureListener {
            listener.onResult(false)
        }
    }

    /**
     * Same writes as writeNotesAndMark, but it only reports the result, so per-chunk success
     * neither changes the count nor clears the legacy store.
     */
    private fun writeNotesPlain(notes: List<LocalNote>, listener: ResultCallback<Boolean>) {
        val user = auth.currentUser
        firestore.runBatch { batch ->
            notes.forEach { note ->
                val noteRef = firestore
                    .collection("users").document(user?.uid!!)
                    .collection("notes").document()

                note.picture = null
                batch.set(noteRef, buildNoteMap(noteRef.id, note))
            }
        }.addOnSuccessListener {
            listener.onResult(true)
        }.addOnFailureListener {
            listener.onResult(false)
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context given may not be an Activity.
     */
    fun checkForMigration() {
        launch {
            withContext(Dispatchers.IO) {
                val legacyNotes = legacyStore.allNotes
                if (legacyNotes.size > 0) {
                    context.runOnUiThread {
                        val intent = Intent(context, MigrateActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Requires a signed-in user; without one the listener gets false at once and nothing is
     * written.
     */
    fun migrateNotes(notesList: List<LocalNote>, listener: ResultCallback<Boolean>) {
        auth.currentUser ?: run {
            listener.onResult(false)
            return
        }

        launch {
            withContext(Dispatchers.IO) {
                when {
                    // For example, 499 notes take the single-batch path, while 1200 are chunked
                    // into 500, 500 and 200, giving totalChunks 3.
                    notesList.size < 500 ->
                        writeNotesAndMark(notesList, listener)
                    else -> {
                        // Firestore batches are limited, so larger lists are written in chunks
                        val chunks = notesList.chunked(500)
                        val totalChunks = chunks.size
                        var doneChunks = 0

                        // Chunks are all started without waiting on one another, and the counter
                        // only moves forward inside their callbacks.
                        chunks.forEach { chunk ->
                            writeNotesPlain(chunk.toList(), object : ResultCallback<Boolean> {
                                override fun onResult(result: Boolean?) {
                                    if (result == true) {
                                        // The migration finishes once every chunk has succeeded;
                                        // each chunk that fails reports false.
                                        doneChunks++
                                        if (doneChunks == totalChunks) {
                                            notesRepository.updateNotesCount(
                                                true,
                                                notesList.size.toLong()
                                            )
                                            legacyStore.clearNotes()
                                            listener.onResult(true)
                                        }
                                    } else {
                                        // A failing chunk reports false each time, so the listener
                                        // can hear false more than once and then never true, while
                                        // chunks already written stay in Firestore.
                                        listener.onResult(false)
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }
}
