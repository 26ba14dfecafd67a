/*
 * Feeds a RecyclerView with note rows and, for non-premium users when the remote-config feature
 * check returns false, native ad rows mixed in among the notes. updateNotes swaps in a new list
 * and may insert placeholder notes of type TYPE_AD. getItemViewType maps each note's findType to a
 * row kind, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder binds
 * either the note or, for ad rows, the native ad. updateNotes sends no change notification, so the
 * caller has to notify the adapter afterwards.
 */
package com.velnemex.notas.ui.note.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.notas.R;
import com.velnemex.notas.note.Note;
import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.ui.NoteCardListener;
import com.velnemex.notas.ui.holder.BaseCardViewHolder;
import com.velnemex.notas.ui.holder.EmailNoteViewHolder;
import com.velnemex.notas.ui.holder.NativeAdViewHolder;
import com.velnemex.notas.ui.holder.NoteChecklistViewHolder;
import com.velnemex.notas.ui.holder.PhoneNoteViewHolder;
import com.velnemex.notas.ui.holder.PlainNoteViewHolder;
import com.velnemex.notas.ui.holder.WebNoteViewHolder;
import com.velnemex.notas.utils.RemoteConfigLimits;

import app.ads.core.utils.BillingUtils;

import java.util.ArrayList;
import java.util.List;

public final class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * Needed for the premium check and for ad holders; while it is null, updateNotes stores the
     * list without any ads.
     */
    private FragmentActivity host;
    private NoteCardListener itemListener;
    private List<Note> notes;
    private final FirestoreNoteSource notesRepository;
    /**
     * Selects where the first ad goes: index 2 when true, index 1 otherwise.
     */
    private boolean wide;

    public NoteListAdapter(List<Note> list, FragmentActivity host, boolean wide, FirestoreNoteSource firestoreNoteSource) {
        super();
        this.notes = list;
        this.host = host;
        this.wide = wide;
        this.notesRepository = firestoreNoteSource;
    }

    public final void updateNotes(List<Note> noteList, RemoteConfigLimits remoteConfig) {
        List<Note> listItems = noteList;
        // The list is stored as given first, so each early return below keeps it without ads.
        notes = listItems;
        
        FragmentActivity currentHost = this.host;

        if (currentHost == null) {
            return;
        }

        // A true result from the remote check also leaves the list without ads.
        boolean featureAvailable = remoteConfig.isFeatureAvailable();
        if (featureAvailable){
            return;
        }

        if (BillingUtils.isPremium(host)) {
            notes = listItems;
            return;
        }

        // Placeholder note that is shown as an ad row
        Note adPlaceHolder = new Note();
        adPlaceHolder.setViewType(Note.TYPE_AD);
        List<Note> bodyItems = new ArrayList<>();

        
        // Both branches insert the first ad straight into the caller's list, so noteList must be
        // mutable and the caller sees the added entry. Example, wide: [A,B,C] becomes [A,B,ad,C],
        // a one-note list [A] becomes [A,ad], and an empty list stays empty.
        if (wide) {
            if (listItems.size() >= 2) {
                listItems.add(2, adPlaceHolder);
            } else {
                
                if (listItems.size() == 1) {
                    listItems.add(1, adPlaceHolder);
                }
            }

            int i = 0;
            for (int size = listItems.size(); i < size; i++) {
                bodyItems.add(listItems.get(i));
                // Same spacing rule as the narrow branch: after copying item i, a nonzero i
                // divisible by 5 gets an ad inserted at index i of bodyItems.
                if (i == 0 || i % 5 != 0) continue;
                bodyItems.add(i, adPlaceHolder);
            }

        } else {
        
            if (listItems.size() >= 1) {
                listItems.add(1, adPlaceHolder);
            }

            int i = 0;
            // Example, not wide: [A,B,C,D,E,F] first becomes [A,ad,B,C,D,E,F]. At i=5, E is copied
            // and an ad is inserted at index 5, giving [A,ad,B,C,D,ad,E,F]. Later multiples of 5
            // insert at index i of bodyItems, which by then also holds the earlier ads.
            for (int size = listItems.size(); i < size; ++i) {
                bodyItems.add(listItems.get(i));
                if (i != 0 && i % 5 == 0) {
                    bodyItems.add(i, adPlaceHolder);
                }
            }
            
        }

        // The same placeholder instance appears at every ad position.
        notes = bodyItems;
    }

    public final void setItemListener(NoteCardListener noteCardListener) {
        // Only holders created after this call receive the listener.
        this.itemListener = noteCardListener;
    }

    @Override
    public int getItemCount() {
        return this.notes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // findType decides the row kind; any value other than the five listed types falls back to
        // TYPE_NOTE, the plain row.
        int viewType = notes.get(position).findType();

        byte type = Note.TYPE_AD;
        switch (viewType) {
            case Note.TYPE_AD:
                type = Note.TYPE_AD;
                break;
            case Note.TYPE_LINK:
                type = Note.TYPE_LINK;
                break;
            case Note.TYPE_EMAIL:
                type = Note.TYPE_EMAIL;
                break;
            case Note.TYPE_PHONE:
                type = Note.TYPE_PHONE;
                break;
            case Note.TYPE_CHECK_LIST:
                type = Note.TYPE_CHECK_LIST;
                break;
            default:
                type = Note.TYPE_NOTE;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows ignore their placeholder note and bind the native ad instead.
        Note note = notes.get(position);
        if (holder instanceof PlainNoteViewHolder) {
            ((PlainNoteViewHolder) holder).bind(note);
        } else if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).bindNativeAd();
        } else if (holder instanceof PhoneNoteViewHolder) {
            ((PhoneNoteViewHolder) holder).bind(note);
        } else if (holder instanceof EmailNoteViewHolder) {
            ((EmailNoteViewHolder) holder).bind(note);
        } else if (holder instanceof WebNoteViewHolder) {
            ((WebNoteViewHolder) holder).bind(note);
        } else if (holder instanceof NoteChecklistViewHolder) {
            ((NoteChecklistViewHolder) holder).bind(note);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Must return a holder for every type getItemViewType can produce: ad, link, email, phone,
        // checklist, and plain for everything else. The listener is handed over only when a note
        // holder is created.
        if (viewType != Note.TYPE_AD) {
            View noteRow;
            switch (viewType) {
            case Note.TYPE_LINK:
                noteRow = inflater.inflate(R.layout.note_link_row, parent, false);
                holder = new WebNoteViewHolder(this.notesRepository, noteRow);
                break;
            case Note.TYPE_EMAIL:
                noteRow = inflater.inflate(R.layout.note_email_row, parent, false);
                holder = new EmailNoteViewHolder(this.notesRepository, noteRow);
                break;
            case Note.TYPE_PHONE:
                noteRow = inflater.inflate(R.layout.note_phone_row, parent, false);
                holder = new PhoneNoteViewHolder(this.notesRepository, noteRow);
                break;
            case Note.TYPE_CHECK_LIST:
                noteRow = inflater.inflate(R.layout.note_checklist_row, parent, false);
                holder = new NoteChecklistViewHolder(this.notesRepository, noteRow);
                break;
            default:
                noteRow = inflater.inflate(R.layout.note_row, parent, false);
                holder = new PlainNoteViewHolder(this.notesRepository, noteRow);
            }

            ((BaseCardViewHolder) holder).setNoteListener(this.itemListener);
        } else {
            View adRow = inflater.inflate(R.layout.recycler_item_ad, parent, false);
            // Ad holders get the host activity instead of the repository and listener.
            holder = new NativeAdViewHolder(adRow, this.host);
        }

        return holder;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
