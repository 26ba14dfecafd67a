/*
 * Koin creator for the ImageStorage singleton registered in RepositoryModuleDefinition. It builds
 * a CloudStorageManagerImpl from the FirebaseAuth and FirebaseStorage found in the scope. That
 * object is what NotesRepositoryImpl later receives as its ImageStorage.
 */
package com.velnemex.notas.di;

import com.velnemex.notas.cloud.CloudStorageManagerImpl;
import com.velnemex.notas.cloud.ImageStorage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class ImageStorageDefinition extends Lambda<ImageStorage> implements Function2<Scope, ParametersHolder, ImageStorage> {
    public static final ImageStorageDefinition instance = new ImageStorageDefinition();

    ImageStorageDefinition() {
        super(2);
    }

    @Override // Function2
    public final ImageStorage invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Both lookups go by type alone, with no qualifier or parameters. If either type is not
        // bound, Koin throws and no storage object is made.
        return new CloudStorageManagerImpl((FirebaseAuth) scope.get(Reflection.getOrCreateKotlinClass(FirebaseAuth.class), null, null), (FirebaseStorage) scope.get(Reflection.getOrCreateKotlinClass(FirebaseStorage.class), null, null));
    }
}
