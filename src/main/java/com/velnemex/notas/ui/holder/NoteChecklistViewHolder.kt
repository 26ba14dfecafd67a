/*
 * Renders a checklist note as a card preview, building on the base card holder's binding and text
 * coloring. bind shows at most the first five checklist items and joins them into
 * newline-separated text. It passes that text through applyStrikethrough, which strikes through
 * the checked lines. It also shows a counter for checked items that fall outside the preview.
 * applyTextColor extends the base coloring to that counter.
 */
package com.velnemex.notas.ui.holder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.velnemex.notas.R
import com.velnemex.notas.note.Note
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.isDarkMode
import com.velnemex.notas.truncate

class NoteChecklistViewHolder(notesRepository: FirestoreNoteSource, view: View) :
    BaseCardViewHolder(notesRepository, view) {

    // Strikes through every line that starts with a checked box symbol
    private fun applyStrikethrough(text: String): SpannableString {
        // Each range runs from a box symbol to the newline that ends its line, or to the end of
        // the text. The span end is exclusive, so the newline itself is never struck.
        val indexes = mutableListOf<IntRange>()
        // The next position the scan will inspect. It lags behind i only while the inner loop has
        // already consumed a struck line.
        var currentIndex = 0

        for (i in text.indices) {
            if (i == currentIndex) {
                if (text[i] == '☑' || text[i] == '✅') {

                    for (j in i until text.length) {
                        if (text[j] == '\n') {
                            indexes.add(i..j)
                            // Jumping to the newline skips the rest of the struck line. When the
                            // outer loop reaches that newline, it advances currentIndex past it.
                            // For example, "☑ a\n☐ b" yields one range 0..3, striking "☑ a".
                            currentIndex = j
                            break
                        } else if (j == text.length - 1) {
                            // When no newline follows, last becomes text.length so the final
                            // character is covered. currentIndex is left behind, so the scan does
                            // nothing further.
                            indexes.add(i..j + 1)
                        }
                    }
                } else {
                    currentIndex++
                }
            }
        }

        val spannableTextChecklistContent = SpannableString(text)
        for (range in indexes) {
            spannableTextChecklistContent.setSpan(
                StrikethroughSpan(),
                range.first,
                range.last,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableTextChecklistContent
    }

    override fun bind(note: Note) {
        super.bind(note)
        // A note without a checklist stops after the base binding, leaving both checklist views as
        // they were.
        val checkList = note.checkList ?: return

        val totalChecked = checkList.count { it.checked }

        // Only five items are previewed, so the counter covers checked items hidden past them. For
        // example, 8 items with 4 checked, 1 of them in the first five, shows a count of 3.
        val checkListItems = checkList.take(5)

        val checked = checkListItems.count { it.checked }

        if (totalChecked > checked && totalChecked > 0) {
            itemView.findViewById<AppCompatTextView>(R.id.checkedCountText).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.checkedCountText).text =
                itemView.context.resources.getQuantityString(
                    R.plurals.checked_items_count,
                    (totalChecked - checked),
                    (totalChecked - checked)
                )
        } else {
            // INVISIBLE keeps the counter's space in the layout, so the card height does not
            // change with the count.
            itemView.findViewById<AppCompatTextView>(R.id.checkedCountText).visibility = View.INVISIBLE
        }

        itemView.findViewById<AppCompatTextView>(R.id.content_note).text = applyStrikethrough(
            checkListItems.joinToString("\n") {
                // Strikethrough then depends on each item's string form containing one of the box
                // symbols.
                it.toString().trim().truncate(54)
            }
        )
        itemView.findViewById<AppCompatTextView>(R.id.content_note).visibility = View.VISIBLE
    }

    override fun applyTextColor(color: Int, itemView: View) {
        // The base colors are applied first, so only the counter's color is set here.
        super.applyTextColor(color, itemView)
        // A color of 0 follows the theme; any other card color always gets dark text.
        if (color == Note.COLOR_DEFAULT) {
            itemView.findViewById<AppCompatTextView>(R.id.checkedCountText).setTextColor(
                ContextCompat.getColor(
                    itemView.context, if (itemView.context.isDarkMode()) {
                        R.color.white
                    } else {
                        R.color.black_87
                    }
                )
            )
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.checkedCountText)
                .setTextColor(ContextCompat.getColor(itemView.context, R.color.black_87))
        }
    }

    companion object
}
