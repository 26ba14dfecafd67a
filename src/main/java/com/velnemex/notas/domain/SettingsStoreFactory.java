package com.velnemex.notas.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnemex.notas.feedback.SavedPromptRule;

import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;

/**
 * Builds SavedPromptRule despite its name, backed by the app's default shared preferences.
 */
final class SettingsStoreFactory extends j_2<SavedPromptRule> implements p<j.b.c.m.a, j.b.c.j.a, SavedPromptRule> {
    public static final SettingsStoreFactory instance = new SettingsStoreFactory();

    SettingsStoreFactory() {
        super(2);
    }

    @Override // g.e0.b.p
    public final SavedPromptRule h(j.b.c.m.a scope, j.b.c.j.a parameters) {
        i_2.e(scope, "$receiver");
        i_2.e(parameters, "it");
        Context context = j.b.a.b.b.b_2.a(scope);
        // Asks the scope for the context a second time instead of reusing context; both calls
        // resolve the same registered Android context.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(j.b.a.b.b.b_2.a(scope));
        // Null check on the platform call's result, so a missing preferences object fails here
        // rather than inside SavedPromptRule.
        i_2.b(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        return new SavedPromptRule(context, defaultSharedPreferences);
    }
}
