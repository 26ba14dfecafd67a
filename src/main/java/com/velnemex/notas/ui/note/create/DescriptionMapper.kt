/*
 * Maps a checklist item to its description as a (ChecklistItem) -> CharSequence function.
 */
package com.velnemex.notas.ui.note.create

import com.velnemex.notas.checklist.ChecklistItem

internal object DescriptionMapper : (ChecklistItem) -> CharSequence {
    
    override fun invoke(item: ChecklistItem): CharSequence = item.description
}
