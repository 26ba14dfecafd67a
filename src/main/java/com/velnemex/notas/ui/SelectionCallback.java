package com.velnemex.notas.ui;

import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.note.FirestoreNoteSource;

/**
 * Receives item selection, together with its data source, and item removal events.
 */
public interface SelectionCallback {
   void onItemSelected(Note note, FirestoreNoteSource source);

   void onItemRemoved(Note note);
}
