/*
 * Tests the screen that turns text shared with ACTION_SEND into a note. A link in the text gets a
 * preview card fetched from a local HttpServer, a failed fetch brings back the title editor, and
 * saving writes to the user's notes in Firestore. serve starts one server per test and keeps it so
 * the After hook can stop it. share launches the activity with the text, and idleUntil polls the
 * main looper while the fetch runs on its own thread. Saved notes are read straight back from
 * users/{uid}/notes.
 */
package com.velnemex.notas.ui.note.create

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FastNoteActivityTest {
    @get:Rule val rule = AppTestRule()
    /**
     * The server is null in tests that never call serve, and the After hook then does nothing.
     */
    private var server: HttpServer? = null

    /**
     * stop(0) closes the server at once, without a grace period for open exchanges.
     */
    @After fun stop() { server?.stop(0) }

    /** Serves [page] at /page on a local port; other paths answer 404. */
    private fun serve(page: String): Int {
        // Binding to port 0 on the loopback lets the OS choose the port. A backlog of 0 uses the
        // system default.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/page") page.toByteArray() else ByteArray(0)
            ex.responseHeaders.add("Content-Type", "text/html")
            // A length of -1 sends a 404 with no body. A 200 declares the exact byte count of the
            // page.
            ex.sendResponseHeaders(if (body.isEmpty()) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        server = http
        return http.address.port
    }

    /**
     * setup runs create, start and resume with the share intent, so the activity reads EXTRA_TEXT
     * as it starts.
     */
    private fun share(text: String) = Robolectric.buildActivity(FastNoteActivity::class.java,
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).setup().get()

    /** Idles the main looper until [done] holds, while the preview is fetched on its own thread. */
    private fun idleUntil(done: () -> Boolean) {
        // The wait has a 10-second real-time cap. On timeout the helper returns quietly and the
        // later assertions report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
    }

    private fun notesOf(uid: String) =
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("notes").get().result.documents

    @Test
    fun sharedLinkShowsTextAndPagePreview() {
        // og:title differs from the plain title, so the assertion shows which one the preview
        // uses. og:image points at port 1, which this test's server does not use.
        val port = serve("<html><head><title>Plain</title><meta property=\"og:title\" content=\"Local page\">" +
            "<meta property=\"og:image\" content=\"http://127.0.0.1:1/none.png\"></head><body></body></html>")
        val text = "Read http://127.0.0.1:$port/page later"
        val activity = share(text)
        val card = activity.findViewById<View>(R.id.layoutLink)!!
        idleUntil { card.visibility == View.VISIBLE }

        // The whole shared sentence stays in the description. The URL shown on the card is only
        // the link, without the words around it.
        assertEquals(text, activity.findViewById<TextView>(R.id.editDescription)!!.text.toString())
        assertEquals("Local page", activity.findViewById<TextView>(R.id.titleLink)!!.text.toString())
        assertEquals("http://127.0.0.1:$port/page", activity.findViewById<TextView>(R.id.url)!!.text.toString())
        // The title editor is hidden while the preview card is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.editTitle)!!.visibility)
    }

    @Test
    fun unreachablePageBringsBackTheEditor() {
        // With an empty page the server answers 404 on every path, including /missing.
        val port = serve("")
        val activity = share("Read http://127.0.0.1:$port/missing later")
        val title = activity.findViewById<View>(R.id.editTitle)!!
        idleUntil { title.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, title.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutLink)!!.visibility)
    }

    @Test
    fun chosenColourIsSavedWithTheNote() {
        // The anonymous sign-in gives the uid the save writes under. Its result is read at once.
        val uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        val activity = share("Buy milk")
        activity.findViewById<View>(R.id.color3)!!.performClick()
        activity.findViewById<View>(R.id.textSave)!!.performClick()
        shadowOf(getMainLooper()).idle()

        val notes = notesOf(uid)
        assertEquals(1, notes.size)
        assertEquals("Buy milk", notes[0].data["description"])
        // The note is saved with colour 3 after a tap on color3. getLong reads it as a Long.
        assertEquals(3L, notes[0].getLong("color"))
        assertEquals(activity.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blankShareIsNotSaved() {
        val uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        // The shared text is made only of spaces.
        val activity = share("   ")
        activity.findViewById<View>(R.id.textSave)!!.performClick()
        shadowOf(getMainLooper()).idle()

        assertEquals(0, notesOf(uid).size)
        // No note and no toast are produced, yet the activity still finishes.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
