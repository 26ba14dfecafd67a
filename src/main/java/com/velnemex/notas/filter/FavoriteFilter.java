package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import g.e0.b.l;
import g.e0.c.i_2;
import g.e0.c.j_2;

final class FavoriteFilter extends j_2 implements l<Note, Boolean> {
    final boolean favorite;

    FavoriteFilter(boolean favorite) {
        super(1);
        this.favorite = favorite;
    }

    public final boolean matches(Note note) {
        i_2.e(note, "it");

        return note.getFavorite() == (this.favorite ? 1 : 0);
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
