/*
 * Decides whether a save should trigger a feedback prompt, using only three preference values: the
 * saved-note count and the feedback and positive-rating flags. It writes nothing, so the caller
 * owns incrementing the count and setting the flags. FeedbackCadence writes the flags.
 */
package com.velnemex.notas.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnemex.notas.R;

import kotlin.jvm.internal.Intrinsics;

public final class SavedPromptRule {
    private final Context context;
    private final SharedPreferences prefs;

    public SavedPromptRule(Context applicationContext, SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.context = applicationContext;
        this.prefs = prefs;
    }

    // Prompts from 3 saved notes on, or from 10 once feedback was given, unless already rated positively.
    public final boolean shouldPromptAfterSave() {
        Context context = this.context;
        String key = context.getString(R.string.preference_number_of_saved_notes);
        Intrinsics.checkNotNullExpressionValue(key, "getString(R.string.prefe…ce_number_of_saved_notes)");
        // A missing key counts as 0 saved notes.
        int savedNotes = this.prefs.getInt(key, 0);
        boolean alreadyGivenFeedback = this.prefs.getBoolean(context.getString(R.string.preference_already_given_a_feedback), false);
        boolean alreadyRatedPositive = this.prefs.getBoolean(context.getString(R.string.preference_already_rated_positive), false);

        // Trace: 5 saved notes and no feedback gives true. The same 5 after feedback gives false
        // until the count reaches 10. Any count gives false once the positive flag is set.
        return savedNotes != 0 && !alreadyRatedPositive && ((!alreadyGivenFeedback && savedNotes >= 3) || (alreadyGivenFeedback && savedNotes >= 10));
    }
}
