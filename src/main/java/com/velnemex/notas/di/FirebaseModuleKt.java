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
 * Holds the module that binds the Firebase entry points and the two helpers built on them, all as
 * single shared instances.
 */
public final class FirebaseModuleKt {
    /**
     * The trailing 1 and null are the default-argument mask and marker; only the definition lambda
     * and the false flag are passed.
     */
    private static final j.b.c.i.a firebaseModule = j.b.d.b_2.b(false, FirebaseModuleDefinition.INSTANCE, 1, null);

    public static final j.b.c.i.a getFirebaseModule() {
        return firebaseModule;
    }

    static final class FirebaseModuleDefinition extends j_2 implements l {
        public static final FirebaseModuleDefinition INSTANCE = new FirebaseModuleDefinition();

        FirebaseModuleDefinition() {
            super(1);
        }

        // Registers the Firebase services and their helpers as singletons in the root scope.
        public final void define(j.b.c.i.a module) {
            i_2.e(module, "$receiver");
            FirebaseAnalyticsDefinition firebaseAnalyticsDefinition = FirebaseAnalyticsDefinition.INSTANCE;
            // Singleton kind means each Firebase service and helper is created at most once per
            // container and then reused.
            j.b.c.e.d_2 singleton = j.b.c.e.d_2.Singleton;
            j.b.c.l.c_2.a rootScope = j.b.c.l.c_2.a_4;
            j.b.c.k.c_2 analyticsQualifier = rootScope.a();
            List analyticsTypes = m.b();
            // Each bean has an empty secondary-type list, so it is resolved only by its exact
            // class, for example FirebaseAnalytics.
            j.b.c.e.a analyticsBean = new j.b.c.e.a<>(analyticsQualifier, n.b(FirebaseAnalytics.class), null, firebaseAnalyticsDefinition, singleton, analyticsTypes);
            // Keys are class plus root qualifier, so each class may be bound only once in this
            // scope; adding a second FirebaseAuth binding would clash with this key.
            String analyticsKey = j.b.c.e.b_2.a(analyticsBean.b(), null, rootScope.a());
            j.b.c.g.d_2 analyticsFactory = new j.b.c.g.d_2<>(analyticsBean);
            // The 4 masks the last parameter to its default; the explicit false is the flag before
            // it.
            j.b.c.i.a.g(module, analyticsKey, analyticsFactory, false, 4, null);
            // Factories are added to the module's extra list only when its flag is set, the same
            // rule used for every bean in this method.
            if (module.a()) {
                module.b().add(analyticsFactory);
            }
            // This pair is built and dropped; only the registration call changes the module.
            new o<>(module, analyticsFactory);
            FirebaseAuthDefinition firebaseAuthDefinition = FirebaseAuthDefinition.INSTANCE;
            j.b.c.k.c_2 authQualifier = rootScope.a();
            List authTypes = m.b();
            j.b.c.e.a authBean = new j.b.c.e.a<>(authQualifier, n.b(FirebaseAuth.class), null, firebaseAuthDefinition, singleton, authTypes);
            String authKey = j.b.c.e.b_2.a(authBean.b(), null, rootScope.a());
            j.b.c.g.d_2 authFactory = new j.b.c.g.d_2<>(authBean);
            j.b.c.i.a.g(module, authKey, authFactory, false, 4, null);
            if (module.a()) {
                module.b().add(authFactory);
            }
            new o<>(module, authFactory);
            FirebaseFirestoreDefinition firebaseFirestoreDefinition = FirebaseFirestoreDefinition.INSTANCE;
            j.b.c.k.c_2 firestoreQualifier = rootScope.a();
            List firestoreTypes = m.b();
            j.b.c.e.a firestoreBean = new j.b.c.e.a<>(firestoreQualifier, n.b(FirebaseFirestore.class), null, firebaseFirestoreDefinition, singleton, firestoreTypes);
            String firestoreKey = j.b.c.e.b_2.a(firestoreBean.b(), null, rootScope.a());
            j.b.c.g.d_2 firestoreFactory = new j.b.c.g.d_2<>(firestoreBean);
            j.b.c.i.a.g(module, firestoreKey, firestoreFactory, false, 4, null);
            if (module.a()) {
                module.b().add(firestoreFactory);
            }
            new o<>(module, firestoreFactory);
            RemoteConfigDefinition remoteConfigDefinition = RemoteConfigDefinition.INSTANCE;
            j.b.c.k.c_2 remoteConfigQualifier = rootScope.a();
            List remoteConfigTypes = m.b();
            j.b.c.e.a remoteConfigBean = new j.b.c.e.a<>(remoteConfigQualifier, n.b(FirebaseRemoteConfig.class), null, remoteConfigDefinition, singleton, remoteConfigTypes);
            String remoteConfigKey = j.b.c.e.b_2.a(remoteConfigBean.b(), null, rootScope.a());
            j.b.c.g.d_2 remoteConfigFactory = new j.b.c.g.d_2<>(remoteConfigBean);
            j.b.c.i.a.g(module, remoteConfigKey, remoteConfigFactory, false, 4, null);
            if (module.a()) {
                module.b().add(remoteConfigFactory);
            }
            new o<>(module, remoteConfigFactory);
            FirebaseStorageDefinition firebaseStorageDefinition = FirebaseStorageDefinition.INSTANCE;
            j.b.c.k.c_2 storageQualifier = rootScope.a();
            List storageTypes = m.b();
            j.b.c.e.a storageBean = new j.b.c.e.a<>(storageQualifier, n.b(FirebaseStorage.class), null, firebaseStorageDefinition, singleton, storageTypes);
            String storageKey = j.b.c.e.b_2.a(storageBean.b(), null, rootScope.a());
            j.b.c.g.d_2 storageFactory = new j.b.c.g.d_2<>(storageBean);
            j.b.c.i.a.g(module, storageKey, storageFactory, false, 4, null);
            if (module.a()) {
                module.b().add(storageFactory);
            }
            new o<>(module, storageFactory);
            // AnalyticsLogger depends on the FirebaseAnalytics binding above and
            // RemoteConfigLimits on the FirebaseRemoteConfig binding; removing either base binding
            // breaks the helper at first request.
            AnalyticsHelperDefinition analyticsHelperDefinition = AnalyticsHelperDefinition.INSTANCE;
            j.b.c.k.c_2 loggerQualifier = rootScope.a();
            List loggerTypes = m.b();
            j.b.c.e.a loggerBean = new j.b.c.e.a<>(loggerQualifier, n.b(AnalyticsLogger.class), null, analyticsHelperDefinition, singleton, loggerTypes);
            String loggerKey = j.b.c.e.b_2.a(loggerBean.b(), null, rootScope.a());
            j.b.c.g.d_2 loggerFactory = new j.b.c.g.d_2<>(loggerBean);
            j.b.c.i.a.g(module, loggerKey, loggerFactory, false, 4, null);
            if (module.a()) {
                module.b().add(loggerFactory);
            }
            new o<>(module, loggerFactory);
            RemoteConfigHelperDefinition remoteConfigHelperDefinition = RemoteConfigHelperDefinition.INSTANCE;
            j.b.c.k.c_2 limitsQualifier = rootScope.a();
            List limitsTypes = m.b();
            j.b.c.e.a limitsBean = new j.b.c.e.a<>(limitsQualifier, n.b(RemoteConfigLimits.class), null, remoteConfigHelperDefinition, singleton, limitsTypes);
            String limitsKey = j.b.c.e.b_2.a(limitsBean.b(), null, rootScope.a());
            j.b.c.g.d_2 limitsFactory = new j.b.c.g.d_2<>(limitsBean);
            j.b.c.i.a.g(module, limitsKey, limitsFactory, false, 4, null);
            if (module.a()) {
                module.b().add(limitsFactory);
            }
            new o<>(module, limitsFactory);
        }

        @Override
        public Object invoke(Object obj) {
            define((j.b.c.i.a) obj);
            return x.a;
        }
    }

    static final class FirebaseAnalyticsDefinition extends j_2<FirebaseAnalytics> implements p<j.b.c.m.a, j.b.c.j.a, FirebaseAnalytics> {
        public static final FirebaseAnalyticsDefinition INSTANCE = new FirebaseAnalyticsDefinition();

        FirebaseAnalyticsDefinition() {
            super(2);
        }

        @Override
        public final FirebaseAnalytics h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Returns the default-app Analytics instance from the Firebase KTX accessor, so the
            // default Firebase app must be initialized before the first request.
            return AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        }
    }

    static final class FirebaseAuthDefinition extends j_2<FirebaseAuth> implements p<j.b.c.m.a, j.b.c.j.a, FirebaseAuth> {
        public static final FirebaseAuthDefinition INSTANCE = new FirebaseAuthDefinition();

        FirebaseAuthDefinition() {
            super(2);
        }

        @Override
        public final FirebaseAuth h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Uses the default Firebase app; the singleton kind keeps one reference for the whole
            // container.
            return AuthKt.getAuth(Firebase.INSTANCE);
        }
    }

    static final class FirebaseFirestoreDefinition extends j_2<FirebaseFirestore> implements p<j.b.c.m.a, j.b.c.j.a, FirebaseFirestore> {
        public static final FirebaseFirestoreDefinition INSTANCE = new FirebaseFirestoreDefinition();

        FirebaseFirestoreDefinition() {
            super(2);
        }

        @Override
        public final FirebaseFirestore h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Uses the default-app Firestore instance; any Firestore settings must be applied
            // before this first access.
            return FirestoreKt.getFirestore(Firebase.INSTANCE);
        }
    }

    static final class RemoteConfigDefinition extends j_2<FirebaseRemoteConfig> implements p<j.b.c.m.a, j.b.c.j.a, FirebaseRemoteConfig> {
        public static final RemoteConfigDefinition INSTANCE = new RemoteConfigDefinition();

        RemoteConfigDefinition() {
            super(2);
        }

        @Override
        public final FirebaseRemoteConfig h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Returns the default-app Remote Config; fetched values are read through
            // RemoteConfigLimits.
            return RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        }
    }

    static final class FirebaseStorageDefinition extends j_2<FirebaseStorage> implements p<j.b.c.m.a, j.b.c.j.a, FirebaseStorage> {
        public static final FirebaseStorageDefinition INSTANCE = new FirebaseStorageDefinition();

        FirebaseStorageDefinition() {
            super(2);
        }

        @Override
        public final FirebaseStorage h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Uses the default app's storage bucket.
            return StorageKt.getStorage(Firebase.INSTANCE);
        }
    }

    static final class AnalyticsHelperDefinition extends j_2<AnalyticsLogger> implements p<j.b.c.m.a, j.b.c.j.a, AnalyticsLogger> {
        public static final AnalyticsHelperDefinition INSTANCE = new AnalyticsHelperDefinition();

        AnalyticsHelperDefinition() {
            super(2);
        }

        @Override
        public final AnalyticsLogger h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Takes the shared FirebaseAnalytics singleton, so all logging goes through one
            // instance.
            return new AnalyticsLogger((FirebaseAnalytics) scope.c(n.b(FirebaseAnalytics.class), null, null));
        }
    }

    static final class RemoteConfigHelperDefinition extends j_2<RemoteConfigLimits> implements p<j.b.c.m.a, j.b.c.j.a, RemoteConfigLimits> {
        public static final RemoteConfigHelperDefinition INSTANCE = new RemoteConfigHelperDefinition();

        RemoteConfigHelperDefinition() {
            super(2);
        }

        @Override
        public final RemoteConfigLimits h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Takes the shared FirebaseRemoteConfig singleton, so limits read the same config the
            // rest of the app sees.
            return new RemoteConfigLimits((FirebaseRemoteConfig) scope.c(n.b(FirebaseRemoteConfig.class), null, null));
        }
    }
}
