package com.velnemex.notas.domain;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.google.firebase.firestore.FirebaseFirestore;

import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;

/**
 * Stateless creator for SaveNoteUseCase despite its name; the single instance is reused by the
 * definition.
 */
final class NoteRepositoryFactory extends j_2<SaveNoteUseCase> implements p<j.b.c.m.a, j.b.c.j.a, SaveNoteUseCase> {
    public static final NoteRepositoryFactory instance = new NoteRepositoryFactory();

    NoteRepositoryFactory() {
        super(2);
    }

    @Override // g.e0.b.p
    public final SaveNoteUseCase h(j.b.c.m.a scope, j.b.c.j.a parameters) {
        i_2.e(scope, "$receiver");
        i_2.e(parameters, "it");
        // A new use case per lookup, but the note source it gets is the shared singleton from the
        // other module, which must be loaded too.
        return new SaveNoteUseCase((FirestoreNoteSource) scope.c(n.b(FirestoreNoteSource.class), null, null), (FirebaseFirestore) scope.c(n.b(FirebaseFirestore.class), null, null), j.b.a.b.b.b_2.a(scope));
    }
}
