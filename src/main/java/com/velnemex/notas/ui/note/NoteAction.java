/*
 * Fixed set of outcomes of a save or delete, read by the note screen. Three are stateless
 * singletons told apart by type, and Open carries the id of the saved note. Private constructors
 * keep every subclass inside this class, so these four are the only kinds.
 */
package com.velnemex.notas.ui.note;

public abstract class NoteAction {
    private NoteAction() {}

    public static final class Cancel extends NoteAction {
        public static final Cancel INSTANCE = new Cancel();

        private Cancel() {}
    }

    public static final class Retry extends NoteAction {
        public static final Retry INSTANCE = new Retry();

        private Retry() {}
    }

    public static final class Dismiss extends NoteAction {
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {}
    }

    public static final class Open extends NoteAction {
        private final String noteId;

        public Open(String noteId) {
            this.noteId = noteId;
        }

        public final String getNoteId() {
            return noteId;
        }
    }
}
