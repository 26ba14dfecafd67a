package com.velnemex.notas.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnemex.notas.feedback.SearchPromptRule;

import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;

/**
 * Builds SearchPromptRule despite its name; it shares the same default preferences file as the
 * other prompt rules.
 */
final class PreferencesFactory extends j_2<SearchPromptRule> implements p<j.b.c.m.a, j.b.c.j.a, SearchPromptRule> {
    public static final PreferencesFactory instance = new PreferencesFactory();

    PreferencesFactory() {
        super(2);
    }

    @Override // g.e0.b.p
    public final SearchPromptRule h(j.b.c.m.a scope, j.b.c.j.a parameters) {
        i_2.e(scope, "$receiver");
        i_2.e(parameters, "it");
        Context context = j.b.a.b.b.b_2.a(scope);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(j.b.a.b.b.b_2.a(scope));
        // Null check on the preferences before building the rule, so the failure shows up at
        // injection time.
        i_2.b(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        return new SearchPromptRule(context, defaultSharedPreferences);
    }
}
