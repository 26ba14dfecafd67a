/*
 * Holds a note list and four predicates, each starting as an accept-all instance. The with-methods
 * replace one predicate each and return the same object, so calls chain and then build applies all
 * four in one pass. Calling the same with-method again replaces the earlier predicate rather than
 * combining with it.
 */
package com.velnemex.notas.filter;

import com.velnemex.notas.note.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A filter that can filter notes in different ways (color, text, archived, favorite) dynamically.
 * The filters are cumulative, as a combination of all will be applied.
 */
public final class NoteFilter {
    private List<Note> notes;
    private Function1<? super Note, Boolean> colorFilter;
    private Function1<? super Note, Boolean> textFilter;
    private Function1<? super Note, Boolean> archivedFilter;
    private Function1<? super Note, Boolean> favoriteFilter;

    public NoteFilter(List<Note> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.notes = list;
        this.colorFilter = IncludeAllColor.INSTANCE;
        this.textFilter = IncludeAllText.INSTANCE;
        this.archivedFilter = IncludeAllArchived.INSTANCE;
        this.favoriteFilter = IncludeAllFavorite.INSTANCE;
    }

    /**
     * Bridge for the Kotlin default argument. Bit 2 of mask means the caller left out ignoreCase,
     * which then becomes true. The marker argument is not read.
     */
    public static NoteFilter withText$default(NoteFilter filter, String text, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = true;
        }
        return filter.withText(text, ignoreCase);
    }

    public final NoteFilter withArchived(boolean archived) {
        this.archivedFilter = new ArchivedFilter(archived);
        return this;
    }

    public final NoteFilter withColor(int color) {
        this.colorFilter = new ColorFilter(color);
        return this;
    }

    public final NoteFilter withFavorite(boolean favorite) {
        this.favoriteFilter = new FavoriteFilter(favorite);
        return this;
    }

    public final NoteFilter withText(String text, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Empty text leaves whatever text predicate was set before. On a fresh filter that is the
        // accept-all default.
        if (text.length() == 0) {
            return this;
        }
        this.textFilter = new TextFilter(text, ignoreCase);
        return this;
    }

    public final List<Note> build() {
        Collection filtered = new ArrayList();
        for (Note note : this.notes) {
            // The && chain stops at the first predicate that rejects, so later predicates do not
            // run for that note.
            if (this.colorFilter.invoke(note).booleanValue() && this.textFilter.invoke(note).booleanValue() && this.archivedFilter.invoke(note).booleanValue() && this.favoriteFilter.invoke(note).booleanValue()) {
                filtered.add(note);
            }
        }
        // Copies the matches into a new list, so the result does not change when the held notes
        // list changes later.
        return CollectionsKt.toList(filtered);
    }
}
