/*
 * Koin creator for SaveNoteUseCase, called on every lookup since LocalModuleDefinition registers
 * it as a factory. It resolves FirestoreNoteSource and FirebaseFirestore by type from the scope
 * and adds the Android context Koin was started with. It builds the use case from those three.
 */
package com.velnemex.notas.domain;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Stateless creator for SaveNoteUseCase; the single instance is reused by the
 * definition.
 */
final class SaveNoteUseCaseDefinition extends Lambda<SaveNoteUseCase> implements Function2<Scope, ParametersHolder, SaveNoteUseCase> {
    public static final SaveNoteUseCaseDefinition instance = new SaveNoteUseCaseDefinition();

    SaveNoteUseCaseDefinition() {
        super(2);
    }

    @Override // Function2
    public final SaveNoteUseCase invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Arguments follow the SaveNoteUseCase constructor order: note source, Firestore, context.
        // The note source is the singleton from RepositoryModule, so the save and delete use cases
        // share it when both modules are loaded.
        return new SaveNoteUseCase((FirestoreNoteSource) scope.get(Reflection.getOrCreateKotlinClass(FirestoreNoteSource.class), null, null), (FirebaseFirestore) scope.get(Reflection.getOrCreateKotlinClass(FirebaseFirestore.class), null, null), ModuleExtKt.androidContext(scope));
    }
}
