package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import g.e0.b.l;
import g.e0.c.i_2;
import g.e0.c.j_2;

final class ColorFilter extends j_2 implements l<Note, Boolean> {
    final int selectedColor;

    ColorFilter(int selectedColor) {
        super(1);
        this.selectedColor = selectedColor;
    }

    // Color 0 matches it and lower values, color 6 matches it and higher values, others match exactly.
    public final boolean matches(Note note) {
        i_2.e(note, "it");
        int selected = this.selectedColor;

        return selected == 0 ? note.getColor() <= this.selectedColor : selected == 6 ? note.getColor() >= this.selectedColor : note.getColor() == this.selectedColor;
    }

    @Override
    public Boolean invoke(Note note) {
        return Boolean.valueOf(matches(note));
    }
}
