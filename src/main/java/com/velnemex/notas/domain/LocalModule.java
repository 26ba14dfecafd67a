package com.velnemex.notas.domain;

public final class LocalModule {
    /**
     * Built once at class load; every entry in this module is a factory, so lookups get fresh
     * instances.
     */
    private static final j.b.c.i.a module = j.b.d.b_2.b(false, LocalModuleDefinition.instance, 1, null);

    public static final j.b.c.i.a getModule() {
        return module;
    }

}
