package com.velnemex.notas.domain;

import com.velnemex.notas.feedback.FeedbackCadence;
import com.velnemex.notas.feedback.SavedPromptRule;
import com.velnemex.notas.feedback.SearchPromptRule;

import g.e0.b.l;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;
import g.o;
import g.x;
import g.z.m;

import j.b.c.e.d_2;

final class LocalModuleDefinition extends j_2 implements l {
    public static final LocalModuleDefinition instance = new LocalModuleDefinition();

    LocalModuleDefinition() {
        super(1);
    }

    // Registers the use cases and the feedback rules as factories (a new instance per lookup)
    public final void defineModules(j.b.c.i.a module) {
        i_2.e(module, "$receiver");
        NoteRepositoryFactory noteRepositoryFactory = NoteRepositoryFactory.instance;
        j.b.c.l.c_2.a scopeCompanion = j.b.c.l.c_2.a_4;
        // The root-scope qualifier is fetched again for each definition, but every entry resolves
        // to the same root scope.
        j.b.c.k.c_2 saveNoteQualifier = scopeCompanion.a();
        // Factory kind means a new instance per lookup, so none of these five types keeps state
        // between injections.
        d_2 factoryKind = d_2.Factory;
        j.b.c.e.a saveNoteDefinition = new j.b.c.e.a<>(saveNoteQualifier, n.b(SaveNoteUseCase.class), null, noteRepositoryFactory, factoryKind, m.b());
        // The key is built from the bound type, no name and the root qualifier; registering
        // another binding of the same type here would collide with it.
        String saveNoteKey = j.b.c.e.b_2.a(saveNoteDefinition.b(), null, saveNoteQualifier);
        j.b.c.g.a saveNoteInstanceFactory = new j.b.c.g.a<>(saveNoteDefinition);
        // Plain factories are never queued for eager creation, unlike the singletons in the other
        // module.
        j.b.c.i.a.g(module, saveNoteKey, saveNoteInstanceFactory, false, 4, null);
        new o(module, saveNoteInstanceFactory);
        NoteRemoteFactory noteRemoteFactory = NoteRemoteFactory.instance;
        j.b.c.k.c_2 deleteNoteQualifier = scopeCompanion.a();
        j.b.c.e.a deleteNoteDefinition = new j.b.c.e.a<>(deleteNoteQualifier, n.b(DeleteNoteUseCase.class), null, noteRemoteFactory, factoryKind, m.b());
        String deleteNoteKey = j.b.c.e.b_2.a(deleteNoteDefinition.b(), null, deleteNoteQualifier);
        j.b.c.g.a deleteNoteInstanceFactory = new j.b.c.g.a<>(deleteNoteDefinition);
        j.b.c.i.a.g(module, deleteNoteKey, deleteNoteInstanceFactory, false, 4, null);
        new o(module, deleteNoteInstanceFactory);
        // Each rule reads shared preferences when it is created, so two lookups give two objects
        // over the same stored data.
        SettingsStoreFactory settingsStoreFactory = SettingsStoreFactory.instance;
        j.b.c.k.c_2 savedPromptQualifier = scopeCompanion.a();
        j.b.c.e.a savedPromptDefinition = new j.b.c.e.a<>(savedPromptQualifier, n.b(SavedPromptRule.class), null, settingsStoreFactory, factoryKind, m.b());
        String savedPromptKey = j.b.c.e.b_2.a(savedPromptDefinition.b(), null, savedPromptQualifier);
        j.b.c.g.a savedPromptInstanceFactory = new j.b.c.g.a<>(savedPromptDefinition);
        j.b.c.i.a.g(module, savedPromptKey, savedPromptInstanceFactory, false, 4, null);
        new o(module, savedPromptInstanceFactory);
        PreferencesFactory preferencesFactory = PreferencesFactory.instance;
        j.b.c.k.c_2 searchPromptQualifier = scopeCompanion.a();
        j.b.c.e.a searchPromptDefinition = new j.b.c.e.a<>(searchPromptQualifier, n.b(SearchPromptRule.class), null, preferencesFactory, factoryKind, m.b());
        String searchPromptKey = j.b.c.e.b_2.a(searchPromptDefinition.b(), null, searchPromptQualifier);
        j.b.c.g.a searchPromptInstanceFactory = new j.b.c.g.a<>(searchPromptDefinition);
        j.b.c.i.a.g(module, searchPromptKey, searchPromptInstanceFactory, false, 4, null);
        new o(module, searchPromptInstanceFactory);
        ThemeStoreFactory themeStoreFactory = ThemeStoreFactory.instance;
        j.b.c.k.c_2 cadenceQualifier = scopeCompanion.a();
        j.b.c.e.a cadenceDefinition = new j.b.c.e.a<>(cadenceQualifier, n.b(FeedbackCadence.class), null, themeStoreFactory, factoryKind, m.b());
        String cadenceKey = j.b.c.e.b_2.a(cadenceDefinition.b(), null, cadenceQualifier);
        j.b.c.g.a cadenceInstanceFactory = new j.b.c.g.a<>(cadenceDefinition);
        j.b.c.i.a.g(module, cadenceKey, cadenceInstanceFactory, false, 4, null);
        new o(module, cadenceInstanceFactory);
    }

    @Override // g.e0.b.l
    public Object invoke(Object obj) {
        defineModules((j.b.c.i.a) obj);
        return x.a;
    }
}
