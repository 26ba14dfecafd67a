/*
 * Signs a user up through FirebaseAuth. createAccount checks the fields, shows a loading overlay,
 * creates the account, sets its display name, writes the users/{uid} document, and finishes with
 * RESULT_OK. The toolbar and Google buttons hand over to SignIn2Activity and close this screen.
 */
package com.velnemex.notas.ui.signUp

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.velnemex.notas.R
import com.velnemex.notas.binding.FragmentRegisterBinding
import com.velnemex.notas.hideView
import com.velnemex.notas.isValidEmail
import com.velnemex.notas.setStatusBarTheme
import com.velnemex.notas.showView
import com.velnemex.notas.ui.signIn.SignIn2Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.firestore.FirebaseFirestore
import org.koin.android.ext.android.inject

/**
 * Creates an e-mail account with a display name, writes users/{uid} as sign-in does, and returns
 * RESULT_OK to the screen that started it.
 */
class SignUp2Activity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener is registered, so the listeners and helpers can read it.
     */
    private lateinit var binding: FragmentRegisterBinding
    private val firebaseAuth: FirebaseAuth by inject()
    private val firestoreDb: FirebaseFirestore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarTheme()

        binding.registerButton.setOnClickListener {
            createAccount(
                binding.nameInput.text.toString().trim(),
                binding.emailInput.text.toString().trim(),
                binding.passwordInput.text.toString()
            )
        }
        // Google sign-in lives on the sign-in screen.
        binding.signUpToolbarButton.setOnClickListener { openSignIn() }
        binding.signInGoogleButton.setOnClickListener { openSignIn() }
        binding.signInBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * finish removes this screen from the back stack, so going back from sign-in does not return
     * here.
     */
    private fun openSignIn() {
        startActivity(Intent(this, SignIn2Activity::class.java))
        finish()
    }

    private fun createAccount(name: String, email: String, password: String) {
        // Both fields are checked before the early return, so every error shows at once; a bad
        // e-mail together with a five-character password marks both fields.
        binding.emailField.error = if (email.isValidEmail()) null else getString(R.string.invalid_email)
        // Six characters is the shortest password Firebase Auth accepts, so shorter ones are
        // stopped here without a network call.
        binding.passwordField.error = if (password.length < 6) getString(R.string.password_error_length) else null
        if (binding.emailField.error != null || binding.passwordField.error != null) {
            return
        }
        showLoadingOverlay()
        firebaseAuth.createUserWithEmailAndPassword(email, password)
            .addOnSuccessListener { result ->
                val user = result.user ?: return@addOnSuccessListener
                val request = UserProfileChangeRequest.Builder().setDisplayName(name).build()
                // The completion listener runs whether the profile update succeeded or failed, so
                // in both cases the account is kept and the screen closes.
                user.updateProfile(request).addOnCompleteListener {
                    // set without merge replaces any existing users/{uid} document with name and
                    // email. The write is started but not awaited before finish.
                    firestoreDb.collection("users").document(user.uid)
                        .set(mapOf("name" to user.displayName, "email" to user.email))
                    hideLoadingOverlay()
                    // Tells the starting screen that an account now exists and is signed in.
                    setResult(RESULT_OK)
                    finish()
                }
            }.addOnFailureListener { e ->
                hideLoadingOverlay()
                // A collision means the e-mail already belongs to an account, so the message goes
                // on the e-mail field; any other failure gets a toast.
                if (e is FirebaseAuthUserCollisionException) {
                    binding.emailField.error = getString(R.string.sign_up_email_in_use)
                } else {
                    Toast.makeText(this, R.string.sign_up_error, Toast.LENGTH_LONG).show()
                }
            }
    }

    /**
     * The overlay and the spinner are always shown and hidden together.
     */
    private fun showLoadingOverlay() {
        binding.signUpLayoutLoading.showView()
        binding.signUpProgress.showView()
    }

    private fun hideLoadingOverlay() {
        binding.signUpLayoutLoading.hideView()
        binding.signUpProgress.hideView()
    }
}
