/*
 * Resolves RemoteConfigLimits from Koin through the component's container each time invoke is
 * called. This lets callers defer the lookup until the value is first needed.
 */
package com.velnemex.notas.ui.note.create

import android.content.ComponentCallbacks
import com.velnemex.notas.utils.RemoteConfigLimits
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * קורא ל-getKoin לקבלת RemoteConfigLimits
 */
internal class InjectRemoteConfigLimitsProvider(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<RemoteConfigLimits> {
    
    override fun invoke(): RemoteConfigLimits {
        // Nothing is cached here, so repeated calls return whatever the Koin definition yields. An
        // unmatched qualifier makes Koin throw instead of returning null.
        val koinContext: Koin = callback.getKoin()
        return koinContext.get(
            clazz = RemoteConfigLimits::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
