package com.velnemex.notas.di;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.cloud.ImageStorage;

import g.e0.b.l;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;
import g.o;
import g.x;
import g.z.m;

import j.b.c.e.d_2;

final class ModuleDefinition extends j_2 implements l {
    public static final ModuleDefinition instance = new ModuleDefinition();

    ModuleDefinition() {
        super(1);
    }

    // Registers the note source and the image storage as singletons in the root scope
    public final void defineModules(j.b.c.i.a module) {
        i_2.e(module, "$receiver");
        AuthRepositoryFactory authRepositoryFactory = AuthRepositoryFactory.instance;
        d_2 singletonKind = d_2.Singleton;
        j.b.c.l.c_2.a scopeCompanion = j.b.c.l.c_2.a_4;
        // The empty secondary-type list means the instance is found only under
        // FirestoreNoteSource, not under the concrete class.
        j.b.c.e.a noteDefinition = new j.b.c.e.a<>(scopeCompanion.a(), n.b(FirestoreNoteSource.class), null, authRepositoryFactory, singletonKind, m.b());
        j.b.c.g.d_2 noteInstanceFactory = new j.b.c.g.d_2<>(noteDefinition);
        // The key is built from the bound type, no name and the root qualifier, so a second
        // FirestoreNoteSource binding in the same container would collide with this one.
        j.b.c.i.a.g(module, j.b.c.e.b_2.a(noteDefinition.b(), null, scopeCompanion.a()), noteInstanceFactory, false, 4, null);
        // When the module asks for eager creation, the singleton factory is also queued so it gets
        // built at startup rather than on first lookup.
        if (module.a()) {
            module.b().add(noteInstanceFactory);
        }
        new o(module, noteInstanceFactory);
        // ImageStorage is registered with the same steps, and the note source factory resolves it
        // lazily, so the order of these two registrations does not matter.
        StorageRepositoryFactory storageRepositoryFactory = StorageRepositoryFactory.instance;
        j.b.c.e.a storageDefinition = new j.b.c.e.a<>(scopeCompanion.a(), n.b(ImageStorage.class), null, storageRepositoryFactory, singletonKind, m.b());
        j.b.c.g.d_2 storageInstanceFactory = new j.b.c.g.d_2<>(storageDefinition);
        j.b.c.i.a.g(module, j.b.c.e.b_2.a(storageDefinition.b(), null, scopeCompanion.a()), storageInstanceFactory, false, 4, null);
        if (module.a()) {
            module.b().add(storageInstanceFactory);
        }
        new o(module, storageInstanceFactory);
    }

    @Override // g.e0.b.l
    public Object invoke(Object obj) {
        defineModules((j.b.c.i.a) obj);
        return x.a;
    }
}
