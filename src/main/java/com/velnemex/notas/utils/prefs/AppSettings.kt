/*
 * Reads and writes app-wide values in the default SharedPreferences, fetching the preferences
 * again on each call.
 */
package com.velnemex.notas.utils.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * App-wide values kept in the default shared preferences.
 */
class AppSettings(private val context: Context) {

    fun sharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getLong(key: String, default: Long): Long = sharedPreferences().getLong(key, default)

    fun getInt(key: String, default: Int): Int = sharedPreferences().getInt(key, default)

    /**
     * apply updates memory at once and writes to disk in the background, so a getLong right after
     * sees the new value.
     */
    fun putLong(key: String, value: Long) = sharedPreferences().edit().putLong(key, value).apply()
}
