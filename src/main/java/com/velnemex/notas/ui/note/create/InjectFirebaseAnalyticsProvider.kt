/*
 * Produces FirebaseAnalytics on demand by asking the Koin container of the given component. The
 * qualifier and parameters are held and passed through unchanged.
 */
package com.velnemex.notas.ui.note.create

import android.content.ComponentCallbacks
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * קורא ל-getKoin לקבלת FirebaseAnalytics
 */
internal class InjectFirebaseAnalyticsProvider(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FirebaseAnalytics> {
    
    override fun invoke(): FirebaseAnalytics {
        // The container is fetched from the component at call time, not at construction. A missing
        // definition makes Koin throw here, and null parameters mean none are supplied.
        val koinContext: Koin = callback.getKoin()
        return koinContext.get(
            clazz = FirebaseAnalytics::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
