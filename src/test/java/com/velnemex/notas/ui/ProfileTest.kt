/*
 * Checks the profile screen for a user created with email and password before each test. The tests
 * cover showing the display name, changing the name and the password through the edit dialog,
 * refusing bad passwords, asking an old sign-in to sign in again, and logging out. editInDialog
 * clicks a row, fills the newest dialog's fields and presses OK. It returns the dialog so a test
 * can check that it stayed open with an error. Password changes are verified by signing in with
 * the new or the old password.
 */
package com.velnemex.notas.ui

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.velnemex.notas.ui.signIn.SignIn2Activity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
class ProfileTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * This is a getter, so each use fetches FirebaseAuth from the Koin graph of the test that is
     * running.
     */
    private val auth get() = GlobalContext.get().get<FirebaseAuth>()
    private lateinit var profile: ProfileActivity

    @Before
    fun signedInAsAna() {
        // Creating the user also signs it in, so currentUser is set by the next line.
        auth.createUserWithEmailAndPassword("ana@example.com", "secret1")
        auth.currentUser!!.updateProfile(UserProfileChangeRequest.Builder().setDisplayName("Ana").build())
        // The screen is built after the display name is set, so it shows Ana from the start.
        profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the row's dialog, types the values into its fields and presses OK. */
    private fun editInDialog(row: Int, value: String, confirm: String? = null): AlertDialog {
        profile.findViewById<android.view.View>(row).performClick()
        // The row's click is expected to show an AlertDialog immediately, and the latest dialog is
        // taken to be that one.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editDialogInput)!!.setText(value)
        // Only the password dialog fills the confirm field. Name edits pass null and skip it.
        confirm?.let { dialog.findViewById<EditText>(R.id.editDialogHelperInput)!!.setText(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return dialog
    }

    /**
     * Reads the sign-in task's outcome immediately, so this relies on the task already being
     * complete.
     */
    private fun passwordIs(password: String) = auth.signInWithEmailAndPassword("ana@example.com", password).isSuccessful

    @Test
    fun showsTheNameAndSavesANewNameAndPassword() {
        assertEquals("Hello Ana", profile.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Ana", profile.findViewById<TextView>(R.id.profileUsername).text.toString())

        editInDialog(R.id.changeUsername, "Bia")
        assertEquals("Bia", auth.currentUser!!.displayName)
        assertEquals("Hello Bia", profile.findViewById<TextView>(R.id.name).text.toString())

        editInDialog(R.id.changePassword, "newpass1", "newpass1")
        assertEquals(profile.getString(R.string.password_updated), ShadowToast.getTextOfLatestToast())
        assertTrue(passwordIs("newpass1"))
    }

    @Test
    fun mismatchedOrShortPasswordsAreRefused() {
        val dialog = editInDialog(R.id.changePassword, "newpass1", "newpass2")
        // A mismatch keeps the dialog open and shows the error on the confirm field's layout.
        assertTrue(dialog.isShowing)
        assertEquals(profile.getString(R.string.error_password_not_match),
            dialog.findViewById<TextInputLayout>(R.id.editDialogHelperField)!!.error)

        editInDialog(R.id.changePassword, "abc", "abc")
        assertEquals(profile.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast())
        // The short password abc is refused, and the original password still works.
        assertTrue(passwordIs("secret1"))
    }

    @Test
    fun anOldSignInAsksToSignInAgain() {
        // Robolectric's SystemClock.sleep moves the simulated clock six minutes forward, so the
        // sign-in is old by the time the password change is tried.
        SystemClock.sleep(Duration.ofMinutes(6).toMillis())
        editInDialog(R.id.changePassword, "newpass1", "newpass1")
        assertEquals(profile.getString(R.string.error_update_password), ShadowToast.getTextOfLatestToast())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val next = shadowOf(profile).nextStartedActivity
        assertEquals(SignIn2Activity::class.java.name, next.component!!.className)
        // Confirming the error dialog opens sign-in with the change_password extra set to true.
        assertTrue(next.getBooleanExtra("change_password", false))
    }

    @Test
    fun logOutSignsOutAndReturnsOk() {
        profile.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_logout, 0)
        assertNull(auth.currentUser)
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        // Logging out clears the current user and finishes the screen with RESULT_OK.
        assertTrue(profile.isFinishing)
    }
}
