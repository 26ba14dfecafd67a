package com.velnemex.notas.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnemex.notas.R;

import g.e0.c.i_2;

public final class SearchPromptRule {
    private final Context context;
    private final SharedPreferences prefs;

    public SearchPromptRule(Context applicationContext, SharedPreferences prefs) {
        i_2.e(applicationContext, "applicationContext");
        i_2.e(prefs, "prefs");
        this.context = applicationContext;
        this.prefs = prefs;
    }

    // Prompts on every even search count, until feedback was given or a positive rating was recorded.
    public final boolean shouldPromptAfterSearch() {
        Context context = this.context;
        String key = context.getString(R.string.preference_number_of_searched_notes);
        i_2.d(key, "getString(R.string.prefe…number_of_searched_notes)");
        int searchedNotes = this.prefs.getInt(key, 0);
        boolean alreadyGivenFeedback = this.prefs.getBoolean(context.getString(R.string.preference_already_given_a_feedback), false);
        boolean alreadyRatedPositive = this.prefs.getBoolean(context.getString(R.string.preference_already_rated_positive), false);

        return searchedNotes != 0 && !alreadyRatedPositive && !alreadyGivenFeedback && searchedNotes % 2 == 0;
    }
}
