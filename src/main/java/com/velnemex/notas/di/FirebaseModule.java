package com.velnemex.notas.di;

public final class FirebaseModule {
    /**
     * Built once at class load, so every caller shares the same module holding both singleton
     * registrations.
     */
    private static final j.b.c.i.a module = j.b.d.b_2.b(false, ModuleDefinition.instance, 1, null);

    public static final j.b.c.i.a getModule() {
        return module;
    }

}
