/*
 * Accept-all text predicate that NoteFilter uses until a non-empty withText replaces it. The
 * shared INSTANCE avoids one allocation per filter.
 */
package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IncludeAllText extends Lambda<Boolean> implements Function1<Note, Boolean> {
    public static final IncludeAllText INSTANCE = new IncludeAllText();

    IncludeAllText() {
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
