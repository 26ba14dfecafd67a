/*
 * Thin wrapper over SharedPreferences for note and file counters; a note count that was never
 * written reads as 0.
 */
package com.velnemex.notas.utils;

import android.content.SharedPreferences;

public final class NoteCountStore {
    private final SharedPreferences prefs;

    public NoteCountStore(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    public final int getNotesCount() {
        return this.prefs.getInt("notesCount", 0);
    }

    public final void setFilesCount(int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("filesCount", value).apply();
    }

    /**
     * apply returns before the value reaches disk, but later reads in this process already see it.
     */
    public final void setNotesCount(int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("notesCount", value).apply();
    }
}
