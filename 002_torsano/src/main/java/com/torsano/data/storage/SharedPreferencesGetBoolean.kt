/*
 * Wraps SharedPreferences.getBoolean as a function value taking preferences, key and default, with
 * one shared INSTANCE.
 */
package com.torsano.data.storage

import android.content.SharedPreferences

internal class SharedPreferencesGetBoolean : (SharedPreferences, String, Boolean) -> Boolean {
    override operator fun invoke(
        p1: SharedPreferences,
        p2: String,
        p3: Boolean,
    ): Boolean = p1.getBoolean(p2, p3)

    companion object {
        val INSTANCE = SharedPreferencesGetBoolean()
    }
}
