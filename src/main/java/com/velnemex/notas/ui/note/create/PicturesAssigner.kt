/*
 * Assigns the list captured at construction to the pictures of each note passed in.
 */
package com.velnemex.notas.ui.note.create

import com.velnemex.notas.note.Note

internal class PicturesAssigner(
    private val pictures: MutableList<String>
) : (Note) -> Unit {
    
    override fun invoke(note: Note) {
        note.pictures = pictures
    }
}
