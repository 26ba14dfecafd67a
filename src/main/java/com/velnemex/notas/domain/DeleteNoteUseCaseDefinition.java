/*
 * Koin creator for DeleteNoteUseCase, run on every lookup because LocalModuleDefinition registers
 * it as a factory. Each run resolves FirestoreNoteSource and FirebaseFirestore from the scope and
 * takes the Android context Koin was started with. It passes all three to a new use case.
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
 * Stateless creator for DeleteNoteUseCase.
 */
final class DeleteNoteUseCaseDefinition extends Lambda<DeleteNoteUseCase> implements Function2<Scope, ParametersHolder, DeleteNoteUseCase> {
    public static final DeleteNoteUseCaseDefinition instance = new DeleteNoteUseCaseDefinition();

    DeleteNoteUseCaseDefinition() {
        super(2);
    }

    @Override // Function2
    public final DeleteNoteUseCase invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // FirestoreNoteSource is a singleton in RepositoryModule, so when both modules are loaded
        // every new use case shares one note source.
        return new DeleteNoteUseCase((FirestoreNoteSource) scope.get(Reflection.getOrCreateKotlinClass(FirestoreNoteSource.class), null, null), (FirebaseFirestore) scope.get(Reflection.getOrCreateKotlinClass(FirebaseFirestore.class), null, null), ModuleExtKt.androidContext(scope));
    }
}
