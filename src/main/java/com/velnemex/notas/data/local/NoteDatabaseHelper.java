/*
 * Stores notes in a SQLite table named note, in the noteManager database at schema version 2.
 * getAllNotes reads every row back as a LocalNote, and clearNotes deletes every row. Each call
 * opens its own writable database handle.
 */
package com.velnemex.notas.data.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnemex.notas.data.model.note.LocalNote;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteDatabaseHelper extends SQLiteOpenHelper {

    public NoteDatabaseHelper(Context context) {
        // The version 2 here decides when onUpgrade runs; databases created at version 1 are
        // upgraded on first open.
        super(context, "noteManager", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is the INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted without one.
        // The date column is read back as epoch milliseconds.
        String createTableNote = "CREATE TABLE " + "note" + "("
                + "id" + " INTEGER PRIMARY KEY," + "title" + " TEXT,"
                + "description" + " TEXT," + "color" + " INTEGER," + "date" + " REAL,"
                + "picture" + " TEXT," + "title_link" + " TEXT,image_link" +
                " TEXT,"+ "favorite" + " INTEGER," + "active" + " INTEGER" + ")";
        sqLiteDatabase.execSQL(createTableNote);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version-1 databases lack favorite; adding it with DEFAULT 0 gives existing rows a
        // defined value.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE note ADD COLUMN favorite INTEGER DEFAULT 0;");
        }
    }

    public void clearNotes() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // A null where clause removes every row while leaving the table in place.
        sqLiteDatabase.delete("note", null, null);
    }

    /**
     * Returns a new list in whatever order SQLite yields rows. An empty table gives an empty list,
     * since moveToFirst returns false.
     */
    public List<LocalNote> getAllNotes() {
        List<LocalNote> notes = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String SELECT_ALL = "SELECT  * FROM " + "note";
        Cursor cursor = sqLiteDatabase.rawQuery(SELECT_ALL, null);
        if (cursor.moveToFirst()) {
            do {
                final LocalNote note = new LocalNote();
                // Columns are looked up by name on each row, so the mapping does not depend on
                // column order.
                note.setId(cursor.getInt(cursor.getColumnIndex("id")));
                note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                note.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                note.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                // The stored value is read as a long and passed to Date as milliseconds since the
                // epoch.
                note.setDate(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
                note.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                note.setTitleLink(cursor.getString(cursor.getColumnIndex("title_link")));
                note.setImageLink(cursor.getString(cursor.getColumnIndex("image_link")));
                note.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
                note.setActive(cursor.getInt(cursor.getColumnIndex("active")));
                notes.add(note);
            } while (cursor.moveToNext());
        }
        // Both the cursor and the database are closed before returning, so the notes list is the
        // only thing the caller keeps.
        cursor.close();
        sqLiteDatabase.close();
        return notes;
    }

}
