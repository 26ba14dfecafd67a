// Stand-in for firebase-analytics-ktx (not served here): Firebase.analytics gives the real
// FirebaseAnalytics (firebase-analytics is served) of the default FirebaseApp's context, and
// logEvent(name) { param(key, value) } logs an event with the parameters built in the block.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

class ParametersBuilder {
    val bundle = Bundle()

    /**
     * This takes String values only; the library also takes Long and Double.
     */
    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
