/*
 * Resolves an AnalyticsLogger from the Koin container reachable through an Android component. It
 * is shaped as a () -> AnalyticsLogger producer, so the lookup happens only when invoke runs.
 */
package com.velnemex.notas.ui.note.create

import android.content.ComponentCallbacks
import com.velnemex.notas.utils.AnalyticsLogger
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * קורא ל-getKoin לקבלת AnalyticsLogger
 */
internal class InjectAnalyticsLoggerProvider(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<AnalyticsLogger> {
    
    override fun invoke(): AnalyticsLogger {
        // Every call looks the logger up again. Whether the same instance comes back depends on
        // its Koin declaration. A null qualifier selects the unqualified binding, and Koin throws
        // if nothing matches.
        val koinContext: Koin = callback.getKoin()
        return koinContext.get(
            clazz = AnalyticsLogger::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
