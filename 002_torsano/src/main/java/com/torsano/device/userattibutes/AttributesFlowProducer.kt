/*
 * Signals with a Unit value every change to the preferences file behind a UserAttributesStore,
 * except changes to the followed-categories key. The channel carries no data, only the fact that
 * something changed, so a receiver must read the current attributes from the store. Listener
 * registration, the initial signal and unregistration in awaitClose follow the same pattern as
 * CategoriesFlowProducer.
 */
package com.torsano.device.userattibutes

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * This class is responsible for producing a flow of custom attributes when there is a change in the [UserAttributesStore]
 *
 * @see UserAttributesStore
 */
class AttributesFlowProducer(
    private val store: UserAttributesStore
) {

    /**
     * Produces a flow of custom attributes when there is a change in the shared preferences
     * Excludes the [UserCategoryPreferences.KEY_FOLLOWED_CATEGORIES] key from triggering the flow.
     */
    suspend fun ProducerScope<Unit>.produceAttributes() {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            onAttributesChanged(sharedPreferences, key)
        }
        store.sharedPrefs.registerOnSharedPreferenceChangeListener(listener)

        // send initial value
        trySend(Unit)

        awaitClose {
            unregisterListener(store, listener)
        }
    }

    companion object {
        private fun ProducerScope<Unit>.onAttributesChanged(
            sharedPreferences: SharedPreferences,
            key: String?
        ) {
            // Any other key, including null, sends a signal; category changes are left to
            // CategoriesFlowProducer.
            if (key != UserCategoryPreferences.KEY_FOLLOWED_CATEGORIES) {
                trySend(Unit)
            }
        }

        private fun unregisterListener(
            store: UserAttributesStore,
            listener: SharedPreferences.OnSharedPreferenceChangeListener
        ) {
            store.sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
