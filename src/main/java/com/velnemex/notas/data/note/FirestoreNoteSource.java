package com.velnemex.notas.data.note;

import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.model.note.NoteModel;
import com.velnemex.notas.utils.Result;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.Query;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.Map;

/**
 * Remote note source for Firestore; the Object-returning methods are suspend calls that complete
 * through their Continuation.
 */
public interface FirestoreNoteSource {

    Query getNotesQuery();

    Object getNote(String id, Continuation<? super Note> cont);

    /**
     * Writes only the given fields to the note with the given id.
     */
    Object updateNote(Map<String, ? extends Object> fields, String id, Continuation<? super Result<Unit>> cont);

    void removeLocal(NoteModel note);

    Object fetchAllNotes(Continuation<? super Result<? extends List<Note>>> cont);

    /**
     * Returns a Play services Task in place of a suspend call, so callers can attach their own
     * listeners.
     */
    Task<Void> deleteNoteTask(NoteModel note);

    Task<Void> updateNoteTask(NoteModel note);

    Object syncNote(NoteModel note, Continuation<? super Result<Unit>> cont);

    Object addNote(NoteModel note, Continuation<? super Result<String>> cont);

    /**
     * The document id here is a long, while NoteModel ids are Strings.
     */
    void scheduleSync(boolean isDelete, long docId);

    Object saveNoteRemote(NoteModel note, Continuation<? super Result<String>> cont);

}
