/*
 * Holds the note being edited and a view state in SavedStateHandle-backed LiveData, so both
 * survive process recreation. Save and delete run in viewModelScope: they turn the current note
 * into a document, call the matching use case, and post a NoteAction that the screen observes.
 * updateNote swaps in an edited copy, while toggleFavorite changes the held note in place without
 * setting the LiveData.
 */
package com.velnemex.notas.ui.note

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velnemex.notas.data.mapper.toDocument
import com.velnemex.notas.note.Note
import com.velnemex.notas.domain.DeleteNoteUseCase
import com.velnemex.notas.domain.SaveNoteUseCase
import com.velnemex.notas.utils.Result

import kotlinx.coroutines.launch

class CreateNoteViewModel(
    private val stateHandle: SavedStateHandle,
    private val saveNoteUseCase: SaveNoteUseCase,
    private val deleteNoteUseCase: DeleteNoteUseCase,
) : ViewModel() {

    /**
     * A new empty Note is the starting value when nothing is saved under this key.
     */
    private val _note = stateHandle.getLiveData(NOTE_STATE_KEY, Note())
    val note: LiveData<Note> = _note

    private val mutableState = stateHandle.getLiveData(STATE_KEY, STATE_VIEWING)
    val state: LiveData<Int> = mutableState

    val actions = MutableLiveData<NoteAction>()

    fun doWhenDeleteButtonPressed() = viewModelScope.launch {
        val noteDocument = currentNote().toDocument()
        // Only Failure leads to Retry; any other result dismisses the screen.
        when (deleteNoteUseCase.deleteNote(noteDocument)) {
            is Result.Failure -> actions.postValue(NoteAction.Retry.INSTANCE)
            else -> actions.postValue(NoteAction.Dismiss.INSTANCE)
        }
    }

    fun doWhenSaveButtonPressed() = viewModelScope.launch {
        val noteDocument = currentNote().toDocument()
        // Success opens the returned data, and any other Result variant posts nothing.
        when (val result = saveNoteUseCase.saveNote(noteDocument)) {
            is Result.Failure -> actions.postValue(NoteAction.Cancel.INSTANCE)
            is Result.Success -> actions.postValue(NoteAction.Open(result.data))
            else -> Unit
        }
    }

    /**
     * When the value is null, a fresh Note is returned but not stored, so changes made to it are
     * lost.
     */
    fun currentNote() = _note.value ?: Note()

    /**
     * favorite is an Int flag: only 1 counts as favourite.
     */
    fun isFavorite(): Boolean = currentNote().favorite == 1

    /**
     * Changes made by block go to the copy, which is set at once, so a following call starts from
     * it. Called on the main thread.
     */
    fun updateNote(block: (Note).() -> Unit) {
        // Work on a copy so observers receive a new instance
        val note = currentNote().copy()
        note.block()
        // Setting value directly requires the main thread.
        _note.value = note
    }

    fun setState(state: Int) {
        mutableState.value = state
        mutableState.postValue(state)
    }

    fun toggleFavorite() {
        // This writes into the held instance, so observers of note are not notified until the next
        // set.
        currentNote().favorite = if (isFavorite()) 0 else 1
    }

    fun setNote(note: Note) {
        _note.value = note
    }

    companion object {
        private const val STATE_KEY = "state"
        private const val NOTE_STATE_KEY = "note"
        const val STATE_VIEWING = 0
    }
}
