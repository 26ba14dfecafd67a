/*
 * Checks moving notes from the old app's local SQLite table into the signed-in user's Firestore
 * notes collection. putOldNotes writes rows directly into the table. The tests then either go
 * through Home, which starts MigrateActivity when old notes exist, or build MigrateActivity
 * directly to check cancelling and a failed sign-in followed by a retry. Background work runs in
 * real time while the main looper is idled, so idleUntil polls its condition against a wall-clock
 * deadline. The last test calls DatabaseMigration directly to check that it reports failure when
 * no user is signed in, and that 1200 notes are all stored and added to an existing counter.
 */
package com.velnemex.notas.ui.init

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.velnemex.notas.data.local.DatabaseMigration
import com.velnemex.notas.data.local.NoteDatabaseHelper
import com.velnemex.notas.data.model.note.LocalNote
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.networking.services.ResultCallback
import com.velnemex.notas.note.NoteDocument
import com.velnemex.notas.ui.HomeActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MigrateActivityTest {
    @get:Rule
    val app = AppTestRule()

    private val context get() = RuntimeEnvironment.getApplication()

    /** Three notes of the old app in its database file, the third one inactive (active = 1). */
    private fun putOldNotes() {
        // Each row holds a title, description, colour, date in epoch milliseconds and an active
        // flag. The destructuring takes the five entries in order, and the casts restore their
        // types for ContentValues.
        val db = NoteDatabaseHelper(context).writableDatabase
        listOf(
            arrayOf("Shopping", "milk, eggs", 2, 1_500_000_000_000L, 0),
            arrayOf("Ideas", "a book", 4, 1_600_000_000_000L, 0),
            arrayOf("Old", "thrown away", 1, 1_400_000_000_000L, 1)
        ).forEach { (title, text, color, date, active) ->
            db.insert("note", null, ContentValues().apply {
                put("title", title as String); put("description", text as String)
                put("color", color as Int); put("date", date as Long); put("active", active as Int)
            })
        }
        db.close()
    }

    /** Idles the main looper while the app's background work runs, until the condition holds. */
    private fun idleUntil(seconds: Int = 10, condition: () -> Boolean): Boolean {
        // The deadline is wall-clock time, not looper time, so the default of 10 means up to
        // 10,000 ms of real waiting.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns true as soon as the condition holds. It returns false only once the deadline
            // has passed.
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    private fun startedMigrations(): List<Intent> {
        // Waits up to 3 seconds for a migration intent, then drains every started intent until
        // none is left and keeps only the migration ones. An empty list means no migration started
        // within that time.
        idleUntil(3) { shadowOf(context).peekNextStartedActivity()?.component?.className == MigrateActivity::class.java.name }
        return generateSequence { shadowOf(context).nextStartedActivity }
            .filter { it.component?.className == MigrateActivity::class.java.name }.toList()
    }

    @Test
    fun homeLeadsToTheMigrationWhichMovesTheActiveNotesOnce() {
        putOldNotes()
        Robolectric.buildActivity(HomeActivity2::class.java).setup()
        // single() fails if Home started the migration more than once or not at all.
        val intent = startedMigrations().single()

        val migrate = Robolectric.buildActivity(MigrateActivity::class.java, intent).setup().get()
        val title = migrate.findViewById<TextView>(R.id.title_text)
        // The title showing the all_done string marks the migration as finished.
        assertTrue(idleUntil { title.text == migrate.getString(R.string.all_done) })

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val notes = FirebaseFirestore.getInstance().collection("users").document(uid).collection("notes")
            .get().result.documents.map { it.toObject(NoteDocument::class.java)!! }.sortedBy { it.date }
        // The row with active = 1 is not moved. The two other rows keep their title, description,
        // colour and date.
        assertEquals(listOf("Shopping", "Ideas"), notes.map { it.title })
        assertEquals(listOf("milk, eggs", "a book"), notes.map { it.description })
        assertEquals(listOf(2, 4), notes.map { it.color })
        assertEquals(listOf(Date(1_500_000_000_000L), Date(1_600_000_000_000L)), notes.map { it.date })
        // The local table is emptied once the notes have been moved.
        assertTrue(NoteDatabaseHelper(context).allNotes.isEmpty())

        migrate.findViewById<Button>(R.id.continue_button).performClick()
        assertTrue(migrate.isFinishing)

        // the next start finds no old notes and stays on Home
        Robolectric.buildActivity(HomeActivity2::class.java).setup()
        // The second Home start finds the table empty and starts no migration.
        assertTrue(startedMigrations().isEmpty())
    }

    @Test
    fun cancelDropsTheLocalNotes() {
        putOldNotes()
        // offline: the upload waits for the network, so the screen stays on "please wait"
        FirebaseFirestore.getInstance().disableNetwork()
        val migrate = Robolectric.buildActivity(MigrateActivity::class.java).setup().get()

        // Back opens a confirmation dialog, and OK on that dialog cancels the migration.
        migrate.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Cancelling deletes the local rows even though nothing was uploaded.
        assertTrue(idleUntil { NoteDatabaseHelper(context).allNotes.isEmpty() })
        assertTrue(migrate.isFinishing)
    }

    @Test
    fun failedSignInShowsTheErrorWhoseRetryMovesTheNotes() {
        putOldNotes()
        // Anonymous sign-in is made to fail, so the screen shows its migration error title.
        FirebaseAuth.getInstance().setFailAnonymousSignInForTest(true)
        val migrate = Robolectric.buildActivity(MigrateActivity::class.java).setup().get()
        val title = migrate.findViewById<TextView>(R.id.title_text)
        assertTrue(idleUntil { title.text == migrate.getString(R.string.title_error_migration) })

        FirebaseAuth.getInstance().setFailAnonymousSignInForTest(false)
        // With sign-in working again, the continue button retries and moves the notes.
        migrate.findViewById<Button>(R.id.continue_button).performClick()
        assertTrue(idleUntil { title.text == migrate.getString(R.string.all_done) })
        assertTrue(NoteDatabaseHelper(context).allNotes.isEmpty())
    }

    @Test
    fun manyNotesGoInBatchesAndSucceedOnceAllAreStored() {
        val auth = FirebaseAuth.getInstance()
        val results = mutableListOf<Boolean?>()
        val migration = DatabaseMigration(context, GlobalContext.get().get<FirestoreNoteSource>())
        // Builds 1200 notes with distinct titles and dates from 0 to 1199 ms.
        val notes = List(1200) { i -> LocalNote().apply { title = "Note $i"; date = Date(i.toLong()) } }

        migration.migrateNotes(notes, ResultCallback { results.add(it) })
        // With no user signed in, the callback receives false before the call returns, without any
        // idling.
        assertEquals(listOf<Boolean?>(false), results)

        val uid = auth.signInAnonymously().result.user!!.uid
        val user = FirebaseFirestore.getInstance().collection("users").document(uid)
        // The user document starts with a counter of 3, so the migration has to add to the counter
        // rather than replace it.
        user.set(mapOf("notesCount" to 3L))
        migration.migrateNotes(notes, ResultCallback { results.add(it) })
        assertTrue(idleUntil { results.size == 2 })
        // Idles one more second to catch any late extra callback, so the next check expects
        // exactly one false and one true.
        idleUntil(1) { false }
        assertEquals(listOf<Boolean?>(false, true), results)
        assertEquals(1200, user.collection("notes").get().result.documents.size)
        // All 1200 notes are stored and the counter reads 3 + 1200 = 1203.
        assertEquals(1203L, user.get().result.getLong("notesCount"))
    }
}
