/*
 * Builds one Koin module that supplies the default Firebase Analytics, Auth, Firestore, Remote
 * Config and Storage objects, plus an AnalyticsLogger and a RemoteConfigLimits wrapper. Each is a
 * lazily created singleton in the root scope. The module is built once when the class loads, and
 * getFirebaseModule hands out that same Module. When Koin applies it, FirebaseModuleDefinition
 * registers one stateless definition object per type, and each object's invoke creates its
 * instance only on the first request. The two wrappers take their Firebase dependency back out of
 * the scope, so they share the cached Firebase singleton instead of building their own.
 */
package com.velnemex.notas.di;

import com.velnemex.notas.utils.AnalyticsLogger;
import com.velnemex.notas.utils.RemoteConfigLimits;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.ktx.AuthKt;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ktx.FirestoreKt;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ktx.StorageKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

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

public final class FirebaseModuleKt {
    /**
     * Only the definition lambda and the false createdAtStart flag are passed.
     */
    private static final Module firebaseModule = ModuleKt.module(false, FirebaseModuleDefinition.INSTANCE);

    /**
     * Returns the single Module built in the static initializer, so every caller gets the same set
     * of mappings.
     */
    public static final Module getFirebaseModule() {
        return firebaseModule;
    }

    /**
     * This is the Function1 that Koin's module builder calls once with the new Module, and invoke
     * forwards it to define. The arity 1 given to Lambda matches that single argument.
     */
    static final class FirebaseModuleDefinition extends Lambda implements Function1 {
        /**
         * One shared stateless instance serves every build of the module, since the lambda holds
         * no fields.
         */
        public static final FirebaseModuleDefinition INSTANCE = new FirebaseModuleDefinition();

        FirebaseModuleDefinition() {
            super(1);
        }

        // Registers the Firebase services and their helpers as singletons in the root scope.
        public final void define(Module module) {
            // Fails fast on a null module before any mapping is saved.
            Intrinsics.checkNotNullParameter(module, "$receiver");
            FirebaseAnalyticsDefinition firebaseAnalyticsDefinition = FirebaseAnalyticsDefinition.INSTANCE;
            // Every definition below uses Kind.Singleton, so each type gets a single instance per
            // Koin application once it is first resolved.
            Kind singleton = Kind.Singleton;
            ScopeRegistry.Companion rootScope = ScopeRegistry.Companion;
            // The root scope qualifier is both the scope the definition belongs to and part of its
            // lookup key, so these types resolve from the root scope.
            StringQualifier analyticsQualifier = rootScope.getRootScopeQualifier();
            // No secondary types are bound, so this bean is found only through its exact primary
            // class, FirebaseAnalytics, and not through any supertype.
            List analyticsTypes = CollectionsKt.emptyList();
            // The null is the definition's own qualifier. Without one, the type alone identifies
            // the bean, so only one unnamed FirebaseAnalytics can be mapped per scope.
            BeanDefinition analyticsBean = new BeanDefinition<>(analyticsQualifier, Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, firebaseAnalyticsDefinition, singleton, analyticsTypes);
            // The key joins class, null qualifier and root scope qualifier. An unqualified get for
            // FirebaseAnalytics builds the same key and so lands on this factory.
            String analyticsKey = BeanDefinitionKt.indexKey(analyticsBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            // SingleInstanceFactory creates the value on the first get and returns that cached
            // value on every later get.
            SingleInstanceFactory analyticsFactory = new SingleInstanceFactory<>(analyticsBean);
            // The false is the allowOverride flag at its default value.
            module.saveMapping(analyticsKey, analyticsFactory, false);
            // The module was built with createdAtStart false, so this branch is skipped and the
            // instance waits for its first lookup. With the flag set, the factory would be queued
            // to be built at Koin startup.
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(analyticsFactory);
            }
            new Pair<>(module, analyticsFactory);
            // The same steps repeat for each remaining type: definition object, bean, key, single
            // factory, mapping, eager check.
            FirebaseAuthDefinition firebaseAuthDefinition = FirebaseAuthDefinition.INSTANCE;
            StringQualifier authQualifier = rootScope.getRootScopeQualifier();
            List authTypes = CollectionsKt.emptyList();
            BeanDefinition authBean = new BeanDefinition<>(authQualifier, Reflection.getOrCreateKotlinClass(FirebaseAuth.class), null, firebaseAuthDefinition, singleton, authTypes);
            String authKey = BeanDefinitionKt.indexKey(authBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            SingleInstanceFactory authFactory = new SingleInstanceFactory<>(authBean);
            module.saveMapping(authKey, authFactory, false);
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(authFactory);
            }
            new Pair<>(module, authFactory);
            // Firestore gets its own key from its own class, so it cannot collide with the
            // mappings above.
            FirebaseFirestoreDefinition firebaseFirestoreDefinition = FirebaseFirestoreDefinition.INSTANCE;
            StringQualifier firestoreQualifier = rootScope.getRootScopeQualifier();
            List firestoreTypes = CollectionsKt.emptyList();
            BeanDefinition firestoreBean = new BeanDefinition<>(firestoreQualifier, Reflection.getOrCreateKotlinClass(FirebaseFirestore.class), null, firebaseFirestoreDefinition, singleton, firestoreTypes);
            String firestoreKey = BeanDefinitionKt.indexKey(firestoreBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            SingleInstanceFactory firestoreFactory = new SingleInstanceFactory<>(firestoreBean);
            module.saveMapping(firestoreKey, firestoreFactory, false);
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(firestoreFactory);
            }
            new Pair<>(module, firestoreFactory);
            RemoteConfigDefinition remoteConfigDefinition = RemoteConfigDefinition.INSTANCE;
            StringQualifier remoteConfigQualifier = rootScope.getRootScopeQualifier();
            List remoteConfigTypes = CollectionsKt.emptyList();
            BeanDefinition remoteConfigBean = new BeanDefinition<>(remoteConfigQualifier, Reflection.getOrCreateKotlinClass(FirebaseRemoteConfig.class), null, remoteConfigDefinition, singleton, remoteConfigTypes);
            String remoteConfigKey = BeanDefinitionKt.indexKey(remoteConfigBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            SingleInstanceFactory remoteConfigFactory = new SingleInstanceFactory<>(remoteConfigBean);
            module.saveMapping(remoteConfigKey, remoteConfigFactory, false);
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(remoteConfigFactory);
            }
            new Pair<>(module, remoteConfigFactory);
            FirebaseStorageDefinition firebaseStorageDefinition = FirebaseStorageDefinition.INSTANCE;
            StringQualifier storageQualifier = rootScope.getRootScopeQualifier();
            List storageTypes = CollectionsKt.emptyList();
            BeanDefinition storageBean = new BeanDefinition<>(storageQualifier, Reflection.getOrCreateKotlinClass(FirebaseStorage.class), null, firebaseStorageDefinition, singleton, storageTypes);
            String storageKey = BeanDefinitionKt.indexKey(storageBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            SingleInstanceFactory storageFactory = new SingleInstanceFactory<>(storageBean);
            module.saveMapping(storageKey, storageFactory, false);
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(storageFactory);
            }
            new Pair<>(module, storageFactory);
            // The definition for AnalyticsLogger resolves FirebaseAnalytics only when it runs, so
            // the order of registration in define does not matter. What matters is that both
            // mappings are loaded before the first get.
            AnalyticsHelperDefinition analyticsHelperDefinition = AnalyticsHelperDefinition.INSTANCE;
            StringQualifier loggerQualifier = rootScope.getRootScopeQualifier();
            List loggerTypes = CollectionsKt.emptyList();
            BeanDefinition loggerBean = new BeanDefinition<>(loggerQualifier, Reflection.getOrCreateKotlinClass(AnalyticsLogger.class), null, analyticsHelperDefinition, singleton, loggerTypes);
            String loggerKey = BeanDefinitionKt.indexKey(loggerBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            SingleInstanceFactory loggerFactory = new SingleInstanceFactory<>(loggerBean);
            module.saveMapping(loggerKey, loggerFactory, false);
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(loggerFactory);
            }
            new Pair<>(module, loggerFactory);
            // RemoteConfigLimits follows the same pattern and depends on the FirebaseRemoteConfig
            // singleton mapped above.
            RemoteConfigHelperDefinition remoteConfigHelperDefinition = RemoteConfigHelperDefinition.INSTANCE;
            StringQualifier limitsQualifier = rootScope.getRootScopeQualifier();
            List limitsTypes = CollectionsKt.emptyList();
            BeanDefinition limitsBean = new BeanDefinition<>(limitsQualifier, Reflection.getOrCreateKotlinClass(RemoteConfigLimits.class), null, remoteConfigHelperDefinition, singleton, limitsTypes);
            String limitsKey = BeanDefinitionKt.indexKey(limitsBean.getPrimaryType(), null, rootScope.getRootScopeQualifier());
            SingleInstanceFactory limitsFactory = new SingleInstanceFactory<>(limitsBean);
            module.saveMapping(limitsKey, limitsFactory, false);
            if (module.getCreatedAtStart()) {
                module.getEagerInstances().add(limitsFactory);
            }
            new Pair<>(module, limitsFactory);
        }

        /**
         * Adapts the untyped Function1 call to define. The cast fails if anything other than a
         * Module is passed, and the Unit result satisfies Function1's return type.
         */
        @Override
        public Object invoke(Object obj) {
            define((Module) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Creation lambda for the FirebaseAnalytics singleton. Koin calls invoke with the resolving
     * scope and any injection parameters, and this definition ignores both, which is why its arity
     * is 2.
     */
    static final class FirebaseAnalyticsDefinition extends Lambda<FirebaseAnalytics> implements Function2<Scope, ParametersHolder, FirebaseAnalytics> {
        public static final FirebaseAnalyticsDefinition INSTANCE = new FirebaseAnalyticsDefinition();

        FirebaseAnalyticsDefinition() {
            super(2);
        }

        @Override
        public final FirebaseAnalytics invoke(Scope scope, ParametersHolder parameters) {
            // Both arguments are null-checked even though neither is used to build the result.
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            // Reads the default analytics instance through the Firebase ktx accessor. Once the
            // single factory has cached the result, this accessor is not consulted again.
            return AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        }
    }

    /**
     * Same shape as the analytics definition, returning the default FirebaseAuth for the singleton
     * mapped in define.
     */
    static final class FirebaseAuthDefinition extends Lambda<FirebaseAuth> implements Function2<Scope, ParametersHolder, FirebaseAuth> {
        public static final FirebaseAuthDefinition INSTANCE = new FirebaseAuthDefinition();

        FirebaseAuthDefinition() {
            super(2);
        }

        @Override
        public final FirebaseAuth invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            return AuthKt.getAuth(Firebase.INSTANCE);
        }
    }

    /**
     * Returns the default FirebaseFirestore, cached by its single factory after the first request.
     */
    static final class FirebaseFirestoreDefinition extends Lambda<FirebaseFirestore> implements Function2<Scope, ParametersHolder, FirebaseFirestore> {
        public static final FirebaseFirestoreDefinition INSTANCE = new FirebaseFirestoreDefinition();

        FirebaseFirestoreDefinition() {
            super(2);
        }

        @Override
        public final FirebaseFirestore invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            return FirestoreKt.getFirestore(Firebase.INSTANCE);
        }
    }

    /**
     * Returns the default FirebaseRemoteConfig. RemoteConfigLimits receives this same cached
     * object.
     */
    static final class RemoteConfigDefinition extends Lambda<FirebaseRemoteConfig> implements Function2<Scope, ParametersHolder, FirebaseRemoteConfig> {
        public static final RemoteConfigDefinition INSTANCE = new RemoteConfigDefinition();

        RemoteConfigDefinition() {
            super(2);
        }

        @Override
        public final FirebaseRemoteConfig invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            return RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        }
    }

    /**
     * Returns the default FirebaseStorage under the same lazy singleton rules.
     */
    static final class FirebaseStorageDefinition extends Lambda<FirebaseStorage> implements Function2<Scope, ParametersHolder, FirebaseStorage> {
        public static final FirebaseStorageDefinition INSTANCE = new FirebaseStorageDefinition();

        FirebaseStorageDefinition() {
            super(2);
        }

        @Override
        public final FirebaseStorage invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            return StorageKt.getStorage(Firebase.INSTANCE);
        }
    }

    /**
     * Builds the AnalyticsLogger around the FirebaseAnalytics bean of the same scope, so the
     * logger and any direct user of FirebaseAnalytics share one object.
     */
    static final class AnalyticsHelperDefinition extends Lambda<AnalyticsLogger> implements Function2<Scope, ParametersHolder, AnalyticsLogger> {
        public static final AnalyticsHelperDefinition INSTANCE = new AnalyticsHelperDefinition();

        AnalyticsHelperDefinition() {
            super(2);
        }

        @Override
        public final AnalyticsLogger invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            // The get with no qualifier and no parameters matches the key saved in define. It
            // creates FirebaseAnalytics first if that is not yet cached, and it fails if no loaded
            // module maps that type.
            return new AnalyticsLogger((FirebaseAnalytics) scope.get(Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, null));
        }
    }

    /**
     * Builds RemoteConfigLimits around the FirebaseRemoteConfig singleton taken from the scope.
     */
    static final class RemoteConfigHelperDefinition extends Lambda<RemoteConfigLimits> implements Function2<Scope, ParametersHolder, RemoteConfigLimits> {
        public static final RemoteConfigHelperDefinition INSTANCE = new RemoteConfigHelperDefinition();

        RemoteConfigHelperDefinition() {
            super(2);
        }

        @Override
        public final RemoteConfigLimits invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            // Resolving here rather than in define means the remote config instance is created
            // only when RemoteConfigLimits or FirebaseRemoteConfig is first requested.
            return new RemoteConfigLimits((FirebaseRemoteConfig) scope.get(Reflection.getOrCreateKotlinClass(FirebaseRemoteConfig.class), null, null));
        }
    }
}
