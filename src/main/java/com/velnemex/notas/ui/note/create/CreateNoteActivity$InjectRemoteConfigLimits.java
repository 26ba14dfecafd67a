package com.velnemex.notas.ui.note.create;

import android.content.ComponentCallbacks;

import com.velnemex.notas.utils.RemoteConfigLimits;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

// Resolves RemoteConfigLimits from Koin when the lazy field is first read.
public final class CreateNoteActivity$InjectRemoteConfigLimits extends Lambda implements Function0 {
    /**
     * Holds the Koin lookup arguments; the nulls select the default RemoteConfigLimits definition.
     */
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public CreateNoteActivity$InjectRemoteConfigLimits(ComponentCallbacks callbacks, Qualifier qualifier,
            Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Resolved once, on first read of the stringUtils field, and cached by the synchronized
        // lazy.
        return ComponentCallbackExtKt.getKoin(callbacks)
                .get(Reflection.getOrCreateKotlinClass(RemoteConfigLimits.class), qualifier, parameters);
    }
}
