package com.velnemex.notas

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velnemex.notas.data.mapper.toNote
import com.velnemex.notas.note.Note
import com.velnemex.notas.note.NoteDocument
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until the condition holds; background work runs in real time meanwhile. */
fun waitFor(condition: () -> Boolean) {
    // 300 rounds with at least 10 ms of sleep each give up after about 3 s of real time.
    repeat(300) {
        // idle runs only tasks already due; simulated time does not move.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met")
}

/** The signed-in user's id, signing in anonymously as Home does when there is no user. */
fun uid(): String {
    // The returned sign-in task isn't awaited; currentUser is read straight after it.
    FirebaseAuth.getInstance().currentUser ?: FirebaseAuth.getInstance().signInAnonymously()
    return FirebaseAuth.getInstance().currentUser!!.uid
}

/**
 * Path users/{uid}/notes; calling uid() signs in first when no one is signed in.
 */
fun notesCollection() = FirebaseFirestore.getInstance().collection("users").document(uid()).collection("notes")

/** The user's notes as stored in the Firestore stand-in. */
fun storedNotes(): List<Note> = notesCollection().get().result.documents
    .map { doc -> doc.toObject(NoteDocument::class.java)!!.toNote().also { it.id = doc.id } }
