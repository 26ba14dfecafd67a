// Stand-in for Google Analytics' Tracker (play-services-analytics, not served here): the app only keeps
// the trackers it makes.
package com.google.android.gms.analytics;

public final class Tracker {
    Tracker() {
    }
}
