/*
 * Builds a Koin module that supplies NotesViewModel and CreateNoteViewModel as factories in the
 * root scope, so every lookup creates a fresh view model. Their dependencies (FirestoreNoteSource,
 * SaveNoteUseCase and DeleteNoteUseCase) are pulled from the scope when each view model is built,
 * so some loaded module must map them. CreateNoteViewModel also needs a SavedStateHandle, which
 * the caller passes as the first injection parameter.
 */
package com.velnemex.notas.di;

import androidx.lifecycle.SavedStateHandle;

import com.velnemex.notas.data.note.FirestoreNoteSource;
import com.velnemex.notas.domain.DeleteNoteUseCase;
import com.velnemex.notas.domain.SaveNoteUseCase;
import com.velnemex.notas.ui.note.CreateNoteViewModel;
import com.velnemex.notas.ui.note.NotesViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleKt;

import java.util.List;

public final class ViewModelModuleKt {
    /**
     * Built once at class load with createdAtStart false. Factories have no eager-instance step in
     * define either way.
     */
    private static final Module viewModelModule = ModuleKt.module(false, ViewModelModuleDefinition.INSTANCE);

    public static final Module getViewModelModule() {
        return viewModelModule;
    }

    static final class ViewModelModuleDefinition extends Lambda implements Function1 {
        public static final ViewModelModuleDefinition INSTANCE = new ViewModelModuleDefinition();

        ViewModelModuleDefinition() {
            super(1);
        }

        // Registers the view models as factories, so each request gets a new instance.
        public final void define(Module module) {
            Intrinsics.checkNotNullParameter(module, "$receiver");
            NotesViewModelDefinition notesViewModelDefinition = NotesViewModelDefinition.INSTANCE;
            ScopeRegistry.Companion rootScope = ScopeRegistry.Companion;
            StringQualifier notesQualifier = rootScope.getRootScopeQualifier();
            // Kind.Factory, paired with FactoryInstanceFactory below, means no instance is cached.
            // The same Kind value serves both beans.
            Kind kind = Kind.Factory;
            List notesTypes = CollectionsKt.emptyList();
            BeanDefinition notesBean = new BeanDefinition<>(notesQualifier, Reflection.getOrCreateKotlinClass(NotesViewModel.class), null, notesViewModelDefinition, kind, notesTypes);
            // The key is the class plus the root scope qualifier, as in the other modules, so an
            // unqualified get for NotesViewModel finds it.
            String notesKey = BeanDefinitionKt.indexKey(notesBean.getPrimaryType(), null, notesQualifier);
            // FactoryInstanceFactory calls the definition on every get, so two requests yield two
            // separate NotesViewModel objects.
            FactoryInstanceFactory notesFactory = new FactoryInstanceFactory<>(notesBean);
            // No eager-instance check follows, unlike the singleton modules, since a factory has
            // no stored instance to prebuild.
            module.saveMapping(notesKey, notesFactory, false);
            new Pair<>(module, notesFactory);
            CreateNoteViewModelDefinition createNoteViewModelDefinition = CreateNoteViewModelDefinition.INSTANCE;
            StringQualifier createQualifier = rootScope.getRootScopeQualifier();
            List createTypes = CollectionsKt.emptyList();
            // CreateNoteViewModel is mapped under its own class with the same factory kind, so
            // each request gets a fresh view model.
            BeanDefinition createBean = new BeanDefinition<>(createQualifier, Reflection.getOrCreateKotlinClass(CreateNoteViewModel.class), null, createNoteViewModelDefinition, kind, createTypes);
            String createKey = BeanDefinitionKt.indexKey(createBean.getPrimaryType(), null, createQualifier);
            FactoryInstanceFactory createFactory = new FactoryInstanceFactory<>(createBean);
            module.saveMapping(createKey, createFactory, false);
            new Pair<>(module, createFactory);
        }

        @Override
        public Object invoke(Object obj) {
            define((Module) obj);
            return Unit.INSTANCE;
        }
    }

    static final class NotesViewModelDefinition extends Lambda<NotesViewModel> implements Function2<Scope, ParametersHolder, NotesViewModel> {
        public static final NotesViewModelDefinition INSTANCE = new NotesViewModelDefinition();

        NotesViewModelDefinition() {
            super(2);
        }

        @Override
        public final NotesViewModel invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            Intrinsics.checkNotNullParameter(parameters, "it");
            // FirestoreNoteSource is resolved on each creation. Whether the result is shared or
            // new depends on how the module that maps it registers it.
            return new NotesViewModel((FirestoreNoteSource) scope.get(Reflection.getOrCreateKotlinClass(FirestoreNoteSource.class), null, null));
        }
    }

    static final class CreateNoteViewModelDefinition extends Lambda<CreateNoteViewModel> implements Function2<Scope, ParametersHolder, CreateNoteViewModel> {
        public static final CreateNoteViewModelDefinition INSTANCE = new CreateNoteViewModelDefinition();

        CreateNoteViewModelDefinition() {
            super(2);
        }

        @Override
        public final CreateNoteViewModel invoke(Scope scope, ParametersHolder parameters) {
            Intrinsics.checkNotNullParameter(scope, "$receiver");
            // The label names the destructured first parameter. Koin supplies that parameter as
            // the ParametersHolder.
            Intrinsics.checkNotNullParameter(parameters, "<name for destructuring parameter 0>");
            // Takes injection parameter 0 as a SavedStateHandle. A get made with one
            // SavedStateHandle in its parameters works, while a get with no parameters, or with
            // another type at index 0, fails here.
            SavedStateHandle stateHandle = (SavedStateHandle) parameters.elementAt(0, Reflection.getOrCreateKotlinClass(SavedStateHandle.class));
            // The handle from the caller goes first, followed by the save and delete use cases
            // resolved unqualified from the scope at creation time.
            return new CreateNoteViewModel(stateHandle, (SaveNoteUseCase) scope.get(Reflection.getOrCreateKotlinClass(SaveNoteUseCase.class), null, null), (DeleteNoteUseCase) scope.get(Reflection.getOrCreateKotlinClass(DeleteNoteUseCase.class), null, null));
        }
    }
}
