/*
 * Tests SignUp2Activity on its own and when ProfileActivity starts it for result. register fills
 * the name, email and password fields and clicks the register button. Success is checked in
 * FirebaseAuth's current user, the users/{uid} Firestore document and the results passed back.
 * Failure is checked in the TextInputLayout errors, with no user signed in.
 */
package com.velnemex.notas.ui.signUp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.velnemex.notas.AppTestRule
import com.velnemex.notas.R
import com.velnemex.notas.ui.ProfileActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    @get:Rule
    val app = AppTestRule()

    private val auth get() = GlobalContext.get().get<FirebaseAuth>()

    private fun register(activity: SignUp2Activity, name: String, email: String, password: String) {
        activity.findViewById<EditText>(R.id.nameInput).setText(name)
        activity.findViewById<EditText>(R.id.emailInput).setText(email)
        activity.findViewById<EditText>(R.id.passwordInput).setText(password)
        activity.findViewById<View>(R.id.registerButton).performClick()
        // Drains the main looper once, so the registration's main-thread callbacks run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun profileWithoutAccountCreatesOneAndReturnsOk() {
        // With only an anonymous user, Profile starts sign-up for result as soon as it opens.
        auth.signInAnonymously()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val started = shadowOf(profile).nextStartedActivityForResult
        // Request code 200 is the one Profile uses for this sign-up.
        assertEquals(200, started.requestCode)
        // Built with the intent Profile sent, as the system would launch it.
        val signUp = Robolectric.buildActivity(SignUp2Activity::class.java, started.intent).setup().get()
        register(signUp, "Ana", "ana@example.com", "secret1")

        val user = auth.currentUser!!
        assertEquals("Ana", user.displayName)
        val stored = GlobalContext.get().get<FirebaseFirestore>().collection("users").document(user.uid).get().result.data
        // The stored document holds exactly the name and the email, nothing else.
        assertEquals(mapOf("name" to "Ana", "email" to "ana@example.com"), stored)
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        assertTrue(signUp.isFinishing)

        // Passing RESULT_OK back makes Profile finish with RESULT_OK as well.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        assertTrue(profile.isFinishing)
    }

    @Test
    fun invalidFieldsAndATakenEmailAreRefused() {
        // Creating and then signing out an account makes this email already taken.
        auth.createUserWithEmailAndPassword("ana@example.com", "secret1")
        auth.signOut()
        val signUp = Robolectric.buildActivity(SignUp2Activity::class.java).setup().get()
        // A malformed email and a three-character password each set their own field error in one
        // click.
        register(signUp, "Bia", "not-an-email", "123")
        assertEquals(signUp.getString(R.string.invalid_email), signUp.findViewById<TextInputLayout>(R.id.emailField).error)
        assertEquals(signUp.getString(R.string.password_error_length), signUp.findViewById<TextInputLayout>(R.id.passwordField).error)
        // Valid fields with the taken email put sign_up_email_in_use on the email field.
        register(signUp, "Bia", "ana@example.com", "secret2")
        assertEquals(signUp.getString(R.string.sign_up_email_in_use), signUp.findViewById<TextInputLayout>(R.id.emailField).error)
        // Neither failure leaves a user signed in.
        assertNull(auth.currentUser)
    }
}
