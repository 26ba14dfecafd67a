/*
 * Serializable contract for a note's stored fields, so implementations can travel in a Bundle. The
 * id is a String; favorite and active are Ints, while archived is a Boolean.
 */
package com.velnemex.notas.data.model.note

import com.velnemex.notas.checklist.ChecklistItem

import java.io.Serializable
import java.util.Date

interface NoteModel : Serializable {

    var id: String

    var title: String?

    var descriptionFormatted: String?

    var color: Int

    var description: String?

    var date: Date

    var picture: String?

    var pictures: MutableList<String>?

    var archived: Boolean

    var favorite: Int

    var active: Int

    var lastModified: Date?

    var checkList: MutableList<ChecklistItem>?
}
