/*
 * Shows the user's notes in a list or grid that can be narrowed by a toolbar colour spinner and a
 * search query. Notes arrive through the shared view model's notes LiveData: the observer records
 * counts, may show a login dialog at set counts, and sends non-empty lists through
 * fillNotesFilter, which filters and sorts off the main thread and then hands the result to
 * updateNotesVisibility and the adapter. onActivityCreated must set up the spinner, auth listener,
 * preferences, adapter, recycler and observers in that order, because later steps read lateinit
 * fields set by earlier ones. The options menu switches between grid and list layouts, saves that
 * choice in preferences, and feeds search text into the same filter path. onResume turns Firestore
 * networking on or off to match connectivity.
 */
package com.velnemex.notas.ui.note.list

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velnemex.notas.R
import com.velnemex.notas.createVectorDrawable
import com.velnemex.notas.isNetworkConnected
import com.velnemex.notas.data.note.FirestoreNoteSource
import com.velnemex.notas.filter.NoteFilter
import com.velnemex.notas.note.Note
import com.velnemex.notas.ui.NoteCardListener
import com.velnemex.notas.ui.note.NotesViewModel
import com.velnemex.notas.ui.signUp.LoginDialog
import com.velnemex.notas.utils.NoteCountStore
import com.velnemex.notas.utils.RemoteConfigLimits
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.jetbrains.anko.runOnUiThread
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The bare launch calls in this class use this scope, so they start on the main dispatcher.
 */
class NotesListFragment : Fragment(R.layout.fragment_notes_list), CoroutineScope {
    /*
     *  Properties
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main


    // Shared with the host activity, which reads the notes and observes refreshing
    private val notesViewModel: NotesViewModel by sharedViewModel()

    /**
     * Assigned in onCreateOptionsMenu. updateGridIcon reads it, so calling that before the menu
     * exists throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarMenu: Menu
    /**
     * Set in onAttach only when the host implements NoteCardListener, then passed to the adapter
     * as its item listener.
     */
    private var notesHost: NoteCardListener? = null
    /**
     * Created in onActivityCreated. updateNotesVisibility uses it, so notes can only be shown
     * after that point.
     */
    private lateinit var adapter: NoteListAdapter
    /**
     * Default preferences holding "colorSpinner" and "isGrid". These are kept apart from the named
     * file in sharedPreferences.
     */
    private lateinit var pref: SharedPreferences

    /**
     * True gives a two-column staggered grid, false a single column.
     */
    private var isGrid: Boolean = true

    /**
     * Raw spinner position, where 0 means all colours and n ≥ 1 filters by colour n - 1. For
     * example, position 3 (cyan) becomes withColor(2).
     */
    var selectedColor: Int = 0
    // Skips the selection callback the spinner fires on its initial setup
    private var skipNextSelection = true

    /**
     * Injected lazily through Koin, so each dependency is resolved on first use.
     */
    private val notesRepository: FirestoreNoteSource by inject()
    private val firestore: FirebaseFirestore by inject()
    private val noteCountStore: NoteCountStore by inject()
    private val auth: FirebaseAuth by inject()
    private val analytics: FirebaseAnalytics by inject()
    private val remoteConfigLimits: RemoteConfigLimits by inject()

    /**
     * Named preference file that holds the one-shot bottom_sheet flags. It is assigned before
     * observeUi, which showBottomSheet depends on.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Kept so that onDestroyView can remove exactly this listener.
     */
    private var authStateListener: FirebaseAuth.AuthStateListener? = null

    /*
     *  Private Methods
     */

    private fun setupSpinner() {
        // The spinner is looked up in the activity's layout, not the fragment's. If it is absent,
        // no colour filter can be chosen.
        val toolbarSpinner: Spinner? = requireActivity().findViewById<Spinner>(R.id.spinner)
        val spinnerData = ArrayList<String>()

        // Label order matters: an index maps to colour index - 1 and to the icon that
        // SpinnerAdapter picks for that position.
        val dropDownAdapter = SpinnerAdapter().apply {
            spinnerData.apply {
                add(getString(R.string.all_notes))
                add(getString(R.string.default_spinner))
                add(getString(R.string.purple))
                add(getString(R.string.cyan))
                add(getString(R.string.green))
                add(getString(R.string.yellow))
                add(getString(R.string.orange))
            }
            addItems(spinnerData)
        }

        toolbarSpinner?.adapter = dropDownAdapter

        toolbarSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                if (!skipNextSelection) {
                    selectedColor = position
                    // Positions 0 and 1 both store 0, since position 0 is saved unchanged and
                    // position 1 is saved as 1 - 1. Position 4 (green) stores 3.
                    pref.edit().putInt("colorSpinner", if (position != 0) selectedColor - 1 else position).apply()
                    // Refilters the current notes with archived ones excluded. Nothing happens
                    // while the notes LiveData has no value yet.
                    launch { notesViewModel.notes.value?.let { fillNotesFilter(NoteFilter(it).withArchived(false)) } }
                }
                skipNextSelection = false
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    /**
     * Shows LoginDialog when the note count is exactly 1, 6 or 16 and the remote feature is on.
     * Each threshold's flag defaults to true and is cleared before the dialog is shown, so each
     * threshold shows the dialog at most once per preference file. Going from 5 to 6 notes shows
     * it; a later return to 6 shows nothing.
     */
    private fun showBottomSheet(noteCount: Int) {
        // Requires the context to be an AppCompatActivity, otherwise the cast throws.
        val fm = (context as AppCompatActivity).supportFragmentManager
        val enabled = remoteConfigLimits.isFeatureEnabled()
        Log.d("dialog_enabled", enabled.toString())
        if (enabled && noteCount != 0) {
            val shouldShowDialog: Boolean = when (noteCount) {
                1 -> sharedPreferences.getBoolean("bottom_sheet_1", true)

                6 -> sharedPreferences.getBoolean("bottom_sheet_2", true)

                16 -> sharedPreferences.getBoolean("bottom_sheet_3", true)
                else -> false
            }
            if (shouldShowDialog) {
                when (noteCount) {
                    1 -> sharedPreferences.edit().putBoolean("bottom_sheet_1", false).apply()
                    6 -> sharedPreferences.edit().putBoolean("bottom_sheet_2", false).apply()
                    16 -> sharedPreferences.edit().putBoolean("bottom_sheet_3", false).apply()
                }


                val dialog = LoginDialog()

                // Showing is deferred until the lifecycle is at least STARTED, so the dialog is
                // not added while the fragment is stopped.
                lifecycleScope.launchWhenStarted {
                    dialog.show(fm, "dialog")
                }
            }
        }
    }

    /**
     * For an empty list only the visibility changes, and the adapter keeps its previous contents
     * hidden.
     */
    private fun updateNotesVisibility(notes: List<Note>) {
        if (notes.isNotEmpty()) {
            view?.findViewById<View>(R.id.emptyView)?.visibility = View.GONE
            view?.findViewById<ViewGroup>(R.id.notes_recycler)?.visibility = View.VISIBLE
            adapter.updateNotes(notes, remoteConfigLimits).also { adapter.notifyDataSetChanged() }
        } else {
            view?.findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
            view?.findViewById<ViewGroup>(R.id.notes_recycler)?.visibility = View.GONE
        }
    }

    /**
     * Attaches the adapter and a vertical staggered layout whose span follows isGrid. This depends
     * on the view already existing, which holds when it is called from onActivityCreated.
     */
    private fun setupRecyclerView() {
        adapter.setItemListener(notesHost)
        val span = if (isGrid) 2 else 1

        try {
            view?.findViewById<RecyclerView>(R.id.notes_recycler)?.apply {
                adapter = this@NotesListFragment.adapter
                layoutManager = StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL)
            }
        } catch (ex: Exception) {
            view?.findViewById<RecyclerView>(R.id.notes_recycler)?.apply {
                adapter = this@NotesListFragment.adapter
                layoutManager = StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL)
            }
        }
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. Null
     * emissions are ignored.
     */
    private fun observeUi() {
        notesViewModel.notes.observe(viewLifecycleOwner) { notes ->
            if (notes == null) {
                return@observe
            }

            // Counts and the bottom-sheet check run on every emission before any filtering, so
            // they reflect the whole list and not the colour or search filter.
            updateNoteCounts(notes)
            showBottomSheet(notes.size)

            // The empty path skips fillNotesFilter and the adapter. The analytics property is
            // stored as the string "0".
            if (notes.isEmpty()) {
                context?.runOnUiThread {
                    view?.findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
                    requireView().findViewById<ViewGroup>(R.id.notes_recycler).visibility = View.GONE
                }

                analytics.setUserProperty("notes_quantity", "0")
            } else {
                launch {
                    fillNotesFilter(NoteFilter(notes).withArchived(false))
                }
                analytics.setUserProperty("notes_quantity", notes.size.toString())
            }
        }

        // The progress bar follows the loading flag exactly.
        notesViewModel.loading.observe(viewLifecycleOwner) { loading ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =
                if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Swaps the toolbar icon to match the layout that is currently shown.
     */
    private fun updateGridIcon() {
        val icon = if (isGrid) R.drawable.note_grid else R.drawable.note_match
        toolbarMenu.findItem(R.id.grid_list).setIcon(createVectorDrawable(icon))
    }

    /**
     * A note counts as having a file when its picture is non-null. Four notes with one picture
     * store notes = 4 and files = 1.
     */
    private fun updateNoteCounts(notes: List<Note>) {
        var notesWithFile = 0
        notes.forEach { note ->
            if (note.picture != null) {
                ++notesWithFile
            }
        }

        noteCountStore.apply {
            setNotesCount(notes.size)
            setFilesCount(notesWithFile)
        }
    }

    /**
     * Builds and sorts on Dispatchers.Default, newest lastModified first, and then updates views
     * on Main. The colour filter is layered onto the given filter, so search text and colour
     * combine. When several calls overlap, the one whose Main block runs last decides what is
     * shown.
     */
    suspend fun fillNotesFilter(filter: NoteFilter) {
        withContext(Dispatchers.Default) {
            val newFilter = if (selectedColor == 0) filter else filter.withColor(selectedColor - 1)
            val notes = newFilter.build().sortedByDescending { it.lastModified }.toMutableList()

            withContext(Dispatchers.Main) {
                updateNotesVisibility(notes)
            }
        }
    }

    /*
     *  Public Methods
     */

    fun getNotes(): List<Note> = notesViewModel.notes.value ?: mutableListOf()

    /*
     *   Override Methods
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Separate named file for the bottom-sheet flags, distinct from the default preferences in
        // pref.
        sharedPreferences = requireContext().getSharedPreferences("com.mobills.mynotes.PREFENCE_FILE_KEY", Context.MODE_PRIVATE)

        setupSpinner()

        // A missing user triggers an anonymous sign-in before fetching. Any failure of sign-in or
        // fetch is swallowed, so the list simply stays as it was. The listener is removed with the
        // view, so a recreated fragment doesn't add a second one.
        runCatching {
            auth.addAuthStateListener(FirebaseAuth.AuthStateListener {
                if (it.currentUser == null) {
                    launch {
                        runCatching {
                            auth.signInAnonymously().await()
                            notesViewModel.fetchNotes()
                        }
                    }
                } else {
                    notesViewModel.fetchNotes()
                }
            }.also { authStateListener = it })
        }

        pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Resets the stored colour to 0 on each creation, while the selectedColor field itself is
        // left unchanged.
        pref.edit().putInt("colorSpinner", 0).apply()
        isGrid = pref.getBoolean("isGrid", true)

        // Starts with an empty list, and the notes are supplied later through observeUi.
        adapter = NoteListAdapter(mutableListOf(), requireActivity(), isGrid, notesRepository)
        setupRecyclerView()
        // Runs last so the adapter and both preference objects are ready when the LiveData
        // delivers its current value.
        observeUi()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement NoteCardListener are tolerated. notesHost then stays null,
        // and the adapter gets a null listener.
        runCatching { notesHost = context as NoteCardListener }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_list_toolbar, menu)

        // Stored before updateGridIcon, which reads it.
        toolbarMenu = menu
        updateGridIcon()

        // If the action view is not a SearchView, no text listener is attached.
        val searchView = menu.findItem(R.id.action_search)?.actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every text change filters the full current note list by text, and
                // fillNotesFilter then adds the colour filter.
                newText?.let {
                    launch {
                        fillNotesFilter(NoteFilter(getNotes()).withText(it, true))
                    }
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })

        menu.findItem(R.id.action_search).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapsing the search view asks the view model to refresh, which Home counts as
                // a search; the search view then clears its query, which refills the list.
                notesViewModel.setRefreshing(true)
                return true
            }
        })
    }

    /**
     * Removing the listener here keeps auth from calling back into a fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        authStateListener?.let { auth.removeAuthStateListener(it) }
    }

    /**
     * A search click is only logged. The grid toggle flips the layout, saves it, updates the icon
     * and swaps the layout manager, with failures swallowed. Other items return false so the host
     * can handle them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                analytics.logEvent("SEARCH_CLICKED", null)
            }

            R.id.grid_list -> {
                isGrid = !isGrid
                pref.edit().putBoolean("isGrid", isGrid).apply()
                updateGridIcon()

                runCatching {
                    view?.findViewById<RecyclerView>(R.id.notes_recycler)?.layoutManager =
                        StaggeredGridLayoutManager(
                            when (isGrid) {
                                true -> 2
                                false -> 1
                            }, StaggeredGridLayoutManager.VERTICAL
                        )
                }
            }
            else -> return false
        }

        return true
    }

    /**
     * When offline, Firestore networking is disabled first and then notes are fetched, so reads
     * come from the local cache. When online, networking is re-enabled without fetching here.
     */
    override fun onResume() {
        super.onResume()
        when (isNetworkConnected(requireContext())) {
            false -> firestore.disableNetwork().addOnCompleteListener { notesViewModel.fetchNotes() }
            true -> firestore.enableNetwork()
        }
    }

    /*
     *  Nested Classes
     */

    private inner class SpinnerAdapter : BaseAdapter() {
        /**
         * Labels in spinner order, filled once through addItems from setupSpinner.
         */
        private val items = arrayListOf<String>()

        override fun getCount(): Int = items.count()

        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The tag check stops a dropdown row from being reused as the closed view, because the
            // two use different layouts.
            val view: View = if (convertView != null && convertView.tag.toString() == "NON_DROPDOWN") {
                convertView
            } else {
                layoutInflater.inflate(R.layout.toolbar_spinner_item_actionbar, parent, false).apply { tag = "NON_DROPDOWN" }
            }
            // If text1 is missing, the result is null and neither the text nor the icon is set.
            val textView: TextView? = runCatching { view.findViewById<TextView>(android.R.id.text1) }.getOrNull()
            var resId = 0
            // Position 0 (all notes) gets no icon, and resId 0 then clears the image view with a
            // null drawable.
            when (position) {
                1 -> {
                    resId = R.drawable.icon_default
                }

                2 -> {
                    resId = R.drawable.icon_round_color1
                }

                3 -> {
                    resId = R.drawable.icon_round_color2
                }

                4 -> {
                    resId = R.drawable.icon_round_color3
                }

                5 -> {
                    resId = R.drawable.icon_round_color4
                }

                6 -> {
                    resId = R.drawable.icon_round_color5
                }
            }

            textView?.apply {
                text = getItemText(position)
                val iconDrawable: Drawable? = if (resId != 0) ContextCompat.getDrawable(requireContext(), resId) else null
                view.findViewById<AppCompatImageView>(R.id.spinnerIcon).setImageDrawable(iconDrawable)
            }

            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Mirrors getView but uses the dropdown layout, tag and image view id.
            val view: View = if (convertView != null && convertView.tag.toString() == "DROPDOWN") {
                convertView
            } else {
                layoutInflater.inflate(R.layout.toolbar_spinner_item_dropdown, parent, false).apply { tag = "DROPDOWN" }
            }
            val textView: AppCompatTextView? = runCatching { view.findViewById<AppCompatTextView>(android.R.id.text1) }.getOrNull()
            var resId = 0
            when (position) {
                1 -> {
                    resId = R.drawable.icon_default
                }

                2 -> {
                    resId = R.drawable.icon_round_color1
                }

                3 -> {
                    resId = R.drawable.icon_round_color2
                }

                4 -> {
                    resId = R.drawable.icon_round_color3
                }

                5 -> {
                    resId = R.drawable.icon_round_color4
                }

                6 -> {
                    resId = R.drawable.icon_round_color5
                }
            }

            textView?.apply {
                text = getItemText(position)
                val iconDrawable: Drawable? = if (resId != 0) ContextCompat.getDrawable(requireContext(), resId) else null
                view.findViewById<AppCompatImageView>(R.id.spinnerItemIcon).setImageDrawable(iconDrawable)
            }

            return view
        }

        /**
         * Positions outside the list yield an empty label instead of throwing.
         */
        private fun getItemText(position: Int): String = if (position >= 0 && position < items.size) items[position] else ""

        /**
         * Appends to any existing labels rather than replacing them.
         */
        fun addItems(labels: List<String>) {
            items.addAll(labels)
        }
    }

    companion object {
    }
}
