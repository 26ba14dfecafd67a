/*
 * Signs a user in with Firebase Auth, by email and password or by Google account, then saves the
 * user's name and email in Firestore and opens HomeActivity2. On creation, if the current user is
 * anonymous, their notes are loaded into currentNotes; after sign-in, onPromptImport offers to
 * copy them under the new user's Firestore path in one batch before going home. While the screen
 * is resumed, a self-reposting Runnable re-checks the form every 500 ms and turns the login button
 * on or off. A loading overlay blocks touches during network steps and is hidden again on each
 * failure path and before navigation.
 */
package com.velnemex.notas.ui.signIn

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velnemex.notas.R
import com.velnemex.notas.binding.FragmentLoginBinding
import com.velnemex.notas.checkForGooglePlayServices
import com.velnemex.notas.data.mapper.toFirestoreMap
import com.velnemex.notas.note.Note
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.hideView
import com.velnemex.notas.isValidEmail
import com.velnemex.notas.setStatusBarTheme
import com.velnemex.notas.showView
import com.velnemex.notas.toString
import com.velnemex.notas.ui.HomeActivity2
import com.velnemex.notas.ui.signUp.SignUp2Activity
import com.velnemex.notas.utils.Result
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.Date

class SignIn2Activity : AppCompatActivity() {
    companion object {
        /**
         * Request code that onActivityResult matches to pick out the result of the Google sign-in
         * intent.
         */
        private const val GOOGLE_SIGN_IN_CODE = 1
    }

    private lateinit var binding: FragmentLoginBinding
    private var loginFailed = false
    private val firebaseAuth: FirebaseAuth by inject()
    private val firestoreDb: FirebaseFirestore by inject()
    private val notesRepository: FirestoreNoteSource by inject()

    /**
     * Notes of an anonymous user, filled once by getNotes at startup. While this list is empty,
     * onPromptImport skips the import dialog.
     */
    private val currentNotes = arrayListOf<Note>()

    private lateinit var googleSignInOptions: GoogleSignInOptions
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Bound to the main looper, so checkRunnable and its validation run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var checkRunnable: Runnable
    private val analyticsService by inject<FirebaseAnalytics>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If either extra is true, the sign-up entry in the toolbar is hidden.
        val hide = intent.getBooleanExtra("change_password", false)
                || intent.getBooleanExtra("change_username", false)
        if (hide) {
            binding.signUpToolbarButton.hideView()
        }
        setStatusBarTheme()
        setUpRunnable()
        // When this check returns false, onCreate stops here, so the Google client and all click
        // listeners below are never set up.
        if (!checkForGooglePlayServices()) {
            return
        }

        showLoadingOverlay()
        // The overlay stays up until the anonymous user's notes have been fetched, so sign-in
        // can't finish before currentNotes is ready for the import prompt.
        lifecycleScope.launch {
            firebaseAuth.currentUser?.also {
                if (it.isAnonymous) {
                    getNotes()
                }
            }
            hideLoadingOverlay()
        }

        setUpGoogleSignIn()
        binding.loginButton.setOnClickListener {
            lifecycleScope.launch {
                showLoadingOverlay()
                signInWithEmail(
                    binding.emailInput.text.toString(),
                    binding.passwordInput.text.toString()
                )
            }
        }
        binding.signInGoogleButton.setOnClickListener {
            try {
                // The catch shows a generic error if the Google sign-in intent can't be started.
                startActivityForResult(googleSignInClient.signInIntent, GOOGLE_SIGN_IN_CODE)
            } catch (e: Exception) {
                Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show()
            }
        }
        binding.signUpToolbarButton.setOnClickListener {
            startActivity(Intent(this, SignUp2Activity::class.java))
        }
        binding.signInBack.setOnClickListener {
            onBackPressed()
        }
        binding.signInForgotPassword.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                showPasswordRecoveryDialog()
            }
        }
    }

    /**
     * Starts an asynchronous Firebase sign-in. Its listeners run later on the main thread and
     * either continue to the import prompt or hide the overlay and show an error.
     */
    private fun signInWithEmail(
        email: String,
        password: String
    ) {
        showLoadingOverlay()
        firebaseAuth.signInWithEmailAndPassword(email, password)
            .addOnSuccessListener {
                // The profile write inside handleAuthResult isn't awaited, so navigation goes
                // ahead without waiting for it.
                handleAuthResult(it)
                analyticsService.logEvent("SIGN_IN", null)
                onPromptImport()
            }.addOnFailureListener { e ->
                hideLoadingOverlay()
                loginFailed = true
                // The failure is rethrown only to choose a message by exception type: an unknown
                // account gives "not registered", bad credentials give "wrong password", and
                // anything else gives the generic login error.
                try {
                    throw e
                } catch (e: FirebaseAuthInvalidUserException) {
                    Toast.makeText(
                        this,
                        getString(R.string.sign_in_not_registered),
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e: FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(
                        this,
                        getString(R.string.sign_in_wrong_password_error),
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e: Exception) {
                    Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_SIGN_IN_CODE) {
            // getResult throws ApiException when the Google flow fails or is cancelled. A null
            // account fails at !!. Both end in the catch below.
            val result = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                firebaseAuthWithGoogle(result.getResult(ApiException::class.java)!!)
            } catch (e: Exception) {
                hideLoadingOverlay()
                Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // The Google ID token is exchanged for a Firebase credential. The token is present because
        // setUpGoogleSignIn requests it.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                task.result?.also {
                    handleAuthResult(it)
                    analyticsService.logEvent("SIGN_IN", null)
                }
                // Called even if task.result is null, so the user still continues to the import
                // prompt.
                onPromptImport()
            } else {
                hideLoadingOverlay()
                Toast.makeText(this, R.string.login_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * There are three outcomes. With no notes, it goes home at once. "Yes" imports the notes, then
     * goes home. "Cancel" goes home and leaves the notes where they were.
     */
    private fun onPromptImport() {
        if (currentNotes.isNotEmpty()) {
            MaterialAlertDialogBuilder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(getString(R.string.import_notes_warning, currentNotes.size))
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    lifecycleScope.launch {
                        showLoadingOverlay()
                        try {
                            // Runs on the IO dispatcher. Only FirebaseFirestoreException is caught
                            // here, so other exceptions propagate out of the coroutine.
                            saveCurrentNotes()
                        } catch (e: FirebaseFirestoreException) {
                            // Nothing was imported: the user stays here and can sign in again to retry.
                            hideLoadingOverlay()
                            Toast.makeText(this@SignIn2Activity, R.string.error_migration, Toast.LENGTH_LONG).show()
                            return@launch
                        }
                        // RESULT_OK is set before navigation so a caller that started this screen
                        // for a result sees success.
                        setResult(RESULT_OK)
                        goToHome()
                    }
                }.setNeutralButton(R.string.cancel) { _, _ ->
                    setResult(RESULT_OK)
                    goToHome()
                }.show()
        } else {
            setResult(RESULT_OK)
            goToHome()
        }
    }

    // Re-validates the form inputs every 500 ms while the activity is resumed
    private fun setUpRunnable() {
        // The runnable posts itself again after each run, so it loops until onPause removes it.
        checkRunnable = object : Runnable {
            override fun run() {
                lifecycleScope.launch {
                    validateInputs()
                }
                mainHandler.postDelayed(this, 500)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mainHandler.removeCallbacks(checkRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Pending callbacks are removed first, so repeated resumes never start a second validation
        // loop.
        mainHandler.removeCallbacks(checkRunnable)
        mainHandler.postDelayed(checkRunnable, 500)
    }

    private fun goToHome() {
        val homeIntent = Intent(this, HomeActivity2::class.java).apply {
            // Together these flags clear the back stack, so Back from home doesn't return to
            // sign-in.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        hideLoadingOverlay()
        startActivity(homeIntent)
    }

    private fun showLoadingOverlay() {
        // runOnUiThread is needed because callers include Task listeners and coroutines.
        // FLAG_NOT_TOUCHABLE blocks all input while the overlay shows.
        runOnUiThread {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.signUpLayoutLoading.showView()
            binding.signUpProgress.showView()
        }
    }

    private fun hideLoadingOverlay() {
        runOnUiThread {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.signUpLayoutLoading.hideView()
            binding.signUpProgress.hideView()
        }
    }

    private fun setUpGoogleSignIn() {
        // Without requestIdToken and the web client ID, acct.idToken would be null and
        // firebaseAuthWithGoogle couldn't build a credential.
        googleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        ).requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)
    }

    private fun validateInputs() {
        val emailText = binding.emailInput.text.toString()
        var enable = false
        if (emailText.length > 2) {
            enable = if (emailText.isValidEmail()) {
                binding.emailField.error = null
                true
            } else {
                binding.emailField.error = getString(R.string.invalid_email)
                false
            }
        }
        val passwordText = binding.passwordInput.text.toString()
        if (passwordText.isNotEmpty()) {
            enable = if (passwordText.length < 6) {
                binding.passwordField.error = getString(R.string.password_error_length)
                false
            } else {
                binding.passwordField.error = null
                // Keeps the email result, so a valid password alone can't enable the button.
                true && enable
            }
        } else {
            enable = false
        }
        binding.loginButton.isEnabled = enable
    }

    private fun showPasswordRecoveryDialog() {
        val dialog = PasswordRecoveryDialog()
        // The dialog is shown only once the activity is resumed, so the fragment transaction isn't
        // committed while the activity is stopped.
        lifecycleScope.launchWhenResumed {
            dialog.show(supportFragmentManager, "dialog")
        }
    }

    private fun handleAuthResult(result: AuthResult) {
        // A profile write happens only when both the current user and the result's user ID are
        // non-null.
        firebaseAuth.currentUser?.also { user ->
            result.user?.uid?.also {
                val userReference = firestoreDb.collection("users").document(it)
                // The write reads the document first because Firestore update fails on a missing
                // document. An existing profile is merged with update, and a new one is created
                // with set.
                userReference.get().addOnSuccessListener { snapshot ->
                    val data = mapOf("name" to user.displayName, "email" to user.email)
                    if (snapshot.exists()) {
                        userReference.update(data)
                    } else {
                        userReference.set(data)
                    }
                }
                // Only for a brand-new account, the registration time is stored as an analytics
                // user property in dd/MM/yyyy HH:mm:ss form.
                result.additionalUserInfo?.also { info ->
                    if (info.isNewUser) {
                        analyticsService.setUserProperty(
                            "date_register",
                            currentDate().toString("dd/MM/yyyy HH:mm:ss")
                        )
                    }
                }
            }
        }
    }

    private fun currentDate(): Date = Calendar.getInstance().time

    private suspend fun getNotes() {
        // Any result other than Success leaves currentNotes empty, which later skips the import
        // prompt.
        when (val result = notesRepository.fetchAllNotes()) {
            is Result.Success -> currentNotes.addAll(result.data)
            else -> return
        }
    }

    private suspend fun saveCurrentNotes() = withContext(Dispatchers.IO) {
        // A batch commits all note writes together, so a failed commit imports none of them.
        val batch = firestoreDb.batch()
        // With no signed-in user it returns without writing, and onPromptImport still goes on to
        // home.
        val user = firebaseAuth.currentUser ?: return@withContext
        currentNotes.forEach { note ->
            val reference = firestoreDb.collection("users")
                .document(user.uid)
                .collection("notes")
                .document()
            // document() makes a new ID on the client. The note's ID is overwritten in memory
            // before mapping, so the stored map carries the new ID.
            note.id = reference.id
            batch.set(reference, note.toFirestoreMap())
        }
        // await suspends until the commit finishes. A failure is thrown to the caller in
        // onPromptImport.
        batch.commit().await()
    }

}
