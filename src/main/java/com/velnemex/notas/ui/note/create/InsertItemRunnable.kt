/*
 * Inserts a checklist item into the editor's unchecked list and notifies the adapter. It then
 * scrolls the page and reapplies the note color to the color buttons.
 */
package com.velnemex.notas.ui.note.create

import com.velnemex.notas.checklist.ChecklistItem
import com.velnemex.notas.dpToPx
import com.velnemex.notas.R
import com.velnemex.notas.ui.views.FixFocusErrorNestedScrollView

internal class InsertItemRunnable(
    private val listener: ItemActionListener,
    private val index: Int?,
    private val item: ChecklistItem
) : Runnable {
    
    override fun run() {
        val adapter = CreateNoteActivity.getUncheckedAdapter(listener.activity)
        // A null index appends, and an explicit one inserts and shifts later rows. For example,
        // with three items, null places the item at 3, while index 1 puts it at 1 and moves the
        // old rows 1 and 2 to 2 and 3.
        val focusIndex = if (index == null) {
            adapter.items.add(item)
            adapter.items.lastIndex
        } else {
            adapter.items.add(index, item)
            index
        }
        // The notification uses the position actually filled, so only that row is inserted in the
        // RecyclerView.
        adapter.notifyItemInserted(focusIndex)
        // The scroll target is a fixed dp offset converted to pixels. The !! throws if the
        // activity has no scrollView.
        listener.activity.findViewById<FixFocusErrorNestedScrollView>(R.id.scrollView)!!
            .smoothScrollTo(0, 38f.dpToPx(listener.activity).toInt())
        // Refreshes the color buttons with the note's current color after the list has changed.
        with(listener.activity) {
            val color = CreateNoteActivity.getNoteColor(this)
            CreateNoteActivity.callUpdateColorButtons(this, color)
        }
    }
}
