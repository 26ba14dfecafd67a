/*
 * Checks how a Note works out its type from its title, description, checklist and view type, and
 * how NoteFilter's chained conditions narrow a list. The filter test builds four notes that each
 * differ in one respect. It then compares the built list, in the original order, with the expected
 * subset.
 */
package com.velnemex.notas.note;

import static org.junit.Assert.assertEquals;

import com.velnemex.notas.checklist.ChecklistItem;
import com.velnemex.notas.filter.NoteFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NoteTypeAndFilterTest {

    private static Note note(String title, String description, int color) {
        Note note = new Note();
        note.setTitle(title);
        note.setDescription(description);
        note.setColor(color);
        return note;
    }

    @Test
    public void findTypeTellsLinkEmailPhoneChecklistAndPlainNotes() {
        // A link, email address or phone number in the title or description sets the type. Text
        // with none of these gives a plain note.
        assertEquals(Note.TYPE_LINK, note("Read later", "see example.com/page", 0).findType());
        assertEquals(Note.TYPE_EMAIL, note("write to ana@mail.example", "", 0).findType());
        assertEquals(Note.TYPE_PHONE, note("Call", "number 5551234", 0).findType());
        assertEquals(Note.TYPE_NOTE, note("Groceries", "milk and eggs", 0).findType());
        Note list = note("Trip", "", 0);
        list.setCheckList(new ArrayList<>(Arrays.asList(new ChecklistItem("tickets", false, false))));
        assertEquals(Note.TYPE_CHECK_LIST, list.findType());
        Note ad = note("x@y.example", "", 0);
        // An ad view type set explicitly takes priority over the email address found in the title.
        ad.setViewType(Note.TYPE_AD);
        assertEquals(Note.TYPE_AD, ad.findType());
    }

    @Test
    public void filtersCombineColourTextArchivedAndFavourite() {
        Note red = note("Shopping", "Buy Milk", 2);
        Note blue = note("Work", "milk the budget", 3);
        Note archived = note("Old", "milk", 2);
        archived.setArchived(true);
        Note favourite = note("Fav", "other", 2);
        favourite.setFavorite(1);
        List<Note> notes = Arrays.asList(red, blue, archived, favourite);

        // Calls Kotlin's static default-arguments helper. Mask 2 marks the Boolean parameter as
        // defaulted, so the false passed here is ignored. Uppercase MILK still finds "Buy Milk"
        // and "milk the budget", and withArchived(false) leaves out the archived note.
        assertEquals(Arrays.asList(red, blue), NoteFilter.withText$default(new NoteFilter(notes), "MILK", false, 2, null).withArchived(false).build());
        // Colour 2 drops blue, withArchived(false) drops the archived note, and the favourite has
        // no milk, which leaves only red.
        assertEquals(Arrays.asList(red), new NoteFilter(notes).withText("milk", true).withColor(2).withArchived(false).build());
        assertEquals(Arrays.asList(favourite), new NoteFilter(notes).withFavorite(true).build());
        // Empty text filters nothing out.
        assertEquals(notes, new NoteFilter(notes).withText("", true).build());
    }
}
