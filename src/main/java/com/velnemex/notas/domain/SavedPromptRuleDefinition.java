/*
 * Koin creator for SavedPromptRule, run on each lookup because LocalModuleDefinition binds it as a
 * factory. It gets the Android context Koin was started with and opens the default
 * SharedPreferences for that context. It then constructs the rule from the context and the
 * preferences.
 */
package com.velnemex.notas.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnemex.notas.feedback.SavedPromptRule;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds SavedPromptRule, backed by the app's default shared preferences.
 */
final class SavedPromptRuleDefinition extends Lambda<SavedPromptRule> implements Function2<Scope, ParametersHolder, SavedPromptRule> {
    public static final SavedPromptRuleDefinition instance = new SavedPromptRuleDefinition();

    SavedPromptRuleDefinition() {
        super(2);
    }

    @Override // Function2
    public final SavedPromptRule invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // androidContext reads the context given to Koin at start-up, so this fails if Koin was
        // started without one.
        Context context = ModuleExtKt.androidContext(scope);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ModuleExtKt.androidContext(scope));
        // A null check with a fixed message stops the constructor from ever receiving a null
        // preferences object from the platform call.
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        return new SavedPromptRule(context, defaultSharedPreferences);
    }
}
