/*
 * Replaces one row of the unchecked checklist and optionally notifies the adapter. Any error is
 * swallowed.
 */
package com.velnemex.notas.ui.note.create

import com.velnemex.notas.checklist.ChecklistItem

internal class UpdateItemRunnable(
    private val listener: ItemActionListener,
    private val index: Int,
    private val item: ChecklistItem,
    private val notifyChange: Boolean
) : Runnable {
    
    override fun run() {
        runCatching {
            val adapter = CreateNoteActivity.getUncheckedAdapter(listener.activity)
            // The replace is skipped on an empty list. An out-of-range index still throws,
            // runCatching discards the error, and the notify after it is skipped as well.
            if (adapter.items.isNotEmpty()) {
                adapter.items[index] = item
            }
            // Without this flag, the data changes but the RecyclerView is not told to rebind that
            // row.
            if (notifyChange) {
                CreateNoteActivity.getUncheckedAdapter(listener.activity)
                    .notifyItemChanged(index)
            }
        }
    }
}
