/*
 * Koin creator for FeedbackCadence, registered as a factory in LocalModuleDefinition, so each
 * lookup makes a new one. It takes the Android context Koin was started with and opens that
 * context's default SharedPreferences. It then hands both to the FeedbackCadence constructor.
 */
package com.velnemex.notas.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnemex.notas.feedback.FeedbackCadence;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds FeedbackCadence over the app's default shared preferences.
 */
final class FeedbackCadenceDefinition extends Lambda<FeedbackCadence> implements Function2<Scope, ParametersHolder, FeedbackCadence> {
    public static final FeedbackCadenceDefinition instance = new FeedbackCadenceDefinition();

    FeedbackCadenceDefinition() {
        super(2);
    }

    @Override // Function2
    public final FeedbackCadence invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        Context context = ModuleExtKt.androidContext(scope);
        // This is the same default preferences file that the SavedPromptRule and SearchPromptRule
        // creators open, so fresh factory instances of all three work over one file.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ModuleExtKt.androidContext(scope));
        // Throws with this message if the platform call returned null, so the constructor never
        // receives a null preferences object.
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
        return new FeedbackCadence(context, defaultSharedPreferences);
    }
}
