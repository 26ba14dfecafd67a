package com.velnemex.notas.di;

import androidx.lifecycle.e0;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.domain.DeleteNoteUseCase;
import com.velnemex.notas.domain.SaveNoteUseCase;
import com.velnemex.notas.ui.note.CreateNoteViewModel;
import com.velnemex.notas.ui.note.NotesViewModel;

import g.e0.b.l;
import g.e0.b.p;
import g.e0.c.i_2;
import g.e0.c.j_2;
import g.e0.c.n;
import g.o;
import g.x;
import g.z.m;

import java.util.List;

/**
 * Holds the module that binds the note view models; unlike the other modules these use Factory
 * kind.
 */
public final class ViewModelModuleKt {
    private static final j.b.c.i.a viewModelModule = j.b.d.b_2.b(false, ViewModelModuleDefinition.INSTANCE, 1, null);

    public static final j.b.c.i.a getViewModelModule() {
        return viewModelModule;
    }

    static final class ViewModelModuleDefinition extends j_2 implements l {
        public static final ViewModelModuleDefinition INSTANCE = new ViewModelModuleDefinition();

        ViewModelModuleDefinition() {
            super(1);
        }

        // Registers the view models as factories, so each request gets a new instance.
        public final void define(j.b.c.i.a module) {
            i_2.e(module, "$receiver");
            MainViewModelDefinition mainViewModelDefinition = MainViewModelDefinition.INSTANCE;
            j.b.c.l.c_2.a rootScope = j.b.c.l.c_2.a_4;
            j.b.c.k.c_2 qualifier = rootScope.a();
            // Factory kind means every lookup builds a new view model; keeping one across
            // configuration changes is left to the caller's view model store.
            j.b.c.e.d_2 kind = j.b.c.e.d_2.Factory;
            List notesTypes = m.b();
            j.b.c.e.a notesBean = new j.b.c.e.a<>(qualifier, n.b(NotesViewModel.class), null, mainViewModelDefinition, kind, notesTypes);
            String notesKey = j.b.c.e.b_2.a(notesBean.b(), null, qualifier);
            // Factory beans are never added to the module's extra list, unlike the singletons in
            // the other modules.
            j.b.c.g.a notesFactory = new j.b.c.g.a<>(notesBean);
            j.b.c.i.a.g(module, notesKey, notesFactory, false, 4, null);
            // The pair is created and discarded; only the registration call changes the module.
            new o<>(module, notesFactory);
            NotesViewModelDefinition notesViewModelDefinition = NotesViewModelDefinition.INSTANCE;
            j.b.c.k.c_2 qualifier2 = rootScope.a();
            List createTypes = m.b();
            j.b.c.e.a createBean = new j.b.c.e.a<>(qualifier2, n.b(CreateNoteViewModel.class), null, notesViewModelDefinition, kind, createTypes);
            String createKey = j.b.c.e.b_2.a(createBean.b(), null, qualifier2);
            j.b.c.g.a createFactory = new j.b.c.g.a<>(createBean);
            j.b.c.i.a.g(module, createKey, createFactory, false, 4, null);
            new o<>(module, createFactory);
        }

        @Override
        public Object invoke(Object obj) {
            define((j.b.c.i.a) obj);
            return x.a;
        }
    }

    static final class MainViewModelDefinition extends j_2<NotesViewModel> implements p<j.b.c.m.a, j.b.c.j.a, NotesViewModel> {
        public static final MainViewModelDefinition INSTANCE = new MainViewModelDefinition();

        MainViewModelDefinition() {
            super(2);
        }

        @Override
        public final NotesViewModel h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            i_2.e(parameters, "it");
            // Needs FirestoreNoteSource to be bound in some other loaded module; otherwise
            // resolution fails when the view model is requested.
            return new NotesViewModel((FirestoreNoteSource) scope.c(n.b(FirestoreNoteSource.class), null, null));
        }
    }

    static final class NotesViewModelDefinition extends j_2<CreateNoteViewModel> implements p<j.b.c.m.a, j.b.c.j.a, CreateNoteViewModel> {
        public static final NotesViewModelDefinition INSTANCE = new NotesViewModelDefinition();

        NotesViewModelDefinition() {
            super(2);
        }

        @Override
        public final CreateNoteViewModel h(j.b.c.m.a scope, j.b.c.j.a parameters) {
            i_2.e(scope, "$receiver");
            // The parameter name is only a label in the null-check message.
            i_2.e(parameters, "<name for destructuring parameter 0>");
            // The caller must pass the SavedStateHandle as the first parameter; a missing or
            // wrongly typed value fails here at creation.
            e0 stateHandle = (e0) parameters.a(0, n.b(e0.class));
            // The two use cases are resolved from the container, so both must be bound in another
            // loaded module.
            return new CreateNoteViewModel(stateHandle, (SaveNoteUseCase) scope.c(n.b(SaveNoteUseCase.class), null, null), (DeleteNoteUseCase) scope.c(n.b(DeleteNoteUseCase.class), null, null));
        }
    }
}
