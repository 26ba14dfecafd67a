/*
 * Lazily obtains a NoteCountStore from Koin via the component's container and returns it from
 * invoke. Nothing is resolved until that call.
 */
package com.velnemex.notas.ui.note.create

import android.content.ComponentCallbacks
import com.velnemex.notas.utils.NoteCountStore
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * קורא ל-getKoin לקבלת NoteCountStore
 */
internal class InjectNoteCountStoreProvider(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NoteCountStore> {
    
    override fun invoke(): NoteCountStore {
        // Looks the store up on every call, so caching, if any, comes from the Koin declaration.
        // Koin raises an error when no NoteCountStore is bound under the given qualifier.
        val koinContext: Koin = callback.getKoin()
        return koinContext.get(
            clazz = NoteCountStore::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
