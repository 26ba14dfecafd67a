package com.velnemex.notas.ui.note.create

import androidx.recyclerview.widget.RecyclerView
import com.velnemex.notas.ViewIds
import com.velnemex.notas.checklist.ChecklistItem

internal class ItemActionListener(
    val activity: NoteNewActivity2
) : NoteChecklistFactory {
    
    /**
     * Posting to the recycler defers the swap until after the current layout pass.
     */
    override fun swapItems(from: Int, to: Int) {
        val recycler = activity.findViewById<RecyclerView>(ViewIds.uncheckedRecyclerView)
        recycler.post(SwapItemsRunnable(this, from, to))
    }

    override fun insertItem(item: ChecklistItem, index: Int?) {
        activity.findViewById<RecyclerView>(ViewIds.uncheckedRecyclerView)
            .post(InsertItemRunnable(this, index, item))
    }

    override fun checkItem(item: ChecklistItem, index: Int, checked: Boolean) {
        // An index past the unchecked list's end is ignored, so stale callbacks do nothing.
        if (index > NoteNewActivity2.getUncheckedAdapter(activity).items.lastIndex) {
            return
        }
        // Unchecked items are updated in place; checked ones move from the unchecked to the
        // checked adapter.
        if (!item.checked) {
            activity.findViewById<RecyclerView>(ViewIds.uncheckedRecyclerView)
                .post(UpdateItemRunnable(this, index, item, checked))
        } else {
            // Clears focus requests so the moved item does not grab the cursor in the checked
            // list.
            item.needsFocus = false
            // Removal goes first, then insertion; each is posted, so it takes effect later.
            NoteNewActivity2.getUncheckedAdapter(activity)
                .listener?.removeItem(item)
            NoteNewActivity2.getCheckedAdapter(activity)
                .listener?.insertItem(item)
        }
    }

    override fun removeItem(item: ChecklistItem) {
        // The index is captured now; the posted runnable removes by item, so a shifted list still
        // removes the right one.
        val index = NoteNewActivity2.getUncheckedAdapter(activity)
            .items.indexOf(item)
        // Items no longer in the unchecked list are ignored, so repeat removals do nothing.
        if (index < 0) {
            return
        }
        activity.findViewById<RecyclerView>(ViewIds.uncheckedRecyclerView)
            .post(RemoveItemRunnable(this, item, index))
    }
}
