/*
 * Shows a screen that passes the user's active local notes to DatabaseMigration and reports
 * whether that succeeded. onCreate builds the database helper, the migration object and the auth
 * handle, then launches startMigration on the main-thread scope. startMigration switches the
 * screen to a waiting state, does its work on the IO dispatcher, and gets the outcome through a
 * callback that drives showMigrationResult. On failure the user can retry, email support or
 * cancel. Confirming cancel, which the back key also offers, clears the local notes and closes the
 * screen.
 */
package com.velnemex.notas.ui.init

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velnemex.notas.R
import com.velnemex.notas.data.local.DatabaseMigration
import com.velnemex.notas.data.local.NoteDatabaseHelper
import com.velnemex.notas.data.model.note.LocalNote
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.note.Note
import com.velnemex.notas.networking.services.ResultCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoin

class MigrateActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Assigned in onCreate. It must be set before startMigration runs or access throws.
     */
    private lateinit var databaseMigration: DatabaseMigration
    /**
     * Resolved from Koin on first access, which happens when onCreate builds DatabaseMigration.
     */
    private val repositoryLazy: FirestoreNoteSource by lazy {
        getKoin().get<FirestoreNoteSource>()
    }

    private fun getRepository(): FirestoreNoteSource = repositoryLazy

    /**
     * Wrapped in runOnUiThread so the views can be updated from whatever thread calls it.
     */
    private fun showMigratingState() {
        runOnUiThread {
            findViewById<TextView>(R.id.title_text).text = getString(R.string.wait)
            findViewById<TextView>(R.id.description_text).text = getString(R.string.migrating_description)
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            findViewById<Button>(R.id.cancel_button).visibility = View.GONE
            findViewById<Button>(R.id.continue_button).visibility = View.GONE
        }
    }

    /**
     * Runs from the migration callback, whose thread is not fixed here, so each branch posts its
     * view changes to the UI thread. Success offers only Continue, which finishes the activity.
     * Failure rewires Continue as a retry and shows the cancel and support buttons.
     */
    private fun showMigrationResult(success: Boolean) {
        if (success) {
            runOnUiThread {
                findViewById<TextView>(R.id.title_text).text = getString(R.string.all_done)
                findViewById<TextView>(R.id.description_text).text = getString(R.string.all_done_message)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE

                findViewById<Button>(R.id.cancel_button).visibility = View.GONE
                findViewById<Button>(R.id.continue_button).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.continue_string)
                    setOnClickListener { finish() }
                }
                findViewById<MaterialButton>(R.id.email_support_button).visibility = View.GONE
            }
        } else {
            runOnUiThread {
                findViewById<TextView>(R.id.title_text).text = getString(R.string.title_error_migration)
                findViewById<TextView>(R.id.description_text).text = getString(R.string.error_migration)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                findViewById<Button>(R.id.cancel_button).visibility = View.VISIBLE

                findViewById<Button>(R.id.continue_button).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.try_again_button)
                    setOnClickListener {
                        // Re-runs the whole flow in a new coroutine, including the sign-in check,
                        // so a retry can recover after an earlier sign-in failure.
                        launch { startMigration() }
                    }
                }

                findViewById<MaterialButton>(R.id.email_support_button).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The
                        // chooser lets the user pick one.
                        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:support@company.example")
                        }
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.support)))
                    }
                }

                findViewById<Button>(R.id.cancel_button).setOnClickListener {
                    showCancelDialog()
                }
            }
        }
    }

    private fun showCancelDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.confirm_title))
            .setMessage(getString(R.string.confirm_message))
            .setPositiveButton(getString(R.string.confirm_button)) { dialog, _ ->
                launch { deleteNotes() }
                dialog.dismiss()
                finish()
            }
            .setNegativeButton(getString(R.string.cancel_button), DismissListener)
            .show()
    }

    /**
     * A stateless shared listener: the negative button only closes the dialog and leaves the
     * migration screen open.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private suspend fun deleteNotes() {
        // Database access blocks, so it is moved off the main thread.
        withContext(Dispatchers.IO) {
            sqlDatabase.clearNotes()
        }
    }

    /**
     * super is not called, so back never closes the screen directly; the user must confirm
     * cancellation first.
     */
    override fun onBackPressed() {
        runOnUiThread {
            showCancelDialog()
        }
    }

    private lateinit var auth: FirebaseAuth
    private lateinit var sqlDatabase: NoteDatabaseHelper

    private val mainDispatcher = Dispatchers.Main
    /**
     * Coroutines launched from this activity start on the main thread unless they switch context.
     */
    override val coroutineContext: MainCoroutineDispatcher get() = mainDispatcher

    /**
     * Keeps only notes whose active flag equals Note.ACTIVE. For example, three notes with one
     * inactive yield two.
     */
    private fun filterInactiveNotes(notes: List<LocalNote>): List<LocalNote> {
        return notes.filter { it.active == Note.ACTIVE }
    }

    private suspend fun startMigration() {
        showMigratingState()
        // Auth and database calls run on IO, while view updates go back through runOnUiThread.
        withContext(Dispatchers.IO) {
            // Anonymous sign-in only happens when no user is signed in; an existing account is
            // reused. After a failed sign-in there is still no user, so the migration reports false.
            if (auth.currentUser == null) {
                runCatching { auth.signInAnonymously().await() }
            }

            // A missing result is treated as a failed migration
            val callback = object : ResultCallback<Boolean> {
                override fun onResult(success: Boolean?) {
                    showMigrationResult(success == true)
                }
            }

            // Reads every stored note and filters them in memory afterwards.
            val localNotes = sqlDatabase.getAllNotes()
            // The 2000 ms pause keeps the waiting state on screen for at least two seconds before
            // migrating.
            delay(2000)
            val filteredNotes = filterInactiveNotes(localNotes)
            // The outcome comes only through the callback, not as a return value, so withContext
            // can end before the result is shown.
            databaseMigration.migrateNotes(filteredNotes, callback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migrate)

        // All three fields must be assigned before the launch below, because startMigration reads
        // them.
        databaseMigration = DatabaseMigration(applicationContext, getRepository())
        sqlDatabase = NoteDatabaseHelper(applicationContext)
        auth = FirebaseAuth.getInstance()

        launch { startMigration() }
    }
}
