/*
 * Koin creator for the FirestoreNoteSource binding. The singleton factory that
 * RepositoryModuleDefinition registers calls it, and it pulls FirebaseAuth, FirebaseFirestore and
 * ImageStorage from the calling scope. It builds a NotesRepositoryImpl from those three and hands
 * it back under the FirestoreNoteSource type.
 */
package com.velnemex.notas.di;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.data.note.NotesRepositoryImpl;
import com.velnemex.notas.cloud.ImageStorage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class FirestoreNoteSourceDefinition extends Lambda<FirestoreNoteSource> implements Function2<Scope, ParametersHolder, FirestoreNoteSource> {
    /**
     * One shared creator object, which RepositoryModuleDefinition passes into the bean definition.
     */
    public static final FirestoreNoteSourceDefinition instance = new FirestoreNoteSourceDefinition();

    FirestoreNoteSourceDefinition() {
        // Arity 2 matches the Scope and ParametersHolder arguments of invoke.
        super(2);
    }

    @Override // Function2
    public final FirestoreNoteSource invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Each lookup goes by type with no qualifier and no parameters. ImageStorage resolves to
        // the singleton that RepositoryModuleDefinition registers. If a type is not bound, Koin
        // throws and no repository is built.
        return new NotesRepositoryImpl((FirebaseAuth) scope.get(Reflection.getOrCreateKotlinClass(FirebaseAuth.class), null, null), (FirebaseFirestore) scope.get(Reflection.getOrCreateKotlinClass(FirebaseFirestore.class), null, null), (ImageStorage) scope.get(Reflection.getOrCreateKotlinClass(ImageStorage.class), null, null));
    }
}
