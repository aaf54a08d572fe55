/*
 * Wraps SharedPreferences.getBoolean as a function value taking preferences, key and default, with
 * one shared INSTANCE.
 */
package com.torsano.data.storage

import android.content.SharedPreferences

internal class SharedPreferencesGetBoolean : (SharedPreferences, String, Boolean) -> Boolean {
    override operator fun invoke(
        preferences: SharedPreferences,
        key: String,
        defaultValue: Boolean,
    ): Boolean = preferences.getBoolean(key, defaultValue)

    companion object {
        val INSTANCE = SharedPreferencesGetBoolean()
    }
}
