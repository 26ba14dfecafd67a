/*
 * Runs Home and the note editor together to check when the rating sheet appears and where each of
 * its buttons leads. saveANote clicks Home's new-note button and builds the editor from the intent
 * Home started for a result. It then saves in the editor and passes the editor's result back to
 * Home, which is the point where Home decides whether to show the sheet. The sheet is found by its
 * fragment tag, and its panels are checked by the visibility of views inside its dialog.
 */
package com.velnemex.notas.feedback

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import app.rating.ui.AppRatingBottomSheet
import com.google.firebase.firestore.FirebaseFirestore
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.velnemex.notas.ui.HomeActivity2
import com.velnemex.notas.ui.note.create.CreateNoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    @get:Rule
    val app = AppTestRule()

    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Moves the main looper's clock forward by the given number of seconds and runs the tasks that
     * fall due. With 0 it runs only the tasks that are already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The sheet's coroutines wait in real time (launchWhenCreated has no main-looper delay): lets both run. */
    private fun waitFor(condition: () -> Boolean) {
        // The condition is checked before each sleep, so a condition that already holds returns
        // without idling.
        repeat(300) { if (condition()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        throw AssertionError("condition not met")
    }

    /**
     * Returns false while the sheet has no dialog or the view is missing, because the null-safe
     * calls then yield null.
     */
    private fun shown(sheet: AppRatingBottomSheet, id: Int) = sheet.dialog?.findViewById<View>(id)?.visibility == View.VISIBLE

    private fun home() = Robolectric.buildActivity(HomeActivity2::class.java).setup().get().also { idle() }

    /** New note from Home's button, titled and saved in the editor, whose result returns to Home. */
    private fun saveANote(home: HomeActivity2, title: String) {
        home.findViewById<View>(R.id.newNoteButton).performClick()
        val started = shadowOf(home).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.editTitle).setText(title)
        shadowOf(editor).clickMenuItem(R.id.saveNote)
        // Sleeps in real time between idles so work outside the main looper can finish. It stops
        // idling once the editor is finishing, and it does not fail if the editor never finishes.
        repeat(100) { if (!editor.isFinishing) { Thread.sleep(20); idle() } }
        // Passes the editor's result code and data back to Home as the answer to the request Home
        // started.
        shadowOf(home).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
    }

    private fun sheet(home: HomeActivity2) =
        home.supportFragmentManager.findFragmentByTag("AppRatingSheet") as AppRatingBottomSheet?

    private fun click(sheet: AppRatingBottomSheet, id: Int) {
        sheet.requireDialog().findViewById<View>(id).performClick()
        // Moves the clock two seconds so the delayed UI steps that follow a click can run.
        idle(2)
    }

    private fun savedNotesCountedTo(count: Int) =
        prefs.edit().putInt(context.getString(R.string.preference_number_of_saved_notes), count).commit()

    @Test
    fun thirdSaveShowsTheSheetWhereNotNowStoresTheTypedFeedback() {
        val home = home()
        saveANote(home, "One")
        saveANote(home, "Two")
        // Two saves are not enough to show the sheet.
        assertNull(sheet(home))
        saveANote(home, "Three")
        val sheet = sheet(home)!!

        click(sheet, R.id.negativeButton)
        waitFor { shown(sheet, R.id.negativeFeedbackLayout) }
        val dialog = sheet.requireDialog()
        val submit = dialog.findViewById<View>(R.id.submitButton)
        // Submit stays disabled until feedback text is typed.
        assertFalse(submit.isEnabled)
        dialog.findViewById<EditText>(R.id.negativeFeedback).setText("Dark mode, please")
        assertTrue(submit.isEnabled)
        click(sheet, R.id.submitButton)

        val stored = FirebaseFirestore.getInstance().collection("feedbacks").get().result.documents.map { it.data }
        // The negative answer is stored with rating -1 next to the typed text.
        assertEquals(listOf(mapOf("rating" to -1L, "text" to "Dark mode, please")), stored)
        waitFor { shown(sheet, R.id.resultLayout) }
        // After showing the result panel, the sheet removes itself.
        waitFor { sheet(home) == null }
    }

    @Test
    fun rateWithoutPlayEndsOnTheThanksAndCountsAsRated() {
        // Presets the counter to 2, so the single save that follows is the third.
        savedNotesCountedTo(2)
        val home = home()
        saveANote(home, "Three")
        val sheet = sheet(home)!!

        click(sheet, R.id.positiveButton)
        waitFor { shown(sheet, R.id.resultLayout) }
        waitFor { sheet(home) == null }
        // A positive rating sets the already-rated flag even though no store page opens.
        assertTrue(prefs.getBoolean(context.getString(R.string.preference_already_rated_positive), false))
    }

    @Test
    fun laterClosesTheSheetUntilThreeMoreSaves() {
        savedNotesCountedTo(2)
        val home = home()
        saveANote(home, "Three")
        click(sheet(home)!!, R.id.laterButton)
        assertNull(sheet(home))

        saveANote(home, "Four")
        saveANote(home, "Five")
        // After Later, two more saves show nothing. The third save after it, the sixth in total,
        // shows the sheet again.
        assertNull(sheet(home))
        saveANote(home, "Six")
        assertNotNull(sheet(home))
    }
}
