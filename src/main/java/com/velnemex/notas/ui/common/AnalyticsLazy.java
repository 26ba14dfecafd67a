package com.velnemex.notas.ui.common;

import android.content.ComponentCallbacks;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy initializer that fetches FirebaseAnalytics from the Koin container bound to the given
 * component, with an optional qualifier and parameters.
 */
public final class AnalyticsLazy extends Lambda implements Function0 {
    final ComponentCallbacks $this_inject;
    final Qualifier _qualifier;
    final Function0 _parameters;

    public AnalyticsLazy(ComponentCallbacks $this_inject, Qualifier _qualifier, Function0 _parameters) {
        super(0);
        this.$this_inject = $this_inject;
        this._qualifier = _qualifier;
        this._parameters = _parameters;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks $this$inject$iv = $this_inject;
        Qualifier qualifier$iv = _qualifier;
        Function0 parameters$iv = _parameters;
        // Resolution happens on every invoke. The wrapping lazy ensures it runs once.
        return ComponentCallbackExtKt.getKoin($this$inject$iv).get(Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), qualifier$iv, parameters$iv);
    }
}
