/*
 * Shows a note's checklist as two RecyclerViews, one for unchecked items and one for checked
 * items, and moves items between them as they are ticked or unticked. Each time the shared view
 * model emits a note, both adapters are rebuilt from the note's checklist, split by the checked
 * flag, and each adapter gets its own drag helper and listener. Each listener edits only its own
 * adapter's list, inside a post on that list's RecyclerView, so the edit runs after the current
 * layout pass. Ticking or unticking an item removes it through one listener and appends it through
 * the other, and the listeners are only attached while the fragment is started.
 */
package com.velnemex.notas.ui.note.create

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velnemex.notas.checklist.ChecklistItem
import com.velnemex.notas.note.Note
import com.velnemex.notas.binding.FragmentNoteChecklistBinding
import com.velnemex.notas.dpToPx
import com.velnemex.notas.filter.ItemTouchCallback
import com.velnemex.notas.filter.ViewHolderListener
import com.velnemex.notas.showView
import com.velnemex.notas.ui.common.BindingFragment
import com.velnemex.notas.ui.note.CreateNoteViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedStateViewModel

class NoteChecklistFragment : BindingFragment<FragmentNoteChecklistBinding>(FragmentNoteChecklistBinding::inflate),
    ViewHolderListener {

    /**
     * Koin's sharedStateViewModel scopes the view model to the host activity, so this fragment
     * sees the same note as other fragments of that activity.
     */
    private val viewModel: CreateNoteViewModel by sharedStateViewModel()
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var checkedItemTouchHelper: ItemTouchHelper
    /**
     * Replaced with a new adapter on every note emission, so callers must not keep an old
     * reference.
     */
    lateinit var uncheckedAdapter: CheckItemAdapter
        private set
    lateinit var checkedAdapter: CheckItemAdapter
        private set

    private val onUncheckedNoteChangedListener = object : CheckListListener {

        // Swaps exactly two entries: from 2 to 3 on [a, b, c, d] gives [a, b, d, c], which matches
        // notifyItemMoved for the neighbouring steps of a drag.
        override fun onItemMove(from: Int, to: Int) {
            binding.uncheckedRecyclerView.post {
                val adapter = uncheckedAdapter
                // swap the two entries in place
                adapter.items[from] = adapter.items[to].also { adapter.items[to] = adapter.items[from] }
                adapter.notifyItemMoved(from, to)
            }
        }

        override fun onCheckItemAdded(item: ChecklistItem, position: Int?) {
            binding.uncheckedRecyclerView.post {
                val adapter = uncheckedAdapter
                // A null position appends, so the new index is the list's last index: with three
                // items the new one lands at index 3.
                val index = if (position == null) {
                    adapter.items.add(item)
                    adapter.items.lastIndex
                } else {
                    adapter.items.add(position, item)
                    position
                }
                adapter.notifyItemInserted(index)
                // Scrolls the outer scroll view to a fixed 38 dp from its top, converted to pixels
                // for the current display.
                binding.scrollView.smoothScrollTo(0, 38f.dpToPx(requireContext()).toInt())
            }
        }

        override fun onCheckItemChanged(item: ChecklistItem, position: Int, notifyChanged: Boolean) {
            // Checked before posting: on an empty list lastIndex is -1, so every non-negative
            // position returns here.
            if (position > uncheckedAdapter.items.lastIndex) return
            if (!item.checked) {
                binding.uncheckedRecyclerView.post {
                    // The list can change before the posted block runs, so any failure of the
                    // write or the notify is swallowed instead of crashing.
                    runCatching {
                        val items = uncheckedAdapter.items
                        if (items.isNotEmpty()) {
                            items[position] = item
                        }
                        if (notifyChanged) {
                            uncheckedAdapter.notifyItemChanged(position)
                        }
                    }
                }
            } else {
                // A newly checked item is first removed from this list, then appended to the end
                // of the checked list. Both steps go through the adapters' current listeners, so
                // after onStop nothing moves.
                item.needsFocus = false
                uncheckedAdapter.checkListListener?.onCheckItemClicked(item)
                checkedAdapter.checkListListener?.onCheckItemAdded(item, null)
            }
        }

        override fun onCheckItemClicked(item: ChecklistItem) {
            // The index is taken before posting so notifyItemRemoved can report where the row was;
            // indexOf and remove both act on the first entry equal to the item.
            val index = uncheckedAdapter.items.indexOf(item)
            if (index < 0) return
            binding.uncheckedRecyclerView.post {
                val adapter = uncheckedAdapter
                adapter.items.remove(item)
                adapter.notifyItemRemoved(index)
                lifecycleScope.launch {
                    delay(500)
                    if (adapter.items.isEmpty() && !checkedAdapter.items.isEmpty()) {
                    }
                }
            }
        }
    }

    private val checkedListener = object : CheckListListener {

        override fun onItemMove(from: Int, to: Int) {
            binding.checkedRecyclerView.post {
                val adapter = checkedAdapter
                // swap the two entries in place
                adapter.items[from] = adapter.items[to].also { adapter.items[to] = adapter.items[from] }
                adapter.notifyItemMoved(from, to)
            }
        }

        override fun onCheckItemAdded(item: ChecklistItem, position: Int?) {
            binding.checkedRecyclerView.post {
                val adapter = checkedAdapter
                val index = if (position == null) {
                    adapter.items.add(item)
                    adapter.items.lastIndex
                } else {
                    adapter.items.add(position, item)
                    position
                }
                adapter.notifyItemInserted(index)
                // The checked list and its divider start hidden and are shown once any item is
                // added here; the scroll then goes to a fixed 48 dp.
                binding.checkedRecyclerView.showView()
                binding.recyclerViewCheckDivider.showView()
                binding.scrollView.smoothScrollTo(0, 48f.dpToPx(requireContext()).toInt())
            }
        }

        override fun onCheckItemChanged(item: ChecklistItem, position: Int, notifyChanged: Boolean) {
            // Unlike the unchecked side, an empty checked list is rejected explicitly. The posted
            // write has no runCatching: it checks the position again, as the list can shrink first.
            if (checkedAdapter.items.isEmpty() || position > checkedAdapter.items.lastIndex) return

            // An item that is still checked is written back in place; an unchecked one leaves this
            // list and is appended to the end of the unchecked list.
            if (item.checked) {
                binding.checkedRecyclerView.post {
                    val items = checkedAdapter.items
                    if (position <= items.lastIndex) {
                        items[position] = item
                    }
                    if (notifyChanged) {
                        checkedAdapter.notifyItemChanged(position)
                    }
                }
            } else {
                item.needsFocus = false
                checkedAdapter.checkListListener?.onCheckItemClicked(item)
                uncheckedAdapter.checkListListener?.onCheckItemAdded(item, null)
            }
        }

        override fun onCheckItemClicked(item: ChecklistItem) {
            val index = checkedAdapter.items.indexOf(item)
            if (index < 0) return
            binding.checkedRecyclerView.post {
                val adapter = checkedAdapter
                adapter.items.remove(item)
                adapter.notifyItemRemoved(index)
                // Rows after the removed one shift up by one, so they are rebound from the removed
                // index on to refresh their positions.
                adapter.notifyItemRangeChanged(index, adapter.items.size)
                if (adapter.items.isEmpty()) {
                    if (uncheckedAdapter.items.isEmpty()) {
                    }
                }
            }
        }
    }

    private fun setupCheckedAdapter(note: Note) {
        // A null checkList gives an empty list. The adapter gets a new mutable list, so adding or
        // removing rows never changes the note's checkList, though the item objects themselves are
        // shared.
        val checkedAdapterItems = (note.checkList?.filter { it.checked } ?: emptyList()).toMutableList()

        checkedAdapter = CheckItemAdapter(checkedAdapterItems, this)
        binding.checkedRecyclerView.adapter = checkedAdapter
        // The checked list starts hidden; a note that has checked items shows it at once.
        if (checkedAdapterItems.isNotEmpty()) {
            binding.checkedRecyclerView.showView()
            binding.recyclerViewCheckDivider.showView()
        }
        // The previous note's helper is detached, so only the current adapter gets the gestures.
        if (this::checkedItemTouchHelper.isInitialized) checkedItemTouchHelper.attachToRecyclerView(null)
        checkedItemTouchHelper =
            ItemTouchHelper(ItemTouchCallback(checkedAdapter)).apply {
                attachToRecyclerView(binding.checkedRecyclerView)
            }
    }

    private fun setupUncheckedAdapter(note: Note) {
        // Keeps only the unchecked items, so together with the checked adapter each item of the
        // note appears in exactly one of the two lists.
        val uncheckedAdapterItems = (note.checkList?.filter { !it.checked } ?: emptyList()).toMutableList()

        uncheckedAdapter = CheckItemAdapter(uncheckedAdapterItems, this)
        binding.uncheckedRecyclerView.adapter = uncheckedAdapter
        // startDrag in onStartDrag is only ever driven through the unchecked list's helper;
        // the previous note's helper is detached.
        if (this::itemTouchHelper.isInitialized) itemTouchHelper.attachToRecyclerView(null)
        itemTouchHelper =
            ItemTouchHelper(ItemTouchCallback(uncheckedAdapter)).apply {
                attachToRecyclerView(binding.uncheckedRecyclerView)
            }
    }

    /**
     * Drags started by either adapter go through the unchecked list's helper.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onDestroyBinding() {
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached only while the fragment is started. On the first start the
        // adapters do not exist yet: the note observer builds them and attaches the listeners.
        if (!this::uncheckedAdapter.isInitialized) return
        uncheckedAdapter.checkListListener = onUncheckedNoteChangedListener
        checkedAdapter.checkListListener = checkedListener
    }

    /**
     * Removing the listeners means row edits made while the fragment is stopped do not move items
     * between the lists or post work to the RecyclerViews.
     */
    override fun onStop() {
        super.onStop()
        uncheckedAdapter.checkListListener = null
        checkedAdapter.checkListListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission rebuilds both adapters. The checked one is set up first, and the listeners
        // are only attached once both adapters exist, because each listener reaches into both
        // adapters.
        viewModel.note.observe(viewLifecycleOwner) { note ->
            setupCheckedAdapter(note)
            setupUncheckedAdapter(note)
            // Set here as well as in onStart, because the first onStart can run before the note is
            // emitted and so finds no adapters.
            uncheckedAdapter.checkListListener = onUncheckedNoteChangedListener
            checkedAdapter.checkListListener = checkedListener
        }
        binding.addItem.setOnClickListener {
            // New rows always go to the unchecked adapter.
            uncheckedAdapter.insertItem(ChecklistItem(), -1)
        }
    }

    companion object {

        fun newInstance(note: Note): NoteChecklistFragment {
            // The note is stored under the "note" key; the fragment reads the note from the
            // activity's CreateNoteViewModel, whose saved state holds the same key.
            val args = bundleOf(
                "note" to note
            )
            val fragment = NoteChecklistFragment()
            // The arguments are set on the new instance before it is returned, so they are in
            // place before the fragment is attached.
            fragment.arguments = args
            return fragment
        }
    }
}
