package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import g.e0.b.l;
import g.e0.c.i_2;
import g.e0.c.j_2;

final class IncludeAllColor extends j_2 implements l<Note, Boolean> {
    public static final IncludeAllColor INSTANCE = new IncludeAllColor();

    IncludeAllColor() {
        super(1);
    }

    public final boolean matches(Note note) {
        i_2.e(note, "it");
        return true;
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
