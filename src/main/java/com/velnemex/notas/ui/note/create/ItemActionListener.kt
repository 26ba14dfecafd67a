/*
 * Turns checklist callbacks from the note editor into edits of the unchecked list. Moves, inserts,
 * updates and removals are wrapped in runnables and posted to the unchecked RecyclerView, so they
 * run on a later UI-thread pass. Checking an item moves it out of the unchecked list: it is
 * removed through the unchecked adapter's listener and appended through the checked adapter's
 * listener.
 */
package com.velnemex.notas.ui.note.create

import androidx.recyclerview.widget.RecyclerView
import com.velnemex.notas.R
import com.velnemex.notas.checklist.ChecklistItem

internal class ItemActionListener(
    val activity: CreateNoteActivity
) : CheckListListener {
    
    override fun onItemMove(from: Int, to: Int) {
        val recycler = activity.findViewById<RecyclerView>(R.id.uncheckedRecyclerView)!!
        // Each move event posts its own swap, and the swaps run in the order they were posted.
        recycler.post(SwapItemsRunnable(this, from, to))
    }

    override fun onCheckItemAdded(item: ChecklistItem, index: Int?) {
        activity.findViewById<RecyclerView>(R.id.uncheckedRecyclerView)!!
            .post(InsertItemRunnable(this, index, item))
    }

    override fun onCheckItemChanged(item: ChecklistItem, index: Int, checked: Boolean) {
        // Ignores positions past the end of the list, so a posted update never targets a missing
        // row. For example, index 3 with three items (last index 2) returns here.
        if (index > CreateNoteActivity.getUncheckedAdapter(activity).items.lastIndex) {
            return
        }
        // The branch tests the item's own checked flag, not the checked argument. That argument
        // only decides whether the posted update also notifies the adapter.
        if (!item.checked) {
            activity.findViewById<RecyclerView>(R.id.uncheckedRecyclerView)!!
                .post(UpdateItemRunnable(this, index, item, checked))
        } else {
            // Clears the focus request before the item moves. It is then removed by equality
            // through the unchecked listener and appended at the end (null index) through the
            // checked listener.
            item.needsFocus = false
            CreateNoteActivity.getUncheckedAdapter(activity)
                .checkListListener?.onCheckItemClicked(item)
            CreateNoteActivity.getCheckedAdapter(activity)
                .checkListListener?.onCheckItemAdded(item, null)
        }
    }

    override fun onCheckItemClicked(item: ChecklistItem) {
        val index = CreateNoteActivity.getUncheckedAdapter(activity)
            .items.indexOf(item)
        // indexOf matches by equality and gives -1 when the item is no longer present, in which
        // case nothing is posted.
        if (index < 0) {
            return
        }
        activity.findViewById<RecyclerView>(R.id.uncheckedRecyclerView)!!
            .post(RemoveItemRunnable(this, item, index))
    }
}
