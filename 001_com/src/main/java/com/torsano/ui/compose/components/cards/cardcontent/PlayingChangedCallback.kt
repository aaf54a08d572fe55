/*
 * Sends each playing-state change first to the current UI callback and then to the current
 * analytics tracker.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private class PlayingChangedCallback(
    private val playingCallback: State<(Boolean) -> Unit>,
    private val listener: State<CardVideoAnalyticsTracker>,
    private val hasStarted: MutableState<Boolean>,
    private val canConfirmStart: State<Boolean>,
) {
    operator fun invoke(isPlaying: Boolean) {
        playingCallback.value.invoke(isPlaying)

        listener.value.onIsPlayingChanged(isPlaying)

        // All three must hold: playing is true, hasStarted is set and canConfirmStart is true. The
        // confirmation fires on every such change, not only the first.
        if (isPlaying && hasStarted.value && canConfirmStart.value) {
            listener.value.onNaturalStartConfirmed()
        }
    }
}
