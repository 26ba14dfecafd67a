package com.velnemex.notas.di;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.data.note.NotesRepositoryImpl;
import com.velnemex.notas.cloud.ImageStorage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;

/**
 * Creates the note source for the singleton definition, so it runs at most once per root scope.
 */
final class AuthRepositoryFactory extends j_2<FirestoreNoteSource> implements p<j.b.c.m.a, j.b.c.j.a, FirestoreNoteSource> {
    public static final AuthRepositoryFactory instance = new AuthRepositoryFactory();

    AuthRepositoryFactory() {
        super(2);
    }

    @Override // g.e0.b.p
    public final FirestoreNoteSource h(j.b.c.m.a scope, j.b.c.j.a parameters) {
        i_2.e(scope, "$receiver");
        i_2.e(parameters, "it");
        // The result is declared as FirestoreNoteSource, so callers only see that type;
        // FirebaseAuth, FirebaseFirestore and ImageStorage must already be resolvable in this
        // scope or the lookup fails.
        return new NotesRepositoryImpl((FirebaseAuth) scope.c(n.b(FirebaseAuth.class), null, null), (FirebaseFirestore) scope.c(n.b(FirebaseFirestore.class), null, null), (ImageStorage) scope.c(n.b(ImageStorage.class), null, null));
    }
}
