/*
 * Draws a note as a card in the notes list and turns taps on the card into note actions. bind
 * fills in the title, content, date and image, then colors the background and text. A tap, or the
 * first long-press option, passes the note to NoteCardListener.onNoteOpened. Archive and favorite
 * flip a field on the Note object itself and then report it through onNoteChanged. Delete first
 * asks for confirmation and then calls FirestoreNoteSource.deleteNote in GlobalScope. Share starts
 * a plain-text send chooser.
 */
package com.velnemex.notas.ui.holder

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velnemex.notas.R
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.isDarkMode
import com.velnemex.notas.note.Note
import com.velnemex.notas.ui.NoteCardListener
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.applyRecursively as forEachDescendant

/**
 * Base view holder for note cards.
 */
open class BaseCardViewHolder(
    private val notesRepository: FirestoreNoteSource,
    val cardView: View,
    var noteListener: NoteCardListener? = null
) : RecyclerView.ViewHolder(cardView) {

    /**
     * Bind note data to the card view
     */
    open fun bind(note: Note) {
        // The card is filled from the note itself, and the click handlers act on that same note.
        populateCard(notesRepository, note, cardView)
        applyCardColor(note.color, cardView)
        // Text color runs after populateCard because it recolors every TextView under the card,
        // including the ones populateCard just filled.
        applyTextColor(note.color, cardView)
    }

    /**
     * Archive/unarchive a note
     */
    private fun archiveNote(notesRepository: FirestoreNoteSource, note: Note) {
        // The Note object is changed in place; with no noteListener set, nothing is told about the
        // change.
        note.archived = !note.archived
        noteListener?.onNoteChanged(note, notesRepository)
    }

    /**
     * Show delete confirmation dialog
     */
    private fun showDeleteDialog(notesRepository: FirestoreNoteSource, note: Note, view: View) {
        val context = view.context
        MaterialAlertDialogBuilder(context)
            .setTitle(context.getString(R.string.delete))
            .setMessage(context.getString(R.string.delete_question))
            .setPositiveButton(context.getString(R.string.delete), DeleteConfirmListener(notesRepository, note))
            .setNegativeButton(context.getString(R.string.cancel), DismissClickListener)
            .show()
    }

    /**
     * Toggle favorite status
     */
    private fun toggleFavorite(notesRepository: FirestoreNoteSource, note: Note) {
        // Any favorite value other than 1 becomes 1, so for example 0 or 2 both become 1, and 1
        // becomes 0.
        note.favorite = if (note.favorite == 1) 0 else 1
        noteListener?.onNoteChanged(note, notesRepository)
    }

    /**
     * Format date for display
     */
    private fun formatDate(context: Context, time: Long): String {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE)
    }

    /**
     * Fill the card with the note's title, content, date and image, and attach click handlers
     */
    private fun populateCard(notesRepository: FirestoreNoteSource, note: Note, view: View) {
        val context = view.context

        val titleNote = view.findViewById<AppCompatTextView>(R.id.title_note)
        // Only a null title hides the view; an empty title keeps it visible with empty text.
        if (note.title != null) {
            titleNote.text = note.title
            titleNote.visibility = View.VISIBLE
        } else {
            titleNote.visibility = View.GONE
        }

        val contentNote = view.findViewById<AppCompatTextView>(R.id.content_note)
        // Order of preference: formatted HTML, then the plain description, then hide the view when
        // both are null or empty.
        if (!note.descriptionFormatted.isNullOrEmpty()) {
            contentNote.text = HtmlCompat.fromHtml(note.descriptionFormatted!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            contentNote.visibility = View.VISIBLE
        } else if (note.description.isNullOrEmpty()) {
            contentNote.visibility = View.GONE
        } else {
            contentNote.visibility = View.VISIBLE
            contentNote.text = note.description
        }

        // Any exception while reading the date or formatting it is swallowed, and the date view
        // keeps whatever text it had.
        runCatching {
            // The last-modified time is shown when present; otherwise the creation date is shown.
            val date = note.lastModified ?: note.date
            view.findViewById<AppCompatTextView>(R.id.date_text).text = formatDate(view.context, date.time)
        }

        val card = view.findViewById<MaterialCardView>(R.id.card_view)
        card.setOnClickListener {
            // A plain tap reports the note through onNoteOpened, the same callback as the first
            // long-press option.
            noteListener?.onNoteOpened(note)
        }
        // The listener keeps this note, so its options act on the note bound at this moment.
        card.setOnLongClickListener(NoteLongClickListener(this, view, note, notesRepository, context))

        // A single picture takes priority over the pictures list; from the list, only the first
        // entry is shown.
        if (note.picture != null) {
            val imageNote = view.findViewById<ImageView>(R.id.image_note)
            imageNote.visibility = View.VISIBLE
            try {
                Glide.with(context).load(note.picture).fitCenter().circleCrop().into(imageNote)
            } catch (e: Exception) {
                // image loading failures are ignored
            }
        } else if (!note.pictures.isNullOrEmpty()) {
            val imageNote = view.findViewById<ImageView>(R.id.image_note)
            imageNote.visibility = View.VISIBLE
            runCatching {
                Glide.with(context).load(note.pictures!!.first()).fitCenter().circleCrop()
                    .into(imageNote)
            }
        } else {
            view.findViewById<ImageView>(R.id.image_note).visibility = View.GONE
        }
    }

    /**
     * Delete confirmation dialog click listener
     */
    class DeleteConfirmListener(private val notesRepository: FirestoreNoteSource, private val note: Note) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // The delete runs in GlobalScope, so it is not tied to the card's lifetime, and the
            // dialog closes without waiting for it.
            GlobalScope.launch {
                notesRepository.deleteNote(note)
            }
            dialog.dismiss()
        }
    }

    /**
     * Dismiss dialog click listener
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Apply card background color based on note.color value
     */
    private fun applyCardColor(color: Int, view: View) {
        val linearLayout = view.findViewById<LinearLayout>(R.id.card_layout)
        val context = view.context

        // A color that matches none of these constants leaves the background as it was.
        when (color) {
            Note.COLOR_DEFAULT -> linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface))
            Note.COLOR_1 -> linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color1))
            Note.COLOR_2 -> linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color2))
            Note.COLOR_3 -> linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color3))
            Note.COLOR_4 -> linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color4))
            Note.COLOR_5 -> linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color5))
        }
    }

    /**
     * Apply text color based on theme and background color
     */
    protected open fun applyTextColor(color: Int, itemView: View) {
        // White is used only for the default color in dark theme; every other case, including all
        // the custom colors in any theme, uses black_87.
        val textColor = if (color == Note.COLOR_DEFAULT && isDarkTheme(itemView.context)) {
            ContextCompat.getColor(itemView.context, R.color.white)
        } else {
            ContextCompat.getColor(itemView.context, R.color.black_87)
        }
        // The traversal visits itemView and all its descendants, and every TextView among them
        // gets the same color.
        itemView.forEachDescendant {
            (it as? TextView)?.setTextColor(textColor)
        }
    }

    /**
     * Check if dark theme is enabled
     */
    protected fun isDarkTheme(context: Context): Boolean {
        return context.isDarkMode()
    }

    /**
     * Long click listener to show options dialog
     */
    class NoteLongClickListener(
        private val holder: BaseCardViewHolder,
        private val cardView: View,
        private val note: Note,
        private val notesRepository: FirestoreNoteSource,
        private val context: Context
    ) : View.OnLongClickListener {

        override fun onLongClick(view: View?): Boolean {
            val context = cardView.context

            // Build options array with dynamic labels
            val options = context.resources.getStringArray(R.array.options).apply {
                if (note.archived) {
                    // For an archived note, entry 1 becomes the unarchive label; the same option
                    // still calls archiveNote, which flips the flag back.
                    this[1] = cardView.context.getString(R.string.unarchive)
                }

                if (note.favorite == 1) {
                    this[2] = cardView.context.getString(R.string.unfavorite)
                }
            }

            MaterialAlertDialogBuilder(cardView.context)
                .setItems(options, OptionClickListener(this))
                .show()
            // Returning true consumes the long press.
            return true
        }

        class OptionClickListener(private val listener: NoteLongClickListener) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // which is the position of the chosen entry in the options array: 0 open, 1
                // archive, 2 favorite, 3 delete, 4 share. Any other position only dismisses the
                // dialog.
                when (which) {
                    0 -> {
                        listener.holder.noteListener?.onNoteOpened(listener.note)
                    }
                    1 -> {
                        listener.holder.archiveNote(listener.notesRepository, listener.note)
                    }
                    2 -> {
                        listener.holder.toggleFavorite(listener.notesRepository, listener.note)
                    }
                    3 -> {
                        // The delete dialog is built from cardView's context, which is the same
                        // context the options dialog used.
                        listener.holder.showDeleteDialog(listener.notesRepository, listener.note, listener.cardView)
                    }
                    4 -> {
                        val intentShare = Intent(Intent.ACTION_SEND)
                        intentShare.type = "text/plain"
                        // The note title goes in as the subject and shareContent as the body; when
                        // title is null, the subject extra is null.
                        intentShare.putExtra(Intent.EXTRA_SUBJECT, listener.note.title)
                        intentShare.putExtra(Intent.EXTRA_TEXT, listener.note.shareContent)
                        // The chooser is started with the context given to the listener's
                        // constructor, while its title string is read from cardView's context.
                        listener.context.startActivity(Intent.createChooser(intentShare, listener.cardView.context.getString(R.string.share_using)))
                    }
                }

                // The dialog is dismissed after every choice, including an out-of-range index.
                dialog.dismiss()
            }
        }
    }
}
