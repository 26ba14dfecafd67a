/*
 * Predicate that keeps notes whose archived flag equals the value fixed at construction.
 * NoteFilter.withArchived installs it in place of the accept-all default.
 */
package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ArchivedFilter extends Lambda<Boolean> implements Function1<Note, Boolean> {
    final boolean archived;

    ArchivedFilter(boolean archived) {
        super(1);
        this.archived = archived;
    }

    public final boolean matches(Note note) {
        Intrinsics.checkNotNullParameter(note, "it");

        return note.getArchived() == this.archived;
    }

    @Override
    public Boolean invoke(Note note) {
        // Boxes the primitive result so the class can serve as a Kotlin Function1.
        return Boolean.valueOf(matches(note));
    }
}
