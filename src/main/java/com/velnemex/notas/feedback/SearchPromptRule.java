/*
 * Decides whether a search should trigger a feedback prompt from the searched-note count and the
 * two feedback flags in shared preferences. It only reads values. Giving feedback stops these
 * prompts for good, unlike the save rule, which only raises its threshold.
 */
package com.velnemex.notas.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnemex.notas.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchPromptRule {
    private final Context context;
    private final SharedPreferences prefs;

    public SearchPromptRule(Context applicationContext, SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.context = applicationContext;
        this.prefs = prefs;
    }

    // Prompts on every even search count, until feedback was given or a positive rating was recorded.
    public final boolean shouldPromptAfterSearch() {
        Context context = this.context;
        String key = context.getString(R.string.preference_number_of_searched_notes);
        Intrinsics.checkNotNullExpressionValue(key, "getString(R.string.prefe…number_of_searched_notes)");
        // A missing key reads as 0.
        int searchedNotes = this.prefs.getInt(key, 0);
        boolean alreadyGivenFeedback = this.prefs.getBoolean(context.getString(R.string.preference_already_given_a_feedback), false);
        boolean alreadyRatedPositive = this.prefs.getBoolean(context.getString(R.string.preference_already_rated_positive), false);

        // Zero is excluded first because 0 % 2 is 0. Trace: counts 2 and 4 give true, counts 1 and
        // 3 give false.
        return searchedNotes != 0 && !alreadyRatedPositive && !alreadyGivenFeedback && searchedNotes % 2 == 0;
    }
}
