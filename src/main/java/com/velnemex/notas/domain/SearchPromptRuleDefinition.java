/*
 * Koin creator for SearchPromptRule, invoked per lookup because LocalModuleDefinition registers it
 * as a factory. It pairs the Android context Koin was started with and that context's default
 * SharedPreferences. It passes both to a fresh rule.
 */
package com.velnemex.notas.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnemex.notas.feedback.SearchPromptRule;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds SearchPromptRule; it shares the same default preferences file as the
 * other prompt rules.
 */
final class SearchPromptRuleDefinition extends Lambda<SearchPromptRule> implements Function2<Scope, ParametersHolder, SearchPromptRule> {
    /**
     * One stateless creator, handed to the bean definition in LocalModuleDefinition and reused for
     * every lookup.
     */
    public static final SearchPromptRuleDefinition instance = new SearchPromptRuleDefinition();

    SearchPromptRuleDefinition() {
        super(2);
    }

    @Override // Function2
    public final SearchPromptRule invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        Context context = ModuleExtKt.androidContext(scope);
        // A second androidContext call returns the same Koin-held context as the line above, so
        // the context and the preferences come from one source.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ModuleExtKt.androidContext(scope));
        // If the platform call yields null, this throws with the given message before any rule is
        // built.
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        return new SearchPromptRule(context, defaultSharedPreferences);
    }
}
