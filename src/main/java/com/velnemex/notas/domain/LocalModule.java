/*
 * Holds the Koin module, built once at class load, that registers the note use cases and feedback
 * rules.
 */
package com.velnemex.notas.domain;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class LocalModule {
    private static final Module module = ModuleKt.module(false, LocalModuleDefinition.instance);

    public static final Module getModule() {
        return module;
    }

}
