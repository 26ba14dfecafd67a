package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import g.e0.b.l;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.k0.d_2;
import g.z.m;

import java.util.Collection;

final class TextFilter extends j_2 implements l<Note, Boolean> {
    final boolean ignoreCase;
    final String text;

    TextFilter(String text, boolean ignoreCase) {
        super(1);
        this.text = text;
        this.ignoreCase = ignoreCase;
    }

    // Searches the description, or the joined checklist when there is no description, and the title.
    public final boolean matches(Note note) {
        i_2.e(note, "it");
        Collection checkList = note.getCheckList();
        String description = note.getDescription();
        return (description != null ? d_2.m(description, this.text, this.ignoreCase) || d_2.m(note.getTitle() != null ? note.getTitle() : "", this.text, this.ignoreCase) : checkList == null || checkList.isEmpty() ? true : d_2.m(m.q(checkList, null, null, null, 0, null, null, 63, null), this.text, this.ignoreCase) || d_2.m(note.getTitle() != null ? note.getTitle() : "", this.text, this.ignoreCase));
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
