/*
 * Turns one boolean preference into a stream of values for a channel-based flow. produce sends the
 * stored value first and then registers a change listener that re-reads the key through
 * dataSource. It then suspends until the channel closes and unregisters the listener.
 */
package com.torsano.data.storage

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Sends the current value of the clip subtitle preference, then its value again on every change
 * of that key, until the channel is closed.
 */
internal class PreferenceFlowProducer(
    private val dataSource: SharedPreferencesGetBoolean,
    private val preferences: SharedPreferences,
    private val defaultValue: Boolean?
) {

    suspend fun produce(scope: ProducerScope<Boolean>) {
        val key = "CLIP_SUBTITLE_ENABLED"
        val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
            notifyPreferenceChanged(key, scope, dataSource, defaultValue, prefs, changedKey)
        }
        // defaultValue must be non-null here, or the !! throws before anything is sent.
        scope.send(preferences.getBoolean(key, defaultValue!!))
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
        scope.awaitClose { unregisterListener(preferences, changeListener) }
    }

    private companion object {
        fun notifyPreferenceChanged(
            key: String,
            scope: ProducerScope<Boolean>,
            function: SharedPreferencesGetBoolean,
            defaultValue: Boolean?,
            preferences: SharedPreferences?,
            changedKey: String?
        ) {
            // The listener fires for every key in the file, so other keys are ignored. trySend is
            // used because the callback cannot suspend, and a full or closed channel drops the
            // value.
            if (changedKey == key)
                scope.trySend(function(preferences!!, key, defaultValue!!))
        }

        fun unregisterListener(
            preferences: SharedPreferences,
            listener: SharedPreferences.OnSharedPreferenceChangeListener
        ) {
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
