/*
 * Deferred FirebaseAnalytics lookup through Koin, usable as a () -> FirebaseAnalytics. Its body
 * matches InjectFirebaseAnalyticsProvider.
 */
package com.velnemex.notas.ui.note.create

import android.content.ComponentCallbacks
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectFirebaseAnalyticsProvider2(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FirebaseAnalytics> {
    
    override fun invoke(): FirebaseAnalytics {
        // Resolution runs on each invoke using the stored qualifier and parameters. A null
        // qualifier targets the default binding, and Koin throws if none exists.
        val koinContext: Koin = callback.getKoin()
        return koinContext.get(
            clazz = FirebaseAnalytics::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
