/*
 * Flow collector that reacts to each signal by deciding whether cards give up audio focus, and
 * whether they are also force-muted.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.State
import com.torsano.Storyteller
import kotlinx.coroutines.flow.FlowCollector

internal class CardAudioFocusLossCollector(
    private val muteOnAudioFocusLoss: Boolean,
    private val audioSessionManager: CardAudioSessionManager,
    private val audioFocusManager: CardAudioFocusManager,
    private val focusLostState: State<Boolean>,
) : FlowCollector<Unit> {
    /**
     * The focus-lost flag and player visibility are both read at emit time. When the mute check
     * passes, the session is force-muted before focus is abandoned. Otherwise focus is only
     * abandoned if it is already lost or the player is visible. If neither holds, nothing happens.
     */
    override suspend fun emit(value: Unit) {
        if (
            shouldForceMuteOnCardsAudioFocusLoss(
                muteOnAudioFocusLoss = muteOnAudioFocusLoss,
                isAudioFocusLost = focusLostState.value,
                isPlayerVisible = Storyteller.isPlayerVisible(),
            )
        ) {
            audioSessionManager.forceMuteFromInterruption()
            audioFocusManager.abandonAudioFocus()
        } else if (focusLostState.value || Storyteller.isPlayerVisible()) {
            audioFocusManager.abandonAudioFocus()
        }
    }
}
