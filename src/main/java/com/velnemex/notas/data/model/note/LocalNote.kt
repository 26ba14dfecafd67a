package com.velnemex.notas.data.model.note

import java.util.Date

/**
 * A note of the old local database (NoteDatabaseHelper), read once to move it to the cloud;
 * active and favorite keep the table's INTEGER values.
 */
class LocalNote {
    /**
     * An Int id from the local table, while NoteModel ids are Strings.
     */
    var id: Int = 0
    var title: String? = null
    var description: String? = null
    var color: Int = 0
    var date: Date? = null
    var picture: String? = null
    var titleLink: String? = null
    var imageLink: String? = null
    var link: String? = null
    var url: String? = null
    var favorite: Int = 0
    var active: Int = 0
}
