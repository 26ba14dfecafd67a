/*
 * Callback for a list row moved between two adapter positions or swiped away at one.
 */
package com.velnemex.notas.filter;

public interface NoteActionListener {
    void onItemMoved(int fromPosition, int toPosition);
    void onItemSwiped(int adapterPosition);
}
