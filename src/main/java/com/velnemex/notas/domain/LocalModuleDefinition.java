/*
 * Fills a Koin module with five root-scope factory bindings: SaveNoteUseCase, DeleteNoteUseCase,
 * SavedPromptRule, SearchPromptRule and FeedbackCadence, each tied to its shared creator object.
 * The same four steps run for every binding. It builds a bean definition of kind Factory with no
 * qualifier and no secondary types, then derives the index key. It then wraps the definition in a
 * factory instance factory and saves it into the module. Koin calls invoke while building
 * LocalModule's module, and the creators run only later, once per lookup.
 */
package com.velnemex.notas.domain;

import com.velnemex.notas.feedback.FeedbackCadence;
import com.velnemex.notas.feedback.SavedPromptRule;
import com.velnemex.notas.feedback.SearchPromptRule;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

final class LocalModuleDefinition extends Lambda implements Function1 {
    /**
     * Single instance that LocalModule passes to the Koin module builder.
     */
    public static final LocalModuleDefinition instance = new LocalModuleDefinition();

    LocalModuleDefinition() {
        // Arity 1 matches the single Module argument of invoke.
        super(1);
    }

    // Registers the use cases and the feedback rules as factories (a new instance per lookup)
    public final void defineModules(Module module) {
        Intrinsics.checkNotNullParameter(module, "$receiver");
        SaveNoteUseCaseDefinition saveNoteUseCaseDefinition = SaveNoteUseCaseDefinition.instance;
        ScopeRegistry.Companion scopeCompanion = ScopeRegistry.Companion;
        // Every binding here uses the root scope qualifier, so lookups through the root scope find
        // them.
        StringQualifier saveNoteQualifier = scopeCompanion.getRootScopeQualifier();
        Kind factoryKind = Kind.Factory;
        BeanDefinition saveNoteDefinition = new BeanDefinition<>(saveNoteQualifier, Reflection.getOrCreateKotlinClass(SaveNoteUseCase.class), null, saveNoteUseCaseDefinition, factoryKind, CollectionsKt.emptyList());
        // The key combines SaveNoteUseCase, no type qualifier and the root scope qualifier, so a
        // get by that type alone in the root scope maps here.
        String saveNoteKey = BeanDefinitionKt.indexKey(saveNoteDefinition.getPrimaryType(), null, saveNoteQualifier);
        FactoryInstanceFactory saveNoteInstanceFactory = new FactoryInstanceFactory<>(saveNoteDefinition);
        // Passing false makes a second binding under the same key a clash instead of letting it
        // replace this one.
        module.saveMapping(saveNoteKey, saveNoteInstanceFactory, false);
        new Pair(module, saveNoteInstanceFactory);
        // The four remaining bindings repeat the same steps, with only the type and creator
        // changing. None adds to the eager instances, because a factory keeps no single instance
        // to create at start.
        DeleteNoteUseCaseDefinition deleteNoteUseCaseDefinition = DeleteNoteUseCaseDefinition.instance;
        StringQualifier deleteNoteQualifier = scopeCompanion.getRootScopeQualifier();
        BeanDefinition deleteNoteDefinition = new BeanDefinition<>(deleteNoteQualifier, Reflection.getOrCreateKotlinClass(DeleteNoteUseCase.class), null, deleteNoteUseCaseDefinition, factoryKind, CollectionsKt.emptyList());
        String deleteNoteKey = BeanDefinitionKt.indexKey(deleteNoteDefinition.getPrimaryType(), null, deleteNoteQualifier);
        FactoryInstanceFactory deleteNoteInstanceFactory = new FactoryInstanceFactory<>(deleteNoteDefinition);
        module.saveMapping(deleteNoteKey, deleteNoteInstanceFactory, false);
        new Pair(module, deleteNoteInstanceFactory);
        // The prompt rules get a new object per lookup, but their creators open the same default
        // SharedPreferences file, so separate instances still share that storage.
        SavedPromptRuleDefinition savedPromptRuleDefinition = SavedPromptRuleDefinition.instance;
        StringQualifier savedPromptQualifier = scopeCompanion.getRootScopeQualifier();
        BeanDefinition savedPromptDefinition = new BeanDefinition<>(savedPromptQualifier, Reflection.getOrCreateKotlinClass(SavedPromptRule.class), null, savedPromptRuleDefinition, factoryKind, CollectionsKt.emptyList());
        String savedPromptKey = BeanDefinitionKt.indexKey(savedPromptDefinition.getPrimaryType(), null, savedPromptQualifier);
        FactoryInstanceFactory savedPromptInstanceFactory = new FactoryInstanceFactory<>(savedPromptDefinition);
        module.saveMapping(savedPromptKey, savedPromptInstanceFactory, false);
        new Pair(module, savedPromptInstanceFactory);
        SearchPromptRuleDefinition searchPromptRuleDefinition = SearchPromptRuleDefinition.instance;
        StringQualifier searchPromptQualifier = scopeCompanion.getRootScopeQualifier();
        BeanDefinition searchPromptDefinition = new BeanDefinition<>(searchPromptQualifier, Reflection.getOrCreateKotlinClass(SearchPromptRule.class), null, searchPromptRuleDefinition, factoryKind, CollectionsKt.emptyList());
        String searchPromptKey = BeanDefinitionKt.indexKey(searchPromptDefinition.getPrimaryType(), null, searchPromptQualifier);
        FactoryInstanceFactory searchPromptInstanceFactory = new FactoryInstanceFactory<>(searchPromptDefinition);
        module.saveMapping(searchPromptKey, searchPromptInstanceFactory, false);
        new Pair(module, searchPromptInstanceFactory);
        // FeedbackCadence is a factory as well, so two lookups give two separate objects over that
        // shared preferences file.
        FeedbackCadenceDefinition feedbackCadenceDefinition = FeedbackCadenceDefinition.instance;
        StringQualifier cadenceQualifier = scopeCompanion.getRootScopeQualifier();
        BeanDefinition cadenceDefinition = new BeanDefinition<>(cadenceQualifier, Reflection.getOrCreateKotlinClass(FeedbackCadence.class), null, feedbackCadenceDefinition, factoryKind, CollectionsKt.emptyList());
        String cadenceKey = BeanDefinitionKt.indexKey(cadenceDefinition.getPrimaryType(), null, cadenceQualifier);
        FactoryInstanceFactory cadenceInstanceFactory = new FactoryInstanceFactory<>(cadenceDefinition);
        module.saveMapping(cadenceKey, cadenceInstanceFactory, false);
        new Pair(module, cadenceInstanceFactory);
    }

    @Override // Function1
    public Object invoke(Object obj) {
        defineModules((Module) obj);
        return Unit.INSTANCE;
    }
}
