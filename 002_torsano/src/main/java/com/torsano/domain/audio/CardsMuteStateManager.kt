/*
 * Derives the initial cards mute flag from storage. It uses the stored cards value only when the
 * stored cards owner id matches the current external user, and is muted otherwise. It only reads
 * preferences and never writes them.
 */
package com.torsano.domain.audio

import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow

internal class CardsMuteStateManager(
    private val preferenceService: StorageSource
) {
    val cardsMuteState: MutableStateFlow<Boolean>

    /**
     * Flag indicating whether the user has manually changed the mute state in the current session.
     */
    var cardsManuallyChanged = false
        private set

    init {
        val store = preferenceService as StorytellerPreferenceStore
        val cardsMuteUserId = store.externalUserId
        val hasSeenCardsForCurrentUser =
            cardsMuteUserId == store.sharedPrefs.getString("StorytellerPrefs.PREFS_KEY_CARDS_MUTE_STATE_USER_ID", null)

        // A missing stored value also yields muted, so every path defaults to muted.
        val isMuted = if (hasSeenCardsForCurrentUser)
            store.sharedPrefs.getBoolean("StorytellerPrefs.PREFS_KEY_CARDS_MUTE_STATE", true)
        else
            true

        cardsMuteState = MutableStateFlow(isMuted)
    }
}
