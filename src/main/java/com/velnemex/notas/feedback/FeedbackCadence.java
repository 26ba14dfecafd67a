/*
 * Counts cadences in the shared preferences and sets the positive-rating flag once a second
 * cadence is recorded after feedback was given. The preference keys are string resources resolved
 * through the stored context. SavedPromptRule and SearchPromptRule read the same feedback and
 * rating keys, so a flag written here changes their answers.
 */
package com.velnemex.notas.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnemex.notas.R;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackCadence {
    private final Context context;
    private final SharedPreferences prefs;

    public FeedbackCadence(Context applicationContext, SharedPreferences prefs) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.context = applicationContext;
        this.prefs = prefs;
    }

    // Once feedback was given, counts each cadence and marks the rating as positive from the second one on.
    public final void recordCadence() {
        Context context = this.context;
        boolean alreadyGivenFeedback = this.prefs.getBoolean(context.getString(R.string.preference_already_given_a_feedback), false);
        if (alreadyGivenFeedback) {
            // A missing count reads as 0, so the first call stores 1 and the second stores 2. From
            // then on every call writes the positive flag again.
            int numberOfCadence = this.prefs.getInt(context.getString(R.string.preference_number_of_cadence), 0) + 1;
            this.prefs.edit().putInt(this.context.getString(R.string.preference_number_of_cadence), numberOfCadence).apply();
            if (numberOfCadence >= 2) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                this.prefs.edit().putBoolean(this.context.getString(R.string.preference_already_rated_positive), true).apply();
            }
        }
    }
}
