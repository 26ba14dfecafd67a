/*
 * Holds one note's fields as a mutable data class that implements NoteModel. The id is excluded
 * from Firestore mapping on its getter, setter and field, so it is never written into or read from
 * the stored document body.
 */
package com.velnemex.notas.note

import com.velnemex.notas.checklist.ChecklistItem
import com.velnemex.notas.data.model.note.NoteModel
import com.google.firebase.firestore.Exclude
import java.util.Date

/**
 * Every property has a default, so the class can be built with no arguments. Each instance gets
 * the current time for date and lastModified, and its own empty checklist and picture lists.
 */
@Suppress("DefaultLocale")
data class NoteDocument(
    @get:Exclude @set:Exclude @field:Exclude
    override var id: String = ""

    ,override var title: String? = ""

    ,override var description: String? = ""

    ,override var descriptionFormatted: String? = ""

    ,override var color: Int = 0

    ,override var date: Date = Date()

    ,override var lastModified: Date? = Date()

    ,override var picture: String? = ""

    ,override var active: Int = 0

    ,override var archived: Boolean = false

    ,override var favorite: Int = 0

    ,override var checkList: MutableList<ChecklistItem>? = ArrayList<ChecklistItem>()

    ,override var pictures: MutableList<String>? = ArrayList<String>()

) : NoteModel
