/*
 * Card holder for a plain note that adds nothing to the base card's binding or colouring; it only
 * forwards the repository and view.
 */
package com.velnemex.notas.ui.holder;

import android.view.View;

import com.velnemex.notas.data.note.FirestoreNoteSource;

public final class PlainNoteViewHolder extends BaseCardViewHolder {

    public PlainNoteViewHolder(FirestoreNoteSource notesRepository, View view) {
        super(notesRepository, view, null);
    }
}
