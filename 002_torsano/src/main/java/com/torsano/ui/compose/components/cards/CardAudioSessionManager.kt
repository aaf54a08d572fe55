package com.torsano.ui.compose.components.cards

import com.torsano.domain.audio.CardsMuteStateManager

/**
 * The cards' mute session on top of the stored cards mute state.
 */
internal class CardAudioSessionManager(private val muteStateManager: CardsMuteStateManager) {
    /** An interruption (audio focus lost) mutes the cards. */
    fun forceMuteFromInterruption() {
        muteStateManager.cardsMuteState.value = true
    }
}
