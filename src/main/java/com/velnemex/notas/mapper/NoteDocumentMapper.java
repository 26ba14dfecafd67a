/*
 * Converts notes to and from the stored document form by copying the same twelve fields one by
 * one. toNote builds a Note from a NoteDocument, and toEntity builds a NoteDocument from a
 * NoteModel. A single stateless instance, reachable only through the static field, serves all
 * callers.
 */
package com.velnemex.notas.mapper;

import com.velnemex.notas.note.Note;
import com.velnemex.notas.note.NoteDocument;
import com.velnemex.notas.data.model.note.NoteModel;

import kotlin.jvm.internal.Intrinsics;

public final class NoteDocumentMapper {
    public static final NoteDocumentMapper instance = new NoteDocumentMapper();

    private NoteDocumentMapper() {
    }

    /**
     * Throws on a null document. A field added to NoteDocument must also be copied here and in
     * toEntity, or conversion silently drops it.
     */
    public Note toNote(NoteDocument noteDocument) {
        Intrinsics.checkNotNullParameter(noteDocument, "from");
        Note note = new Note();
        note.setId(noteDocument.getId());
        note.setTitle(noteDocument.getTitle());
        note.setDescription(noteDocument.getDescription());
        // The plain and formatted descriptions are copied separately, and neither is derived from
        // the other here.
        note.setDescriptionFormatted(noteDocument.getDescriptionFormatted());
        note.setColor(noteDocument.getColor());
        note.setDate(noteDocument.getDate());
        note.setLastModified(noteDocument.getLastModified());
        note.setPicture(noteDocument.getPicture());
        note.setArchived(noteDocument.getArchived());
        note.setFavorite(noteDocument.getFavorite());
        note.setCheckList(noteDocument.getCheckList());
        note.setPictures(noteDocument.getPictures());
        return note;
    }

    /**
     * This takes a NoteModel rather than a Note, so documents are written from the data-layer
     * model; it throws on null input.
     */
    public NoteDocument toEntity(NoteModel note) {
        Intrinsics.checkNotNullParameter(note, "from");
        NoteDocument noteDocument = new NoteDocument();
        noteDocument.setId(note.getId());
        noteDocument.setTitle(note.getTitle());
        noteDocument.setDescription(note.getDescription());
        noteDocument.setDescriptionFormatted(note.getDescriptionFormatted());
        noteDocument.setColor(note.getColor());
        noteDocument.setDate(note.getDate());
        noteDocument.setLastModified(note.getLastModified());
        noteDocument.setPicture(note.getPicture());
        noteDocument.setArchived(note.getArchived());
        noteDocument.setFavorite(note.getFavorite());
        noteDocument.setCheckList(note.getCheckList());
        noteDocument.setPictures(note.getPictures());
        return noteDocument;
    }
}
