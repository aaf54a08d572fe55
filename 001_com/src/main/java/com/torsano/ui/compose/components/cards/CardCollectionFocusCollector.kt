/*
 * On each Unit signal, decides whether cards should give up audio focus, using the mute setting,
 * the shared focus flag and whether the Storyteller player is visible.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.State

import com.torsano.Storyteller

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionNaming")
internal class CardCollectionFocusCollector<T>(
    private val shouldMuteOnFocusLoss: Boolean,
    private val audioSessionManager: CardAudioSessionManager,
    private val audioFocusManager: CardAudioFocusManager,
    private val focusFlag: State<Boolean>,
) : FlowCollector<Unit> {
    @Suppress("FunctionNaming")
    override suspend fun emit(value: Unit) {
        // The order of checks matters: the force-mute check runs first and, when it holds, mutes
        // before abandoning focus and skips the second branch. Otherwise focus is abandoned
        // without muting if the flag is set or the player is visible. If neither holds, focus is
        // kept.
        when {
            shouldForceMuteOnCardsAudioFocusLoss(
                shouldMuteOnFocusLoss = shouldMuteOnFocusLoss,
                focusRequested = readCardCollectionFlag(focusFlag),
                isPlayerVisible = Storyteller.isPlayerVisible(),
            ) -> {
                audioSessionManager.forceMuteFromInterruption()
                audioFocusManager.abandonAudioFocus()
            }

            readCardCollectionFlag(focusFlag) || Storyteller.isPlayerVisible() -> {
                audioFocusManager.abandonAudioFocus()
            }
        }
    }
}
