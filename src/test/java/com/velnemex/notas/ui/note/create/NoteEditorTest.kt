/*
 * Robolectric tests of the note editor, CreateNoteActivity. They cover a new note from Home's
 * button, editing a stored note, checklists that are ticked, dragged and pruned, the
 * unsaved-changes sheet, and deletion. Notes are written as documents through notesCollection and
 * read back as Note objects through storedNotes. open builds the intent for the editor: state 1
 * for a new note, or the note with its colour. row and rowTexts read checklist rows through their
 * RecyclerView view holders, so waitFor is used first to let the adapters lay the rows out.
 */
package com.velnemex.notas.ui.note.create

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.velnemex.notas.checklist.ChecklistItem
import com.velnemex.notas.data.mapper.toDocument
import com.velnemex.notas.data.mapper.toNote
import com.velnemex.notas.filter.ItemTouchCallback
import com.velnemex.notas.note.Note
import com.velnemex.notas.note.NoteDocument
import com.velnemex.notas.ui.HomeActivity2
import com.velnemex.notas.notesCollection
import com.velnemex.notas.storedNotes
import com.velnemex.notas.uid
import com.velnemex.notas.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoteEditorTest {
    @get:Rule
    val app = AppTestRule()

    private fun <T : Activity> launch(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun store(note: Note): Note {
        // document() with no path makes a fresh id. The note is written without waiting for the
        // task.
        val doc = notesCollection().document()
        doc.set(note.toDocument())
        // The note is read back by the generated id, so the returned Note carries that id. single
        // fails unless exactly one stored note has it.
        return storedNotes().single { it.id == doc.id }
    }

    // the extras Home puts when a card is tapped
    private fun open(note: Note?): CreateNoteActivity {
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.velnemex.notas", CreateNoteActivity::class.java.name)
        // A null note means a new note, marked only by state 1. An existing note also passes its
        // own colour as colorSelected.
        if (note == null) intent.putExtra("state", 1) else intent.putExtra("note", note).putExtra("colorSelected", note.color)
        intent.putExtra("notesWithPictureCount", 0)
        return launch(CreateNoteActivity::class.java, intent)
    }

    /**
     * The search goes depth-first through the view tree and matches the exact text. EditTexts
     * count too, since they are TextViews.
     */
    private fun showsText(view: View, text: String): Boolean =
        (view is TextView && view.text.toString() == text) ||
            (view is ViewGroup && (0 until view.childCount).any { showsText(view.getChildAt(it), text) })

    private fun row(activity: Activity, list: Int, position: Int): View =
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    private fun rowTexts(activity: Activity, list: Int): List<String> {
        val recycler = activity.findViewById<RecyclerView>(list)
        // Texts are listed in adapter order, one per position, and each row must be laid out.
        return (0 until recycler.adapter!!.itemCount).map { row(activity, list, it).findViewById<EditText>(R.id.itemCheckText).text.toString() }
    }

    @Test
    fun fabOpensEditorAndTitledBoldColouredFavouriteNoteIsSavedAndListed() {
        val home = launch(HomeActivity2::class.java, null)
        waitFor { FirebaseAuth.getInstance().currentUser != null }
        home.findViewById<View>(R.id.newNoteButton).performClick()
        // The editor must be started for a result with request code 101. Home's later
        // receiveResult call uses that intent.
        val editorIntent = shadowOf(home).nextStartedActivityForResult
        assertEquals(101, editorIntent.requestCode)

        val editor = launch(CreateNoteActivity::class.java, editorIntent.intent)
        editor.findViewById<EditText>(R.id.editTitle).setText("Groceries")
        val text = editor.findViewById<EditText>(R.id.editDescription)
        text.setText("milk and eggs")
        // Selecting characters 0 to 4 covers "milk", so bold applies only to that word. The stored
        // HTML is then expected to contain <b>milk</b>.
        text.setSelection(0, 4)
        editor.findViewById<View>(R.id.toolbarBold).performClick()
        // The test expects fab3 to store colour 2.
        editor.findViewById<View>(R.id.fab3).performClick()
        editor.findViewById<View>(R.id.toolbarFavorite).performClick()
        shadowOf(editor).clickMenuItem(R.id.saveNote)
        waitFor { editor.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val note = storedNotes().single()
        assertEquals("Groceries", note.title)
        assertEquals("milk and eggs", note.description)
        assertTrue(note.descriptionFormatted!!, note.descriptionFormatted!!.contains("<b>milk</b>"))
        assertEquals(2, note.color)
        assertEquals(1, note.favorite)
        // Handing RESULT_OK back to Home should make the new title appear in its list.
        shadowOf(home).receiveResult(editorIntent.intent, Activity.RESULT_OK, Intent())
        waitFor { showsText(home.window.decorView, "Groceries") }
    }

    @Test
    fun openedNoteShowsItsValuesAndAnEditIsSavedInPlace() {
        // The formatted HTML carries the bold span, which the editor must rebuild over characters
        // 0 to 4 of the plain text.
        val stored = store(Note(title = "Groceries", description = "milk and eggs",
            descriptionFormatted = "<p dir=\"ltr\"><b>milk</b> and eggs</p>", color = 2, favorite = 1))
        val editor = open(stored)

        val title = editor.findViewById<EditText>(R.id.editTitle)
        assertEquals("Groceries", title.text.toString())
        val text = editor.findViewById<EditText>(R.id.editDescription).text
        assertEquals("milk and eggs", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(0 to 4, text.getSpanStart(bold) to text.getSpanEnd(bold))
        // Full alpha on the favourite icon shows the note is a favourite.
        assertEquals(1f, editor.findViewById<View>(R.id.toolbarFavorite).alpha)

        title.setText("Groceries for Sunday")
        shadowOf(editor).clickMenuItem(R.id.saveNote)
        waitFor { editor.isFinishing }

        val saved = storedNotes().single()
        // The id is unchanged and only one note exists, so the edit updated the stored document
        // instead of adding one. Colour and favourite survive the edit.
        assertEquals(stored.id, saved.id)
        assertEquals("Groceries for Sunday", saved.title)
        assertEquals(2, saved.color)
        assertEquals(1, saved.favorite)
    }

    @Test
    fun checklistWithTickedAndReorderedItemsIsSavedAndReopenedTheSame() {
        // uid() is called before the editor opens, and its return value is not used here.
        uid()
        val editor = open(null)
        // The note-type button turns the new note into a checklist, which the add-item button then
        // fills.
        editor.findViewById<View>(R.id.toolbarNoteType).performClick()
        repeat(3) { editor.findViewById<View>(R.id.addItem).performClick() }
        waitFor { editor.findViewById<RecyclerView>(R.id.uncheckedRecyclerView).childCount == 3 }
        listOf("bread", "milk", "eggs").forEachIndexed { i, s ->
            row(editor, R.id.uncheckedRecyclerView, i).findViewById<EditText>(R.id.itemCheckText).setText(s)
        }
        // Ticking "milk" at position 1 moves it out of the unchecked list, leaving bread and eggs.
        row(editor, R.id.uncheckedRecyclerView, 1).findViewById<View>(R.id.itemCheckBox).performClick()
        waitFor { rowTexts(editor, R.id.uncheckedRecyclerView) == listOf("bread", "eggs") }
        // a drag of "eggs" above "bread"
        val unchecked = editor.findViewById<RecyclerView>(R.id.uncheckedRecyclerView)
        // onMove is called directly from position 1 to 0, as a drag would do.
        ItemTouchCallback(CreateNoteActivity.getUncheckedAdapter(editor))
            .onMove(unchecked, unchecked.findViewHolderForAdapterPosition(1)!!, unchecked.findViewHolderForAdapterPosition(0)!!)
        waitFor { rowTexts(editor, R.id.uncheckedRecyclerView) == listOf("eggs", "bread") }
        editor.findViewById<EditText>(R.id.editTitle).setText("Shopping")
        shadowOf(editor).clickMenuItem(R.id.saveNote)
        waitFor { editor.isFinishing }

        val saved = storedNotes().single()
        // Unchecked rows are saved first in their shown order, then the ticked row with its
        // checked flag set.
        assertEquals(listOf(ChecklistItem("eggs"), ChecklistItem("bread"), ChecklistItem("milk", true)), saved.checkList)
        val reopened = open(saved)
        // The checklist card is visible for a checklist note. The last test expects it to be GONE
        // once the note is text again.
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.noteCard).visibility)
        assertEquals(listOf("eggs", "bread"), rowTexts(reopened, R.id.uncheckedRecyclerView))
        assertEquals(listOf("milk"), rowTexts(reopened, R.id.checkedRecyclerView))
        assertTrue(row(reopened, R.id.checkedRecyclerView, 0).findViewById<android.widget.CheckBox>(R.id.itemCheckBox).isChecked)
    }

    @Test
    fun backWithUnsavedChangesOffersDiscardOrGoBack() {
        val editor = open(null)
        editor.findViewById<EditText>(R.id.editTitle).setText("Draft")
        editor.onBackPressed()
        // Idling lets the sheet's fragment transaction commit, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = editor.supportFragmentManager.findFragmentByTag("unsavedChanges") as UnsavedChangesSheet
        // Go back closes the sheet and keeps the editor open with the draft.
        sheet.dialog!!.findViewById<View>(R.id.goBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(editor.supportFragmentManager.findFragmentByTag("unsavedChanges"))
        assertFalse(editor.isFinishing)

        editor.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        (editor.supportFragmentManager.findFragmentByTag("unsavedChanges") as UnsavedChangesSheet)
            .dialog!!.findViewById<View>(R.id.discardChanges).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.isFinishing)
        assertTrue(storedNotes().isEmpty())
    }

    @Test
    fun deleteFromTheEditorRemovesTheNote() {
        val stored = store(Note(title = "Old", description = "to remove"))
        // A second note is stored so the delete must remove only the note that is open.
        store(Note(title = "Keep"))
        val editor = open(stored)
        shadowOf(editor).clickMenuItem(R.id.deleteNote)
        waitFor { editor.isFinishing }
        assertEquals(listOf("Keep"), storedNotes().map { it.title })
    }

    @Test
    fun plainTextNoteShowsItsTextAndClosesOnBackWhenUnchangedWhileNewNoteHasNoDelete() {
        // The id n1 is never stored. Having an id is enough for the delete item to be visible.
        val editor = open(Note(id = "n1", title = "Plain", description = "only plain text"))
        assertEquals("only plain text", editor.findViewById<EditText>(R.id.editDescription).text.toString())
        assertTrue(editor.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.deleteNote).isVisible)
        // Back with no edits finishes at once, without showing the sheet.
        editor.onBackPressed()
        assertTrue(editor.isFinishing)
        assertNull(editor.supportFragmentManager.findFragmentByTag("unsavedChanges"))
        assertFalse(open(null).findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.deleteNote).isVisible)
    }

    @Test
    fun checklistRowsUntickRemoveAndTurnBackIntoText() {
        // hat is the only ticked item, so it is row 0 of the checked list.
        val editor = open(Note(title = "Trip", checkList = mutableListOf(ChecklistItem("tickets"),
            ChecklistItem("passport"), ChecklistItem("map"), ChecklistItem("hat", true))))
        // Unticking hat moves it to the end of the unchecked list and empties the checked one.
        row(editor, R.id.checkedRecyclerView, 0).findViewById<View>(R.id.itemCheckBox).performClick()
        waitFor { rowTexts(editor, R.id.uncheckedRecyclerView) == listOf("tickets", "passport", "map", "hat") }
        assertEquals(0, editor.findViewById<RecyclerView>(R.id.checkedRecyclerView).adapter!!.itemCount)
        // the remove icon shows on the focused row, as a tap on its text gives it
        row(editor, R.id.uncheckedRecyclerView, 0).findViewById<EditText>(R.id.itemCheckText).requestFocus()
        row(editor, R.id.uncheckedRecyclerView, 0).findViewById<View>(R.id.itemCheckRemoveIcon).performClick()
        waitFor { rowTexts(editor, R.id.uncheckedRecyclerView) == listOf("passport", "map", "hat") }
        val unchecked = editor.findViewById<RecyclerView>(R.id.uncheckedRecyclerView)
        // onSwiped on position 2 removes hat, as a swipe would. The direction argument is 0.
        ItemTouchCallback(CreateNoteActivity.getUncheckedAdapter(editor)).onSwiped(unchecked.findViewHolderForAdapterPosition(2)!!, 0)
        waitFor { rowTexts(editor, R.id.uncheckedRecyclerView) == listOf("passport", "map") }

        // Toggling back to text joins the remaining rows with newlines into the description.
        editor.findViewById<View>(R.id.toolbarNoteType).performClick()
        assertEquals("passport\nmap", editor.findViewById<EditText>(R.id.editDescription).text.toString())
        assertEquals(View.GONE, editor.findViewById<View>(R.id.noteCard).visibility)
    }
}
