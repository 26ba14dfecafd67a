package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import g.e0.b.l;
import g.e0.c.i_2;
import g.e0.c.j_2;

final class ArchivedFilter extends j_2 implements l<Note, Boolean> {
    final boolean archived;

    ArchivedFilter(boolean archived) {
        super(1);
        this.archived = archived;
    }

    public final boolean matches(Note note) {
        i_2.e(note, "it");

        return note.getArchived() == this.archived;
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
