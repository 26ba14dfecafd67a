/*
 * Checks that notes saved and deleted through the use cases in the app's Koin graph end up in the
 * user's notes collection, newest first, while the notesCount field on the user document stays in
 * step. Before each test a user signs in anonymously and the users/{uid} document is written. The
 * same save-and-edit check runs twice: once with Wi-Fi reported on the active network and once
 * with no network set up. The delete test first uploads a picture for the note, so deleting the
 * note can be seen to remove the stored image as well.
 */
package com.velnemex.notas.data

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.cloud.ImageStorage
import com.velnemex.notas.data.mapper.toDocument
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.domain.DeleteNoteUseCase
import com.velnemex.notas.domain.SaveNoteUseCase
import com.velnemex.notas.note.Note
import com.velnemex.notas.utils.Result
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.Date

/** Notes saved, edited and deleted through the app's own Koin graph, as MainApp starts it. */
@RunWith(RobolectricTestRunner::class)
class NoteStoreTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * This is a getter, so every use returns the global Koin instance as it stands at that call,
     * not one captured when the test object was built.
     */
    private val koin get() = GlobalContext.get()
    private lateinit var uid: String

    @Before
    fun signIn() {
        runBlocking {
            uid = koin.get<FirebaseAuth>().signInAnonymously().await().user!!.uid
            // the users/{uid} document that sign-in writes holds the counters
            koin.get<FirebaseFirestore>().collection("users").document(uid).set(mapOf("name" to "Ana")).await()
        }
    }

    /**
     * Gives the active network a Wi-Fi transport in Robolectric's ConnectivityManager, so the app
     * sees a connection. Tests that skip this keep the default connectivity state.
     */
    private fun online() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * The use case returns the stored id, and it is copied onto the Note. A second save of the
     * same object therefore carries that id and edits the note. If the use case returns a failure,
     * the cast throws ClassCastException here.
     */
    private fun save(note: Note) = runBlocking {
        val document = note.toDocument()
        (koin.get<SaveNoteUseCase>().saveNote(document) as Result.Success).data.also { note.id = it }
    }

    private fun storedNotes() = runBlocking {
        // Reads through the app's own notes query, so the asserted order is the order the app
        // lists notes in. Each entry pairs a document id with its title.
        koin.get<FirestoreNoteSource>().getNotesQuery()!!.get().await().documents.map { it.id to it.data!!["title"] }
    }

    private fun notesCount() = runBlocking {
        koin.get<FirebaseFirestore>().collection("users").document(uid).get().await().getLong("notesCount")
    }

    private fun checkSavedNewestFirstAndEditedInPlace() {
        val older = Note(title = "Older", description = "a", date = Date(1_000))
        val newer = Note(title = "Newer", description = "b", date = Date(2_000))
        save(older)
        save(newer)
        // Newer has date 2000 and Older has date 1000, and Newer comes first: the later date is
        // listed first.
        assertEquals(listOf(newer.id to "Newer", older.id to "Older"), storedNotes())

        older.title = "Older, edited"
        // Saving a note that already has an id returns that same id instead of creating a new
        // document.
        assertEquals(older.id, save(older))
        assertEquals(listOf(newer.id to "Newer", older.id to "Older, edited"), storedNotes())
        // Two new notes plus one edit leave the counter at 2, so an edit does not add to the
        // count.
        assertEquals(2L, notesCount())
    }

    @Test
    fun onlineSaveListsNotesNewestFirstAndEditsInPlace() {
        online()
        checkSavedNewestFirstAndEditedInPlace()
    }

    @Test
    fun offlineSaveListsNotesNewestFirstAndEditsInPlace() = checkSavedNewestFirstAndEditedInPlace()

    @Test
    fun deleteRemovesTheNoteItsPicturesAndLowersTheCount() = runBlocking {
        online()
        // Three arbitrary bytes are enough, because only the upload and the later removal of the
        // file are checked, not its content.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val url = (koin.get<ImageStorage>().uploadImage(picture.path) as Result.Success).data
        val note = Note(title = "With picture", pictures = mutableListOf(url))
        save(note)
        save(Note(title = "Other"))
        // Only the note with a picture adds a stored file. The note titled Other adds none.
        assertEquals(1, FirebaseStorage.getInstance().storedPaths.size)

        // a delete the server refuses keeps the note and its picture
        koin.get<FirebaseFirestore>().setRejectWritesForTest(true)
        // While writes are rejected, the delete returns Failure and the uploaded picture stays in
        // storage.
        assertTrue(koin.get<DeleteNoteUseCase>().deleteNote(note.toDocument()) is Result.Failure)
        assertEquals(1, FirebaseStorage.getInstance().storedPaths.size)
        koin.get<FirebaseFirestore>().setRejectWritesForTest(false)
        // Both notes are still stored after the refused delete.
        assertEquals(2, storedNotes().size)

        assertTrue(koin.get<DeleteNoteUseCase>().deleteNote(note.toDocument()) is Result.Success)

        assertEquals(listOf("Other"), storedNotes().map { it.second })
        assertTrue(FirebaseStorage.getInstance().storedPaths.isEmpty())
        // The counter drops from 2 to 1 after the successful delete.
        assertEquals(1L, notesCount())
    }
}
