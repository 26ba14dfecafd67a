/*
 * Holds the Koin module, built once at class load, that registers the note source and image
 * storage singletons.
 */
package com.velnemex.notas.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class RepositoryModule {
    private static final Module module = ModuleKt.module(false, RepositoryModuleDefinition.instance);

    public static final Module getModule() {
        return module;
    }

}
