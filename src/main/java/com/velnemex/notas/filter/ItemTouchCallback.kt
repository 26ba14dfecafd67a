/*
 * Turns drag and swipe gestures on a RecyclerView into calls on a NoteActionListener and tells the
 * touched view holder when a gesture starts and ends. Rows drag vertically and swipe either way
 * horizontally. Long-press dragging is off, so a drag begins only through startDrag.
 */
package com.velnemex.notas.filter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemTouchCallback(private val adapter: NoteActionListener) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)
    }
    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Rows of different view types never swap, so dragging reorders rows only within one type.
        if (source.itemViewType != target.itemViewType) return false
        adapter.onItemMoved(source.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * A swipe in either horizontal direction reports the row's position through onItemSwiped.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = adapter.onItemSwiped(viewHolder.adapterPosition)

    /**
     * Each view holder handled here must implement SelectionListener, or the cast throws.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as SelectionListener).onItemCleared()
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) (viewHolder as SelectionListener).onItemSelected()
        super.onSelectedChanged(viewHolder, actionState)
    }

}
