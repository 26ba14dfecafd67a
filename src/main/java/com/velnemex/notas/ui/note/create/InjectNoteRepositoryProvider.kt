/*
 * Supplies a FirestoreNoteSource resolved from the Koin container tied to an Android component, as
 * a zero-argument producer.
 */
package com.velnemex.notas.ui.note.create

import android.content.ComponentCallbacks
import com.velnemex.notas.data.note.FirestoreNoteSource
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectNoteRepositoryProvider(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FirestoreNoteSource> {
    
    override fun invoke(): FirestoreNoteSource {
        // Resolution happens per call with the stored qualifier and parameters passed as given.
        // Koin throws if no FirestoreNoteSource matches the qualifier.
        val koinContext: Koin = callback.getKoin()
        return koinContext.get(
            clazz = FirestoreNoteSource::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
