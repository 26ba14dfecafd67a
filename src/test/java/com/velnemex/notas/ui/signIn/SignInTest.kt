/*
 * Exercises SignIn2Activity against the FirebaseAuth and FirebaseFirestore held in the global Koin
 * context. It covers email sign-in, refusal of bad input, importing notes made while anonymous,
 * Google sign-in through SignInHubActivity, missing Play services and password recovery. Tests
 * build the activity with Robolectric, fill fields and click, then either advance the main looper
 * with idle or poll with waitFor until a toast, dialog or started activity appears. Success is
 * judged by auth.currentUser, the users/{uid} document and the intent that opens HomeActivity2.
 */
package com.velnemex.notas.ui.signIn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.PlayServicesShadow
import com.velnemex.notas.R
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.note.NoteDocument
import com.velnemex.notas.ui.HomeActivity2
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.SignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.ConnectionResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import com.velnemex.notas.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * Both getters re-read the global Koin context on each access.
     */
    private val auth get() = GlobalContext.get().get<FirebaseAuth>()
    private val db get() = GlobalContext.get().get<FirebaseFirestore>()

    /**
     * Advances the main looper's clock by ms and runs everything due by then; with 0 it runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets background work (Dispatchers.IO) finish and its results reach the main looper. */
    private fun createAccount(email: String, password: String) {
        // Creating the account also signs it in with Firebase Auth, so signing out leaves the
        // sign-in itself to the screen under test.
        auth.createUserWithEmailAndPassword(email, password)
        auth.signOut()
    }

    private fun signIn(email: String, password: String): SignIn2Activity {
        val activity = Robolectric.buildActivity(SignIn2Activity::class.java).setup().get()
        idle()
        activity.findViewById<android.widget.EditText>(R.id.emailInput).setText(email)
        activity.findViewById<android.widget.EditText>(R.id.passwordInput).setText(password)
        // Advances 600 ms of looper time after typing, so any delayed reaction to the fields has
        // run before the button is clicked.
        idle(600)
        activity.findViewById<View>(R.id.loginButton).performClick()
        idle()
        return activity
    }

    @Test
    fun signsInWithEmailWritesTheUserAndGoesHome() {
        createAccount("ana@example.com", "secret1")
        val activity = signIn("ana@example.com", "secret1")
        // Home is started only after the sign-in work completes, so the test polls for it before
        // reading the user.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val user = auth.currentUser!!
        assertEquals("ana@example.com", user.email)
        // Sign-in also writes the user's email into users/{uid}.
        assertEquals("ana@example.com", db.collection("users").document(user.uid).get().result.data!!["email"])
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity2::class.java.name, home.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so back from Home does not return to
        // sign-in.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun wrongPasswordAndEmptyEmailAreRefused() {
        createAccount("ana@example.com", "secret1")
        val activity = signIn("ana@example.com", "wrong12")
        // A wrong password gives this specific message and leaves no user signed in.
        assertEquals(activity.getString(R.string.sign_in_wrong_password_error), ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)

        activity.findViewById<android.widget.EditText>(R.id.emailInput).setText("")
        activity.findViewById<android.widget.EditText>(R.id.passwordInput).setText("secret1")
        idle(600)
        // After the same 600 ms, an empty email keeps the login button disabled, so the request
        // never reaches auth.
        assertFalse(activity.findViewById<View>(R.id.loginButton).isEnabled)
    }

    @Test
    fun anonymousNotesAreImportedWhenTheUserAccepts() {
        createAccount("ana@example.com", "secret1")
        // A note saved as the anonymous user is what the later sign-in offers to import.
        auth.signInAnonymously()
        runBlocking { GlobalContext.get().get<FirestoreNoteSource>().saveNoteRemote(NoteDocument(title = "Milk")) }
        val activity = signIn("ana@example.com", "secret1")
        // Waits for the import question dialog, then taps its positive button.
        val accept = {
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // an import the server refuses leaves the screen usable, to sign in and import again
        db.setRejectWritesForTest(true)
        accept()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_migration) }
        // Zero means the window no longer blocks touches after the failed import, and no Home has
        // been started.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        assertNull(shadowOf(activity).peekNextStartedActivity())
        db.setRejectWritesForTest(false)
        // Clicking login again repeats the sign-in, which asks about the import again.
        activity.findViewById<View>(R.id.loginButton).performClick()
        accept()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The notes are read under the email account's uid, where the anonymous note must have
        // ended up.
        val notes = db.collection("users").document(auth.currentUser!!.uid).collection("notes").get().result
        // Exactly one note comes back, so the refused first attempt left no copy.
        assertEquals(listOf("Milk"), notes.map { it.data!!["title"] })
    }

    @Test
    fun withoutPlayServicesTheScreenStaysInert() {
        // The shadow's availability is global, so the finally block resets it for the other tests.
        PlayServicesShadow.availability = ConnectionResult.SERVICE_MISSING
        try {
            val controller = Robolectric.buildActivity(SignIn2Activity::class.java).setup()
            idle(600)
            // The pause and resume cycle checks that the button still has no listener after
            // returning to the foreground.
            controller.pause().resume()
            assertFalse(controller.get().findViewById<View>(R.id.signInGoogleButton).hasOnClickListeners())
            // The activity is taken through to destroy before availability is restored.
            controller.pause().stop().destroy()
        } finally {
            PlayServicesShadow.availability = ConnectionResult.SUCCESS
        }
    }

    @Test
    fun googleSignInThatReturnsNoAccountShowsTheError() {
        val activity = Robolectric.buildActivity(SignIn2Activity::class.java).setup().get()
        activity.findViewById<View>(R.id.signInGoogleButton).performClick()
        // The Google button starts an activity for result, which the test answers by hand.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(started)
        // A canceled result with no data yields no account, hence the login_error toast.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(activity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun googleSignInThroughTheHubSignsInAsThatAccountAndGoesHome() {
        val activity = Robolectric.buildActivity(SignIn2Activity::class.java).setup().get()
        activity.findViewById<View>(R.id.signInGoogleButton).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The sign-in intent resolves to the Play services hub, which is then run with that same
        // intent.
        val resolved = activity.packageManager.resolveActivity(started.intent, 0)
        assertEquals(SignInHubActivity::class.java.name, resolved?.activityInfo?.name)
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, started.intent).setup().get()
        // Play services' answer as the hub reads it: a SignInAccount (its constructor is package-private)
        // wrapping the account, whose id token is a JWT naming the user.
        val claims = Base64.encodeToString("""{"sub":"g-1","email":"bea@gmail.com"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP)
        val account = GoogleSignInAccount.zaa("g-1", "h.$claims.s", "bea@gmail.com", "Bea", null, null, null, 0L,
            "g-1", emptySet<Any>())
        val answer = SignInAccount::class.java
            .getDeclaredConstructor(String::class.java, GoogleSignInAccount::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance("bea@gmail.com", account, "g-1")
        // The hub starts its own request; answering it with RESULT_OK and the signInAccount extra
        // lets the hub finish with a result of its own.
        val request = shadowOf(hub).nextStartedActivityForResult.intent
        shadowOf(hub).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("signInAccount", answer))
        waitFor { hub.isFinishing }
        // The hub's result code and intent are passed on to the sign-in screen, as if the hub had
        // returned them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val user = auth.currentUser!!
        // The Firebase user takes its email from the Google account's token.
        assertEquals("bea@gmail.com", user.email)
        assertEquals("bea@gmail.com", db.collection("users").document(user.uid).get().result.data!!["email"])
        assertEquals(HomeActivity2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun passwordRecoverySendsAResetMailToTheEmailGiven() {
        createAccount("ana@example.com", "secret1")
        val activity = Robolectric.buildActivity(SignIn2Activity::class.java).setup().get()
        activity.findViewById<View>(R.id.signInForgotPassword).performClick()
        idle()
        // Tapping the forgot-password link shows PasswordRecoveryDialog under the tag "dialog".
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as PasswordRecoveryDialog
        // requireView throws if the dialog's view is not yet created, which is why idle runs
        // first.
        val sheet = dialog.requireView()
        sheet.findViewById<android.widget.EditText>(R.id.emailInput).setText("ana@example.com")
        sheet.findViewById<View>(R.id.bottomSheetSend).performClick()
        idle()
        // sentPasswordResetEmails records each reset request; here there is a single entry with
        // the typed address.
        assertEquals(listOf("ana@example.com"), auth.sentPasswordResetEmails)
        // Sending dismisses the dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog"))
    }
}
