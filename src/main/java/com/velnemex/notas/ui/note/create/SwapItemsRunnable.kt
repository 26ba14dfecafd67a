/*
 * Exchanges two rows of the unchecked checklist and reports the change to the adapter as a move.
 */
package com.velnemex.notas.ui.note.create

internal class SwapItemsRunnable(
    private val listener: ItemActionListener,
    private val from: Int,
    private val to: Int
) : Runnable {
    
    override fun run() {
        val adapter = CreateNoteActivity.getUncheckedAdapter(listener.activity)
        // Both indices must be in range, or the list access throws. For example, from 0 and to 2
        // on [A, B, C] gives [C, B, A].
        val itemToChange = adapter.items[from]
        val itemToReplace = adapter.items[to]
        adapter.items[to] = itemToChange
        adapter.items[from] = itemToReplace
        adapter.notifyItemMoved(from, to)
    }
}
