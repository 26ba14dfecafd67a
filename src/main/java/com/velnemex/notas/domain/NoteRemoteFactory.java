package com.velnemex.notas.domain;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.google.firebase.firestore.FirebaseFirestore;

import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;

/**
 * Stateless creator for DeleteNoteUseCase despite its name.
 */
final class NoteRemoteFactory extends j_2<DeleteNoteUseCase> implements p<j.b.c.m.a, j.b.c.j.a, DeleteNoteUseCase> {
    public static final NoteRemoteFactory instance = new NoteRemoteFactory();

    NoteRemoteFactory() {
        super(2);
    }

    @Override // g.e0.b.p
    public final DeleteNoteUseCase h(j.b.c.m.a scope, j.b.c.j.a parameters) {
        i_2.e(scope, "$receiver");
        i_2.e(parameters, "it");
        // Needs the same three dependencies as the save case; the context comes from the scope, so
        // the container must have been started with an Android context.
        return new DeleteNoteUseCase((FirestoreNoteSource) scope.c(n.b(FirestoreNoteSource.class), null, null), (FirebaseFirestore) scope.c(n.b(FirebaseFirestore.class), null, null), j.b.a.b.b.b_2.a(scope));
    }
}
