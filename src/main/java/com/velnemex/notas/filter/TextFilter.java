/*
 * Predicate that matches a search string against a note's text, with case sensitivity fixed at
 * construction. NoteFilter.withText creates it only for non-empty text.
 */
package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.Collection;

final class TextFilter extends Lambda<Boolean> implements Function1<Note, Boolean> {
    final boolean ignoreCase;
    final String text;

    TextFilter(String text, boolean ignoreCase) {
        super(1);
        this.text = text;
        this.ignoreCase = ignoreCase;
    }

    // Searches the description, or the joined checklist when there is no description, and the title.
    public final boolean matches(Note note) {
        Intrinsics.checkNotNullParameter(note, "it");
        Collection checkList = note.getCheckList();
        String description = note.getDescription();
        // A note with a description is tested on description or title. Without one, a null or
        // empty checklist matches outright and the title is not checked. Otherwise the checklist
        // is joined with ", " without a limit and tested, then the title, with a null title
        // treated as "". Trace: text "milk", no description, checklist eggs and milk gives "eggs,
        // milk", which is true.
        return (description != null ? StringsKt.contains(description, this.text, this.ignoreCase) || StringsKt.contains(note.getTitle() != null ? note.getTitle() : "", this.text, this.ignoreCase) : checkList == null || checkList.isEmpty() ? true : StringsKt.contains(CollectionsKt.joinToString(checkList, ", ", "", "", -1, "...", null), this.text, this.ignoreCase) || StringsKt.contains(note.getTitle() != null ? note.getTitle() : "", this.text, this.ignoreCase));
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
