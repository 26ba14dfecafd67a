/*
 * Supplies the FirebaseAnalytics instance on demand: each invoke asks the Koin container reachable
 * from the stored component callbacks for that type, passing the stored qualifier and parameter
 * supplier along.
 */
package com.velnemex.notas.ui.common;

import android.content.ComponentCallbacks;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AnalyticsLazy extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public AnalyticsLazy(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // ViewBindingActivity passes null for both qualifier and parameters, so that lookup
        // resolves the unqualified definition with no parameters.
        return ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), qualifier, parameters);
    }
}
