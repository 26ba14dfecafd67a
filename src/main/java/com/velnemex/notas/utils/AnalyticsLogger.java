/*
 * Sends a Firebase Analytics event whose name is the given key and whose item_name parameter
 * carries that same key, through the instance passed to the constructor.
 */
package com.velnemex.notas.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {
    private final FirebaseAnalytics analytics;

    public AnalyticsLogger(FirebaseAnalytics firebaseAnalytics) {
        super();
        this.analytics = firebaseAnalytics;
    }

    public final void logEvent(String eventKey) {
        Bundle params = new Bundle();
        params.putString("item_name", eventKey);
        this.analytics.logEvent(eventKey, params);
    }
}
