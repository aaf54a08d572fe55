/*
 * Turns changes to the followed-categories entry of a UserCategoryPreferences store into sets sent
 * on a coroutine producer channel. produceCategories registers a SharedPreferences listener, sends
 * the current set once, then suspends in awaitClose until the channel is closed or cancelled. On
 * close it unregisters that same listener instance. The listener reacts only to
 * KEY_FOLLOWED_CATEGORIES and re-reads the whole set from the store on each change.
 */
package com.torsano.device.userattibutes

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * This class is responsible for producing a flow of followed categories when there is a change
 * in the [UserCategoryPreferences]
 *
 * @see UserCategoryPreferences
 */
class CategoriesFlowProducer(
    private val store: UserCategoryPreferences
) {

    /**
     * Produces a flow of followed categories when there is a change in shared preferences
     */
    suspend fun ProducerScope<Set<String>>.produceCategories() {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            onCategoriesChanged(store, sharedPreferences, key)
        }
        // Registering before the initial send means a write that lands between the two still
        // produces an emission.
        store.sharedPrefs.registerOnSharedPreferenceChangeListener(listener)

        // send initial value
        trySend(store.getFollowedCategories())

        awaitClose {
            // The awaitClose block captures the listener, which keeps it reachable while the
            // channel is open; SharedPreferences holds registered listeners only weakly.
            unregisterListener(store, listener)
        }
    }

    companion object {
        private fun ProducerScope<Set<String>>.onCategoriesChanged(
            store: UserCategoryPreferences,
            sharedPreferences: SharedPreferences,
            key: String?
        ) {
            // Other keys, including null, are ignored. trySend never suspends here: if the channel
            // cannot take the set, the value is dropped.
            when (key) {
                UserCategoryPreferences.KEY_FOLLOWED_CATEGORIES -> {
                    trySend(
                        store.getFollowedCategories()
                    )
                }
            }
        }

        private fun unregisterListener(
            store: UserCategoryPreferences,
            listener: SharedPreferences.OnSharedPreferenceChangeListener
        ) {
            store.sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
