/*
 * Removes a checklist item from the unchecked list. After a 500 ms delay, it switches the editor
 * to description mode if both the unchecked and checked lists are empty.
 */
package com.velnemex.notas.ui.note.create

import com.velnemex.notas.checklist.ChecklistItem
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RemoveItemRunnable(
    private val listener: ItemActionListener,
    private val item: ChecklistItem,
    private val index: Int
) : Runnable {
    
    override fun run() {
        val adapter = CreateNoteActivity.getUncheckedAdapter(listener.activity)
        // Removal is by item equality, but the notification uses the index captured when the
        // runnable was posted. Both must refer to the same row.
        adapter.items.remove(item)
        adapter.notifyItemRemoved(index)
        
        // Switch mode when both lists are empty
        val activity = listener.activity
        // The delayed check runs in the activity's lifecycle scope, so it is cancelled if the
        // activity is destroyed first.
        activity.lifecycleScope.launch {
            delay(500)
            activity.runOnUiThread {
                // Emptiness is checked after the delay, so an item added to either list within
                // those 500 ms keeps checklist mode.
                if (adapter.items.isEmpty() && 
                    CreateNoteActivity.getCheckedAdapter(activity).let {
                        it.items.isEmpty()
                    }
                ) {
                    CreateNoteActivity.callSwitchToDescriptionMode(activity)
                }
            }
        }
    }
}
