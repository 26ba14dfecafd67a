/*
 * Accept-all archived predicate that NoteFilter uses until withArchived replaces it. The shared
 * INSTANCE avoids one allocation per filter.
 */
package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IncludeAllArchived extends Lambda<Boolean> implements Function1<Note, Boolean> {
    public static final IncludeAllArchived INSTANCE = new IncludeAllArchived();

    IncludeAllArchived() {
        super(1);
    }

    public final boolean matches(Note note) {
        // A null note still throws here even though the result never depends on it.
        Intrinsics.checkNotNullParameter(note, "it");

        return true;
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
