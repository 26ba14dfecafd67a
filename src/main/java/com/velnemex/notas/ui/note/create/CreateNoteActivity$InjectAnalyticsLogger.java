package com.velnemex.notas.ui.note.create;

import android.content.ComponentCallbacks;

import com.velnemex.notas.utils.AnalyticsLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

// Resolves AnalyticsLogger from Koin when the lazy field is first read.
public final class CreateNoteActivity$InjectAnalyticsLogger extends Lambda implements Function0 {
    /**
     * Holds the Koin lookup arguments; a null qualifier and null parameters select the default
     * AnalyticsLogger definition.
     */
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public CreateNoteActivity$InjectAnalyticsLogger(ComponentCallbacks callbacks, Qualifier qualifier,
            Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Runs once, under the synchronized lazy, the first time the appUtils field is read; the
        // result is cached afterwards.
        return ComponentCallbackExtKt.getKoin(callbacks)
                .get(Reflection.getOrCreateKotlinClass(AnalyticsLogger.class), qualifier, parameters);
    }
}
