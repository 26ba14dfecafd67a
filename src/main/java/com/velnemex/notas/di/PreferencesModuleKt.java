package com.velnemex.notas.di;

import android.content.SharedPreferences;

import com.velnemex.notas.utils.NoteCountStore;

import g.e0.b.l;
import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;
import g.o;
import g.x;
import g.z.m;

import java.util.List;

/**
 * Holds the Koin-style module that binds SharedPreferences and NoteCountStore; built once when the
 * class loads and returned unchanged by the getter.
 */
public final class PreferencesModuleKt {
    /**
     * The trailing 1 and null are the default-argument mask and marker, so only the definition
     * lambda is passed explicitly and the first flag stays false.
     */
    private static final j.b.c.i.a preferencesModule = j.b.d.b_2.b(false, PreferencesModuleDefinition.INSTANCE, 1, null);

    public static final j.b.c.i.a getPreferencesModule() {
        return preferencesModule;
    }

    static final class PreferencesModuleDefinition extends j_2 implements l {
        public static final PreferencesModuleDefinition INSTANCE = new PreferencesModuleDefinition();

        PreferencesModuleDefinition() {
            super(1);
        }

        // Registers the preference singletons in the root scope of the module.
        public final void define(j.b.c.i.a module) {
            i_2.e(module, "$receiver");
            SharedPreferencesDefinition sharedPreferencesDefinition = SharedPreferencesDefinition.INSTANCE;
            j.b.c.e.d_2 singleton = j.b.c.e.d_2.Singleton;
            j.b.c.l.c_2.a rootScope = j.b.c.l.c_2.a_4;
            j.b.c.k.c_2 preferencesQualifier = rootScope.a();
            List preferencesTypes = m.b();
            // An empty secondary-type list means the bean is found only under its own class,
            // SharedPreferences, not under any supertype.
            j.b.c.e.a preferencesBean = new j.b.c.e.a<>(preferencesQualifier, n.b(SharedPreferences.class), null, sharedPreferencesDefinition, singleton, preferencesTypes);
            // The lookup key combines the class with the root scope qualifier; a second definition
            // with the same key would collide with this one.
            String preferencesKey = j.b.c.e.b_2.a(preferencesBean.b(), null, rootScope.a());
            j.b.c.g.d_2 preferencesFactory = new j.b.c.g.d_2<>(preferencesBean);
            // The 4 is a default-argument mask leaving the final parameter at its default, while
            // the explicit false is passed for the flag before it.
            j.b.c.i.a.g(module, preferencesKey, preferencesFactory, false, 4, null);
            // Only when the module reports this flag is the factory also queued in its extra list,
            // so beans that must be built at start are collected here.
            if (module.a()) {
                module.b().add(preferencesFactory);
            }
            // The pair is created and discarded; the registration above is what takes effect.
            new o<>(module, preferencesFactory);
            PreferencesHelperDefinition preferencesHelperDefinition = PreferencesHelperDefinition.INSTANCE;
            j.b.c.k.c_2 storeQualifier = rootScope.a();
            List storeTypes = m.b();
            // NoteCountStore is registered after SharedPreferences, but resolution is lazy, so the
            // order here does not decide which is built first.
            j.b.c.e.a storeBean = new j.b.c.e.a<>(storeQualifier, n.b(NoteCountStore.class), null, preferencesHelperDefinition, singleton, storeTypes);
            String storeKey = j.b.c.e.b_2.a(storeBean.b(), null, rootScope.a());
            j.b.c.g.d_2 storeFactory = new j.b.c.g.d_2<>(storeBean);
            j.b.c.i.a.g(module, storeKey, storeFactory, false, 4, null);
            if (module.a()) {
                module.b().add(storeFactory);
            }
            new o<>(module, storeFactory);
        }

        @Override
        public Object invoke(Object obj) {
            define((j.b.c.i.a) obj);
            return x.a;
        }
    }

    static final class SharedPreferencesDefinition extends j_2<SharedPreferences> implements p<j.b.c.m.a, j.b.c.j.a, SharedPreferences> {
        public static final SharedPreferencesDefinition INSTANCE = new SharedPreferencesDefinition();

        SharedPreferencesDefinition() {
            super(2);
        }

        @Override
        public final SharedPreferences h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Returns the default shared preferences for the Android context held by the scope, so
            // the scope must be started with a context.
            return androidx.preference.b_2.a(j.b.a.b.b.b_2.a(scope));
        }
    }

    static final class PreferencesHelperDefinition extends j_2<NoteCountStore> implements p<j.b.c.m.a, j.b.c.j.a, NoteCountStore> {
        public static final PreferencesHelperDefinition INSTANCE = new PreferencesHelperDefinition();

        PreferencesHelperDefinition() {
            super(2);
        }

        @Override
        public final NoteCountStore h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Resolves the SharedPreferences singleton above; if that definition is removed,
            // building NoteCountStore fails at first request.
            return new NoteCountStore((SharedPreferences) scope.c(n.b(SharedPreferences.class), null, null));
        }
    }
}
