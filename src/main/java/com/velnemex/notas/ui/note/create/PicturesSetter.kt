/*
 * Writes the stored picture list into the pictures property of any given note.
 */
package com.velnemex.notas.ui.note.create

import com.velnemex.notas.note.Note

internal class PicturesSetter(
    private val pictures: MutableList<String>
) : (Note) -> Unit {
    
    override fun invoke(note: Note) {
        note.pictures = pictures
    }
}
