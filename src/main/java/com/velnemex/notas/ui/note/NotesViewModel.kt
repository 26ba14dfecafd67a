/*
 * Exposes the user's notes from a Firestore query as LiveData, together with loading and
 * refreshing flags. fetchNotes drops any earlier snapshot listener and attaches a new one. Every
 * snapshot is mapped to Notes carrying their document ids, posted, and loading is cleared. The
 * listener is removed in onCleared.
 */
package com.velnemex.notas.ui.note

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velnemex.notas.data.mapper.toNote
import com.velnemex.notas.note.Note
import com.velnemex.notas.note.NoteDocument
import com.velnemex.notas.data.note.FirestoreNoteSource

import com.google.firebase.firestore.ListenerRegistration

import kotlinx.coroutines.launch

class NotesViewModel(private val notesRepository: FirestoreNoteSource) : ViewModel() {
    /**
     * It starts as null, so observers can tell that no snapshot has arrived yet, as opposed to an
     * empty list.
     */
    val notes = MutableLiveData<List<Note>>().apply { value = null }

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableRefreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> = mutableRefreshing

    private var listenerRegistration: ListenerRegistration? = null

    override fun onCleared() {
        listenerRegistration?.remove()
        super.onCleared()
    }

    fun fetchNotes() = viewModelScope.launch {
        mutableLoading.postValue(true)
        // Reset previous listener
        listenerRegistration?.remove()
        // When getNotesQuery returns null, no listener is attached, and loading stays true because
        // nothing clears it.
        listenerRegistration = notesRepository.getNotesQuery()
            ?.addSnapshotListener { snapshot, error ->
                if (error == null) {
                    val notes = mutableListOf<Note>()
                    snapshot?.forEachIndexed { index, document ->
                        notes.add(document.toObject(NoteDocument::class.java).toNote())
                        // The index matches because each document adds exactly one Note; for
                        // example, the third document sets notes[2].id.
                        notes[index].id = document.id
                    }
                    this@NotesViewModel.notes.postValue(notes)
                }
                // An error ends the loading too; the notes shown stay as they were.
                mutableLoading.postValue(false)
            }
    }

    fun setRefreshing(refreshing: Boolean) {
        // postValue works from any thread; refreshing has no value until this is first called.
        mutableRefreshing.postValue(refreshing)
    }
}
