package com.velnemex.notas.ui;

import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.note.FirestoreNoteSource;

/**
 * Receives a note whose archived or favourite flag changed, together with its data source, and a
 * note to open.
 */
public interface NoteCardListener {
   void onNoteChanged(Note note, FirestoreNoteSource source);

   /**
    * Separate from onNoteChanged: opening a note passes no data source.
    */
   void onNoteOpened(Note note);
}
