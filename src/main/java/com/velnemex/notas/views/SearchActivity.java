/*
 * Searches the notes passed in by the launching intent. Each edit of the search box shows or hides
 * the clear action and calls filterNotes. filterNotes builds the matching subset on a background
 * thread and passes it to refreshList on the UI thread. refreshList creates the adapter on its
 * first call and afterwards only swaps its data, or shows the empty-state text when nothing
 * matches. When the screen resumes with a query in the box, the notes are read again from
 * NoteStore and the query is applied again.
 */
package com.velnemex.notas.views;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnemex.notas.R;
import com.velnemex.notas.adapters.NotesAdapter;
import com.velnemex.notas.models.Note;

import java.util.ArrayList;
import java.util.Locale;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.editSearch)
    EditText editSearch;

    /**
     * Full set of notes that is searched: first taken from the intent's "notes" extra, then
     * replaced from NoteStore in onResume.
     */
    ArrayList<Note> notes;
    /**
     * Result of the last filter run, and the list that refreshList hands to the adapter.
     */
    ArrayList<Note> filteredNotes;
    NotesAdapter adapter;

    @BindView(R.id.list)
    ListView mListView;

    @BindView(R.id.textWithout)
    TextView textWithout;

    /**
     * Null until onCreateOptionsMenu runs, which is why afterTextChanged checks it first.
     */
    MenuItem clearMenuItem;

    // Filters the notes by title or content in the background, then refreshes the list
    public void filterNotes(final String query) {

        new AsyncTask<Void, Void, Void>() {

            // Filled here off the UI thread; the adapter gets it only in onPostExecute.
            final ArrayList<Note> matches = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {

                // An empty query keeps every note. For example, "ma" matches a note titled "Mapa",
                // and also one with a null title and content "mar".
                String charText = query.toLowerCase(Locale.getDefault());

                if (charText.length() == 0) {
                    matches.addAll(notes);
                } else {
                    for (Note note : notes) {
                        // The title is tested first. Because of the else-if, a note that matches
                        // in both title and content is added only once, and null fields are
                        // skipped.
                        if (note.getTitle() != null && note.getTitle().toLowerCase().contains(charText)) {
                            matches.add(note);
                        } else if (note.getContent() != null && note.getContent().toLowerCase().contains(charText)) {
                            matches.add(note);
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread, so replacing filteredNotes and updating the views here is
                // allowed.
                filteredNotes = matches;
                refreshList();
            }

        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupToolbar();
        ButterKnife.bind(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Expects an ArrayList of Note under the "notes" extra, and filteredNotes starts as a full
        // copy of it.
        notes = (ArrayList<Note>) getIntent().getExtras().get("notes");
        filteredNotes = new ArrayList<>();
        filteredNotes.addAll(notes);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear action is shown only while the box holds text; before
                // onCreateOptionsMenu has set clearMenuItem, that method sets it from the text.
                if (clearMenuItem != null) {
                    if(!s.toString().equals("")) {
                        clearMenuItem.setVisible(true);
                    } else {
                        clearMenuItem.setVisible(false);
                    }
                }

                // The filter uses the trimmed, lowercased text, so typing "  Ma " searches for
                // "ma".
                String text = editSearch.getText().toString().trim().toLowerCase(Locale.getDefault());
                filterNotes(text);
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cancel, menu);
        // Takes the first item of menu_cancel as the clear action, visible only if the box already
        // holds text.
        clearMenuItem = menu.getItem(0);
        clearMenuItem.setVisible(!editSearch.getText().toString().equals(""));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if(id == R.id.clean){
            // Clearing the text fires afterTextChanged, which hides the clear action and filters
            // with an empty query, so every note is shown.
            editSearch.setText("");
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Notes are read again from NoteStore and the current query applied again only when the
        // box holds a non-blank query.
        if(!editSearch.getText().toString().trim().equals("")) {
            notes = (ArrayList<Note>) NoteStore.getAll();
            filteredNotes = new ArrayList<>();
            filteredNotes.addAll(notes);
            filterNotes(editSearch.getText().toString().trim().toLowerCase(Locale.getDefault()));
        }

    }

    public void refreshList() {
        if (filteredNotes != null && filteredNotes.size() > 0) {
            // The adapter is built once, in search mode. Later results replace its data and notify
            // the list.
            if (adapter == null) {
                adapter = new NotesAdapter(this, R.layout.note_item, filteredNotes);
                adapter.setSearchMode(true);
                mListView.setAdapter(adapter);
            } else {
                adapter.setNotes(filteredNotes);
                adapter.notifyDataSetChanged();
            }

            textWithout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            // With no matches, or a null result, the empty-state text takes the place of the list.
            textWithout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }
}
