/*
 * Singleton function that returns a checklist item's description as a CharSequence.
 */
package com.velnemex.notas.ui.note.create

import com.velnemex.notas.checklist.ChecklistItem

internal object DescriptionMapper2 : (ChecklistItem) -> CharSequence {
    
    override fun invoke(item: ChecklistItem): CharSequence = item.description
}
