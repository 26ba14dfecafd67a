/*
 * Predicate that keeps notes whose favorite value matches the flag fixed at construction.
 * NoteFilter.withFavorite installs it.
 */
package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FavoriteFilter extends Lambda<Boolean> implements Function1<Note, Boolean> {
    final boolean favorite;

    FavoriteFilter(boolean favorite) {
        super(1);
        this.favorite = favorite;
    }

    public final boolean matches(Note note) {
        Intrinsics.checkNotNullParameter(note, "it");

        // The note's favorite value is an int. True matches only 1 and false matches only 0, so
        // any other stored value matches neither.
        return note.getFavorite() == (this.favorite ? 1 : 0);
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
