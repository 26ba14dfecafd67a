/*
 * Fills a Koin module with two root-scope singleton bindings, FirestoreNoteSource and
 * ImageStorage, each wired to its shared creator object. For each binding it builds a bean
 * definition, wraps it in a single-instance factory and saves that factory under a key built from
 * the type, no qualifier and the root scope qualifier. Koin calls invoke once while building
 * RepositoryModule's module. The note source creator looks up ImageStorage, yet registration order
 * does not matter, because creators run only on first lookup.
 */
package com.velnemex.notas.di;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.cloud.ImageStorage;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.registry.ScopeRegistry;

final class RepositoryModuleDefinition extends Lambda implements Function1 {
    public static final RepositoryModuleDefinition instance = new RepositoryModuleDefinition();

    RepositoryModuleDefinition() {
        super(1);
    }

    // Registers the note source and the image storage as singletons in the root scope
    public final void defineModules(Module module) {
        Intrinsics.checkNotNullParameter(module, "$receiver");
        FirestoreNoteSourceDefinition firestoreNoteSourceDefinition = FirestoreNoteSourceDefinition.instance;
        Kind singletonKind = Kind.Singleton;
        ScopeRegistry.Companion scopeCompanion = ScopeRegistry.Companion;
        // The secondary types list is empty, so this binding answers only to FirestoreNoteSource,
        // not to NotesRepositoryImpl or any other supertype.
        BeanDefinition noteDefinition = new BeanDefinition<>(scopeCompanion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(FirestoreNoteSource.class), null, firestoreNoteSourceDefinition, singletonKind, CollectionsKt.emptyList());
        SingleInstanceFactory noteInstanceFactory = new SingleInstanceFactory<>(noteDefinition);
        // Passing false for override makes a second binding under this key a clash rather than a
        // replacement for this one.
        module.saveMapping(BeanDefinitionKt.indexKey(noteDefinition.getPrimaryType(), null, scopeCompanion.getRootScopeQualifier()), noteInstanceFactory, false);
        // RepositoryModule builds the module with createdAtStart false, so this branch adds
        // nothing there and the singleton is made on its first lookup.
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(noteInstanceFactory);
        }
        new Pair(module, noteInstanceFactory);
        ImageStorageDefinition imageStorageDefinition = ImageStorageDefinition.instance;
        BeanDefinition storageDefinition = new BeanDefinition<>(scopeCompanion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ImageStorage.class), null, imageStorageDefinition, singletonKind, CollectionsKt.emptyList());
        SingleInstanceFactory storageInstanceFactory = new SingleInstanceFactory<>(storageDefinition);
        module.saveMapping(BeanDefinitionKt.indexKey(storageDefinition.getPrimaryType(), null, scopeCompanion.getRootScopeQualifier()), storageInstanceFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(storageInstanceFactory);
        }
        new Pair(module, storageInstanceFactory);
    }

    @Override // Function1
    public Object invoke(Object obj) {
        defineModules((Module) obj);
        return Unit.INSTANCE;
    }
}
