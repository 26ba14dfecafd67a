/*
 * Note is the note data model behind NoteModel. It carries the stored content plus display-only
 * fields. Its derived members scan the title first and then the description with TextExtractor,
 * looking for an email, then a URL, then a phone number. findType turns that scan into a view
 * type, while link and url return the matched text. shareContent and toSpanned render the body,
 * preferring a checklist, then formatted HTML, then the plain description.
 */
package com.velnemex.notas.note

import android.text.Spanned
import android.text.SpannedString
import androidx.core.text.HtmlCompat
import com.velnemex.notas.checklist.ChecklistItem
import com.velnemex.notas.data.model.note.NoteModel
import com.velnemex.notas.checklist.NoteListKt.stringContent
import com.velnemex.notas.utils.TextExtractor
import java.util.Date

data class Note(
    override var id: String = "",
    override var title: String? = "",
    override var description: String? = "",
    override var descriptionFormatted: String? = "",
    override var color: Int = 0,
    override var date: Date = Date(),
    override var lastModified: Date? = Date(),
    override var picture: String? = null,
    override var active: Int = ACTIVE,
    override var archived: Boolean = false,
    override var favorite: Int = ACTIVE,
    override var checkList: MutableList<ChecklistItem>? = ArrayList(),
    override var pictures: MutableList<String>? = ArrayList(),
    var titleLink: String = "",
    var imageLink: String = "",
    // TYPE_AD marks an ad entry instead of a real note
    var viewType: Int = TYPE_NOTE
) : NoteModel {

    companion object {
        /**
         * The ACTIVE and INACTIVE values serve both the active and the favorite fields, and both
         * fields default to ACTIVE.
         */
        const val ACTIVE = 0
        const val INACTIVE = 1

        const val COLOR_DEFAULT = 0
        const val COLOR_1 = 1
        const val COLOR_2 = 2
        const val COLOR_3 = 3
        const val COLOR_4 = 4
        const val COLOR_5 = 5
        const val COLOR_6 = 6

        const val SPINNER_POSITION_ARCHIVED = 7

        // values returned by findType()
        const val TYPE_AD = -1
        const val TYPE_NOTE = 0
        const val TYPE_LINK = 1
        const val TYPE_EMAIL = 2
        const val TYPE_PHONE = 3
        const val TYPE_CHECK_LIST = 4
    }

    /**
     * Returns the first email, URL or phone number found in that priority order, so a title
     * holding both an email and a URL yields the email. If the title is non-null but contains none
     * of the three, the inner when gives null and the elvis falls through to the description.
     */
    val link: String?
        get() = title?.let {
            val email = TextExtractor.extractEmail(it)
            val url = TextExtractor.extractUrl(it)
            val phone = TextExtractor.extractNumber(it)

            when {
                email != null -> email
                url != null -> url
                phone != null -> phone
                else -> null
            }
        } ?: description?.let {
            val email = TextExtractor.extractEmail(it)
            val url = TextExtractor.extractUrl(it)
            val phone = TextExtractor.extractNumber(it)

            when {
                email != null -> email
                url != null -> url
                phone != null -> phone
                else -> null
            }
        }

    // only the title is searched when it is set, otherwise the description
    val url: String?
        get() = (title?.takeIf { it.isNotEmpty() } ?: description)?.let {
            TextExtractor.extractUrl(it)
        }

    /**
     * Checks run in a fixed order: the ad marker, then the checklist, then the title, then the
     * description. A note with checklist items and an email in its title is classified as
     * TYPE_CHECK_LIST.
     */
    fun findType(): Int {
        if (viewType == TYPE_AD) {
            return TYPE_AD
        }

        if (checkList != null && checkList?.isNotEmpty() == true) {
            return TYPE_CHECK_LIST
        }

        title?.let {
            val email = TextExtractor.extractEmail(it)
            val url = TextExtractor.extractUrl(it)
            val phone = TextExtractor.extractNumber(it)

            // This when has no else branch, so a title with no match continues on to the
            // description scan instead of returning.
            when {
                email != null -> return TYPE_EMAIL
                url != null -> return TYPE_LINK
                phone != null -> return TYPE_PHONE
            }
        }

        description?.let {
            val email = TextExtractor.extractEmail(it)
            val url = TextExtractor.extractUrl(it)
            val phone = TextExtractor.extractNumber(it)

            when {
                email != null -> return TYPE_EMAIL
                url != null -> return TYPE_LINK
                phone != null -> return TYPE_PHONE
            }
        }

        // Reached only when neither text matches and there is no checklist.
        return TYPE_NOTE
    }

    val shareContent: String
        get() {
            // Each branch puts the title, a blank line, then the body, using the same precedence
            // as toSpanned.
            return when {
                !checkList.isNullOrEmpty() -> buildString {
                    append(title)
                    append("\n\n")
                    append(stringContent(checkList))
                }

                !descriptionFormatted.isNullOrEmpty() -> buildString {
                    append(title)
                    append("\n\n")
                    // Appending the Spanned copies only its characters, so the shared text keeps
                    // none of the HTML styling.
                    append(toSpanned())
                }

                !description.isNullOrEmpty() -> buildString {
                    append(title)
                    append("\n\n")
                    append(description)
                }

                else -> buildString {
                    append(title ?: "")
                    append(' ')
                }
            }
        }

    /**
     * Returns the content as [Spanned] according to the states of
     * [Note.descriptionFormatted], or [Note.description].
     *
     * <p>The Spanned for [Note.descriptionFormatted] is created by:
     * [HtmlCompat.fromHtml]
     *
     * <p>The Spanned for [Note.description] is created by:
     * [SpannedString.valueOf]
     *
     * @return a [Spanned] based on the existing content or an empty string
     */
    fun toSpanned(): Spanned {
        return when {
            // An empty formatted string (the default) leaves the plain description.
            !descriptionFormatted.isNullOrEmpty() -> HtmlCompat.fromHtml(descriptionFormatted!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // A description that is empty but not null still takes this branch, which gives the
            // same empty result as the else branch.
            description != null -> SpannedString.valueOf(description!!)
            else -> SpannedString.valueOf("")
        }
    }
}
