package com.velnemex.notas.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnemex.notas.feedback.FeedbackCadence;

import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;

/**
 * Builds FeedbackCadence despite its name, over the app's default shared preferences.
 */
final class ThemeStoreFactory extends j_2<FeedbackCadence> implements p<j.b.c.m.a, j.b.c.j.a, FeedbackCadence> {
    public static final ThemeStoreFactory instance = new ThemeStoreFactory();

    ThemeStoreFactory() {
        super(2);
    }

    @Override // g.e0.b.p
    public final FeedbackCadence h(j.b.c.m.a scope, j.b.c.j.a parameters) {
        i_2.e(scope, "$receiver");
        i_2.e(parameters, "it");
        Context context = j.b.a.b.b.b_2.a(scope);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(j.b.a.b.b.b_2.a(scope));
        // Null check on the preferences so a missing object fails during injection instead of
        // later.
        i_2.b(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        return new FeedbackCadence(context, defaultSharedPreferences);
    }
}
