/*
 * Builds one Koin module with two root-scope singletons: the app's default SharedPreferences and a
 * NoteCountStore built on top of it. PreferencesModuleDefinition registers both when Koin applies
 * the module, and each definition object runs only when its type is first requested.
 * NoteCountStore takes its SharedPreferences from the scope, so both work on the same cached
 * preferences object. Creating that object needs the Android context the Koin application was
 * started with.
 */
package com.velnemex.notas.di;

import android.content.SharedPreferences;

import com.velnemex.notas.utils.NoteCountStore;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.preference.PreferenceManager;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleKt;

import java.util.List;

public final class PreferencesModuleKt {
    /**
     * Only the definition lambda is passed explicitly; the first flag (createdAtStart) stays false.
     */
    private static final Module preferencesModule = ModuleKt.module(false, PreferencesModuleDefinition.INSTANCE);

    /**
     * Returns the one Module built at class load, shared by every caller.
     */
    public static final Module getPreferencesModule() {
        return preferencesModule;
    }

    /**
     * Function1 that Koin's module builder invokes once with the new Module. Its invoke forwards
     * to define.
     */
    static final class PreferencesModuleDefinition extends Lambda implements Function1 {
        public static final PreferencesModuleDefinition INSTANCE = new PreferencesModuleDefinition();

        PreferencesModuleDefinition() {
            super(1);
        }

        // Registers the preference singletons in the root scope of the module.
        public final void define(Module module) {
            // Rejects a null module before either mapping is saved.
            Intrinsics.checkNotNullParameter(module, "$receiver");
            SharedPreferencesDefinition sharedPreferencesDefinition = SharedPreferencesDefinition.INSTANCE;
            // Both beans are singletons, so the preferences object is opened once and reused by
            // every consumer.
            Kind singleton = Kind.Singleton;
            ScopeRegistry.Companion rootScope = ScopeRegistry.Companion;
            StringQualifier preferencesQualifier = rootScope.getRootScopeQualifier();
            List preferencesTypes = CollectionsKt.emptyList();
            // With no qualifier and no extra bound types, only an unnamed get for
            // SharedPreferences itself reaches this bean.
            BeanDefinition preferencesBean = new BeanDefinition<>(preferencesQualifier, Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, sharedPreferencesDefinition, singleton, preferencesTypes);
            String preferencesKey = BeanDefinitionKt.indexKey(preferencesBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            // Caches the first SharedPreferences created for all later lookups in the same Koin
            // application.
            SingleInstanceFactory preferencesFactory = new SingleInstanceFactory<>(preferencesBean);
            // The false is the allowOverride flag at its default value.
            module.saveMapping(preferencesKey, preferencesFactory, false);
            // This branch is skipped because the module's createdAtStart is false, which keeps
            // creation lazy until the first get.
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(preferencesFactory);
            }
            new Pair<>(module, preferencesFactory);
            PreferencesHelperDefinition preferencesHelperDefinition = PreferencesHelperDefinition.INSTANCE;
            StringQualifier storeQualifier = rootScope.getRootScopeQualifier();
            List storeTypes = CollectionsKt.emptyList();
            // NoteCountStore is mapped the same way under its own class key, so the two keys
            // differ only by type.
            BeanDefinition storeBean = new BeanDefinition<>(storeQualifier, Reflection.getOrCreateKotlinClass(NoteCountStore.class), null, preferencesHelperDefinition, singleton, storeTypes);
            String storeKey = BeanDefinitionKt.indexKey(storeBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            SingleInstanceFactory storeFactory = new SingleInstanceFactory<>(storeBean);
            module.saveMapping(storeKey, storeFactory, false);
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(storeFactory);
            }
            new Pair<>(module, storeFactory);
        }

        @Override
        public Object invoke(Object obj) {
            define((Module) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Creation lambda for the SharedPreferences singleton. It uses the scope only to reach the
     * Android context and ignores the parameters.
     */
    static final class SharedPreferencesDefinition extends Lambda<SharedPreferences> implements Function2<Scope, ParametersHolder, SharedPreferences> {
        public static final SharedPreferencesDefinition INSTANCE = new SharedPreferencesDefinition();

        SharedPreferencesDefinition() {
            super(2);
        }

        @Override
        public final SharedPreferences invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            // androidContext reads the Context registered when Koin was started and fails if none
            // was registered. getDefaultSharedPreferences then opens the default preferences file
            // for that context.
            return PreferenceManager.getDefaultSharedPreferences(ModuleExtKt.androidContext(scope));
        }
    }

    static final class PreferencesHelperDefinition extends Lambda<NoteCountStore> implements Function2<Scope, ParametersHolder, NoteCountStore> {
        public static final PreferencesHelperDefinition INSTANCE = new PreferencesHelperDefinition();

        PreferencesHelperDefinition() {
            super(2);
        }

        @Override
        public final NoteCountStore invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            // Resolving SharedPreferences from the scope creates it first if needed, so the store
            // and every other consumer share one instance.
            return new NoteCountStore((SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null));
        }
    }
}
