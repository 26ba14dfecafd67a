package com.velnemex.notas.di;

import com.velnemex.notas.cloud.CloudStorageManagerImpl;
import com.velnemex.notas.cloud.ImageStorage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;

/**
 * Stateless creator of the image storage singleton, shared through the single instance field.
 */
final class StorageRepositoryFactory extends j_2<ImageStorage> implements p<j.b.c.m.a, j.b.c.j.a, ImageStorage> {
    public static final StorageRepositoryFactory instance = new StorageRepositoryFactory();

    StorageRepositoryFactory() {
        super(2);
    }

    @Override // g.e0.b.p
    public final ImageStorage h(j.b.c.m.a scope, j.b.c.j.a parameters) {
        i_2.e(scope, "$receiver");
        i_2.e(parameters, "it");
        // FirebaseAuth and FirebaseStorage must be registered elsewhere in the same container;
        // only the ImageStorage type is exposed to dependents such as the note source.
        return new CloudStorageManagerImpl((FirebaseAuth) scope.c(n.b(FirebaseAuth.class), null, null), (FirebaseStorage) scope.c(n.b(FirebaseStorage.class), null, null));
    }
}
