package com.velnemex.notas.data.mapper

import com.velnemex.notas.mapper.NoteDocumentMapper
import com.velnemex.notas.note.Note
import com.velnemex.notas.note.NoteDocument

/**
 * The note read from its Firestore model.
 */
fun NoteDocument.toNote(): Note = NoteDocumentMapper.instance.toNote(this)

/**
 * The Firestore model of a note, as written by the repository.
 */
fun Note.toDocument(): NoteDocument = NoteDocumentMapper.instance.toEntity(this)

/**
 * The stored fields of a note as a map, for a batch write of the note under a new document.
 */
fun Note.toFirestoreMap(): Map<String, Any?> = toDocument().let {
    mapOf(
        "title" to it.title, "description" to it.description, "descriptionFormatted" to it.descriptionFormatted,
        "color" to it.color, "date" to it.date, "lastModified" to it.lastModified, "picture" to it.picture,
        "active" to it.active, "archived" to it.archived, "favorite" to it.favorite,
        "checkList" to it.checkList, "pictures" to it.pictures
    )
}
