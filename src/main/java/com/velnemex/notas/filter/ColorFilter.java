/*
 * Predicate that keeps notes by color, fixed at construction. NoteFilter.withColor installs it in
 * place of the accept-all default.
 */
package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ColorFilter extends Lambda<Boolean> implements Function1<Note, Boolean> {
    final int selectedColor;

    ColorFilter(int selectedColor) {
        super(1);
        this.selectedColor = selectedColor;
    }

    // Color 0 matches it and lower values, color 6 matches it and higher values, others match exactly.
    public final boolean matches(Note note) {
        Intrinsics.checkNotNullParameter(note, "it");
        int selected = this.selectedColor;

        // Both end values select an open range, so a note color below COLOR_DEFAULT or above
        // COLOR_6 still matches one of the two end selections. Any value in between needs an exact
        // match.
        return selected == Note.COLOR_DEFAULT ? note.getColor() <= this.selectedColor : selected == Note.COLOR_6 ? note.getColor() >= this.selectedColor : note.getColor() == this.selectedColor;
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
