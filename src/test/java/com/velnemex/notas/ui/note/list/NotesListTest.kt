/*
 * Drives the Home screen under Robolectric against the Firebase objects held in the global Koin
 * context. Each test seeds notes through start, which signs in anonymously, writes the notes with
 * FirestoreNoteSource and builds HomeActivity2. The test then acts on the RecyclerView cards, the
 * toolbar menu, the spinner or the search view. It checks the visible titles, the stored Firestore
 * fields, the dialogs and the intents that were started. settle must follow each action whose
 * effect arrives later, because titles and cards read only the children the list has laid out. The
 * h1200dp qualifier gives a screen tall enough for every seeded card to be one of those children.
 */
package com.velnemex.notas.ui.note.list

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.velnemex.notas.checklist.ChecklistItem
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.note.Note
import com.velnemex.notas.ui.HomeActivity2
import com.velnemex.notas.ui.holder.EmailNoteViewHolder
import com.velnemex.notas.ui.holder.NoteChecklistViewHolder
import com.velnemex.notas.ui.holder.PhoneNoteViewHolder
import com.velnemex.notas.ui.holder.PlainNoteViewHolder
import com.velnemex.notas.ui.holder.WebNoteViewHolder
import com.velnemex.notas.ui.note.create.CreateNoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The note list on Home, used as a user does: cards, layout, colour and text filters, card actions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class NotesListTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * Set only by start, so every test must call start before using any helper below.
     */
    private lateinit var home: HomeActivity2
    private lateinit var list: RecyclerView
    /**
     * Looked up on each access rather than cached, so it always reads the current global Koin
     * context.
     */
    private val koin get() = GlobalContext.get()

    /**
     * Runs 25 rounds of a 15 ms sleep followed by draining the main looper, about 375 ms in all.
     * This gives work finishing off the main thread time to post back, and its main-thread
     * follow-ups time to run.
     */
    private fun settle() = repeat(25) { Thread.sleep(15); shadowOf(getMainLooper()).idle() }

    /**
     * date and lastModified are both set minutesAgo minutes before now; for example, 50 puts the
     * note 3,000,000 ms back. A larger value therefore sorts later in the newest-first list, and
     * tests use it to fix the expected order.
     */
    private fun note(id: String, title: String, description: String = "", minutesAgo: Long = 0, color: Int = 0) = Note().apply {
        this.id = id; this.title = title; this.description = description; this.color = color
        date = Date(System.currentTimeMillis() - minutesAgo * 60_000); lastModified = date
    }

    /** Signs in as the app does, stores the notes through the app's repository, then opens Home. */
    private fun start(vararg notes: Note) {
        // stored builds its path from currentUser!!.uid, so a user must be signed in before any
        // note is written or read back.
        koin.get<FirebaseAuth>().signInAnonymously()
        // The notes are written before the activity is built, so Home's first load already finds
        // them.
        notes.forEach { koin.get<FirestoreNoteSource>().updateNoteTask(it) }
        // setup() takes the activity through create, start, resume and visible before settle lets
        // the list fill.
        home = Robolectric.buildActivity(HomeActivity2::class.java).setup().get()
        settle()
        list = home.findViewById(R.id.notes_recycler)
    }

    /**
     * Reads the raw document at users/{uid}/notes/{id} and returns its field map, or null when the
     * document is absent, which the delete test relies on.
     */
    private fun stored(id: String): Map<String, Any?>? = koin.get<FirebaseFirestore>().collection("users")
        .document(koin.get<FirebaseAuth>().currentUser!!.uid).collection("notes").document(id).get().result.data

    /**
     * Child views come back in layout order, which need not match adapter order, so they are
     * sorted by adapter position to match the order the user sees.
     */
    private fun cards() = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }

    /**
     * When the recycler is not visible (empty state), this reports no titles instead of reading
     * leftover children.
     */
    private fun titles() = if (list.visibility != View.VISIBLE) emptyList() else cards().map { it.findViewById<TextView>(R.id.title_note).text.toString() }

    /**
     * Takes the first laid-out card whose title equals title and throws NoSuchElementException if
     * there is none.
     */
    private fun card(title: String) = cards().first { it.findViewById<TextView>(R.id.title_note).text == title }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Long-press the card and pick an entry of the options dialog (open, archive, favourite, delete, share). */
    private fun chooseOption(title: String, option: Int) {
        card(title).performLongClick()
        settle()
        // Clicks by position on the dialog's ListView, so option is an index into the entry order
        // listed above.
        latestDialog().listView.performItemClick(null, option, 0)
        settle()
    }

    @Test
    fun listShowsTheUsersNotesNewestFirstWithACardPerType() {
        // The newest note (1 minute old) carries a checklist, so it leads the list and should get
        // the checklist card.
        val checklist = note("e", "Trip", minutesAgo = 1).apply { checkList = mutableListOf(ChecklistItem("tickets", false)) }
        // Each description selects a card type: an email address, a bare digit string, text with a
        // web address, and plain text. minutesAgo 50 down to 20 makes the expected order the
        // reverse of the argument order.
        start(note("a", "Groceries", "milk and eggs", 50), note("b", "Mail", "ana@mail.example", 40),
            note("c", "Call", "5551234", 30), note("d", "Read", "see example.com/page", 20), checklist)

        assertEquals(listOf("Trip", "Read", "Call", "Mail", "Groceries"), titles())
        // Holder classes are checked in the same order as titles, pairing each note with the card
        // type its content implies.
        assertEquals(listOf(NoteChecklistViewHolder::class.java, WebNoteViewHolder::class.java, PhoneNoteViewHolder::class.java,
            EmailNoteViewHolder::class.java, PlainNoteViewHolder::class.java), cards().map { list.getChildViewHolder(it).javaClass })
        assertEquals("ana@mail.example", card("Mail").findViewById<TextView>(R.id.email_link).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun withNoNotesTheEmptyStateShows() {
        start()

        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.emptyView).visibility)
        // The recycler itself is GONE, which is why titles() treats a list that is not visible as
        // empty.
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun gridListToggleSwitchesColumnsAndIsRemembered() {
        start(note("a", "One"))
        // Grid is the starting layout, with two spans.
        assertEquals(2, (list.layoutManager as StaggeredGridLayoutManager).spanCount)

        // clickMenuItem sends the item through the activity's options-menu handling, as a tap on
        // the toolbar would.
        shadowOf(home).clickMenuItem(R.id.grid_list)

        assertEquals(1, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
        // The default of true in getBoolean means this passes only if false was actually written
        // under isGrid.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(home).getBoolean("isGrid", true))
    }

    @Test
    fun toolbarColourSpinnerNarrowsTheList() {
        // The staggered ages fix the order; the three colour values are 0, 1 and 2.
        start(note("a", "Plain", color = 0), note("b", "Purple", color = 1, minutesAgo = 1), note("c", "Cyan", color = 2, minutesAgo = 2))

        // Selecting spinner position 2 leaves only the note stored with color 1, so in this
        // mapping the spinner position is one more than the colour value.
        home.findViewById<Spinner>(R.id.spinner).setSelection(2)
        settle()

        assertEquals(listOf("Purple"), titles())
    }

    @Test
    fun searchTextNarrowsTheList() {
        // Two descriptions contain the word in different cases, and the query "MILK" must match
        // both, so matching ignores case; "Work" matches neither way.
        start(note("a", "Shopping", "Buy Milk"), note("b", "Work", "budget", 1), note("c", "Dairy", "milk again", 2))
        val search = home.findViewById<MaterialToolbar>(R.id.homeToolbar).menu.findItem(R.id.action_search)

        // Expanding first shows the SearchView as a user would; submit false tests filtering as
        // the text changes, not on submit.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("MILK", false)
        settle()

        assertEquals(listOf("Shopping", "Dairy"), titles())

        // Collapsing the search restores all three notes in date order.
        search.collapseActionView()
        settle()

        assertEquals(listOf("Shopping", "Work", "Dairy"), titles())
        // One search raises the counter under preference_number_of_searched_notes to 1; the
        // default 0 makes the check fail if nothing was written.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt(home.getString(R.string.preference_number_of_searched_notes), 0))
    }

    @Test
    fun archiveHidesTheNoteAndUndoBringsItBack() {
        start(note("a", "Keep"), note("b", "Old", minutesAgo = 1))

        chooseOption("Old", 1)

        // Archiving writes the flag into the stored document, not only hiding the card.
        assertEquals(true, stored("b")!!["archived"])
        assertEquals(listOf("Keep"), titles())
        // The snackbar's views come from the Material library's layout, hence that library's R ids
        // here and below.
        assertEquals(home.getString(R.string.archived), home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())

        // The undo action writes archived back as false, and the note returns to its place by
        // date.
        home.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        settle()

        assertEquals(false, stored("b")!!["archived"])
        assertEquals(listOf("Keep", "Old"), titles())
    }

    @Test
    fun favouriteIsStoredAndTheOptionTurnsIntoUnfavourite() {
        start(note("a", "Best"))

        chooseOption("Best", 2)

        // favorite is stored as a number, not a boolean; the Number cast accepts whichever integer
        // type the store returns.
        assertEquals(1, (stored("a")!!["favorite"] as Number).toInt())
        // The dialog is reopened without settle only to read its entries.
        card("Best").performLongClick()
        // Entry 2 now reads unfavorite, so the options are built from the note's current state
        // each time the dialog opens.
        assertEquals(home.getString(R.string.unfavorite), latestDialog().listView.adapter.getItem(2))
    }

    @Test
    fun shareSendsTitleAndTextThroughAChooser() {
        start(note("a", "Recipe", "flour and water"))

        chooseOption("Recipe", 4)

        // The app starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        val chooser = shadowOf(home).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is the title, a blank line, then the description.
        assertEquals("Recipe\n\nflour and water", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteAsksFirstAndRemovesTheNoteOnConfirm() {
        start(note("a", "Keep"), note("b", "Gone", minutesAgo = 1))

        // Entry 3 opens a confirmation dialog instead of deleting at once.
        chooseOption("Gone", 3)
        // The negative button cancels, so both notes remain.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(listOf("Keep", "Gone"), titles())

        chooseOption("Gone", 3)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        // stored returns null once the document no longer exists.
        assertNull(stored("b"))
        assertEquals(listOf("Keep"), titles())
    }

    @Test
    fun tappingCardsOpensTheMatchingScreen() {
        start(note("a", "Mail", "ana@mail.example"), note("b", "Call", "5551234", 1),
            note("c", "Read", "see https://example.com/page", 2), note("d", "Plain", "text", 3))
        val activity = shadowOf(home)

        // The email card goes through a chooser too; the inner intent carries the address as the
        // only EXTRA_EMAIL entry.
        card("Mail").findViewById<View>(R.id.email_container).performClick()
        val email = activity.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals(listOf("ana@mail.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        card("Call").findViewById<View>(R.id.phone_container).performClick()
        val dial = activity.nextStartedActivity
        // The phone card dials (ACTION_DIAL) with a tel: URI built from the description's digits.
        assertEquals(Intent.ACTION_DIAL to "tel:5551234", dial.action to dial.dataString)

        card("Read").findViewById<View>(R.id.web_link_container).performClick()
        val view = activity.nextStartedActivity
        // The web card opens the address found inside the description, without the surrounding
        // word.
        assertEquals(Intent.ACTION_VIEW to "https://example.com/page", view.action to view.dataString)

        // A plain card opens CreateNoteActivity with the note serialized under "note"; the id
        // check shows the right note was passed.
        card("Plain").performClick()
        val edit = activity.nextStartedActivity
        assertEquals(CreateNoteActivity::class.java.name, edit.component!!.className)
        assertEquals("d", (edit.getSerializableExtra("note") as Note).id)
    }

    @Test
    fun phoneTapWithNoDialerShowsAnError() {
        start(note("a", "Call", "5551234"))
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no registered activity resolves, so the dial intent has no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)

        card("Call").findViewById<View>(R.id.phone_container).performClick()

        // The missing dialer ends in the error_dialer toast instead of a crash.
        assertEquals(home.getString(R.string.error_dialer), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checklistCardShowsFiveItemsStrikesCheckedOnesAndCountsTheHiddenChecked() {
        // Items 1, 6 and 7 are checked; items 2 to 5 are not.
        val items = (1..7).map { ChecklistItem("item $it", it == 1 || it > 5) }.toMutableList()
        start(note("a", "List").apply { checkList = items })

        // The content is a Spanned because checked lines carry a StrikethroughSpan.
        val content = card("List").findViewById<TextView>(R.id.content_note).text as Spanned
        // Only five of the seven items are shown.
        assertEquals(5, content.lines().size)
        // A single strike span starts at offset 0: item 1 is checked and first, while the checked
        // items 6 and 7 fall outside the five shown.
        assertEquals(listOf(0), content.getSpans(0, content.length, StrikethroughSpan::class.java).map { content.getSpanStart(it) })
        // The two hidden items, 6 and 7, are both checked, so the counter reads 2.
        assertEquals("+ 2 checked items", card("List").findViewById<TextView>(R.id.checkedCountText).text.toString())
    }

    @Test
    fun newNoteFromHomeCountsTheListedNotesWithPictures() {
        // Only one note has a picture path; the file does not exist, so the count follows the
        // field alone.
        start(note("a", "Photo").apply { picture = "/no/such/p.jpg" }, note("b", "Text", minutesAgo = 1))

        home.findViewById<View>(R.id.newNoteButton).performClick()

        // The default of -1 tells a missing extra apart from a count of zero.
        assertEquals(1, shadowOf(home).nextStartedActivity.getIntExtra("notesWithPictureCount", -1))
    }
}
