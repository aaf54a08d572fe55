/*
 * Sends a playback error to the current error lambda, then notifies the current analytics tracker,
 * in that order, on each call.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.State
import com.torsano.ui.customviews.PlaybackError

private class ErrorCallback(
    private val errorCallback: State<(PlaybackError) -> Unit>,
    private val listener: State<CardVideoAnalyticsTracker>,
) {
    operator fun invoke(playbackError: PlaybackError) {
        errorCallback.value.invoke(playbackError)
        listener.value.onPlaybackError()
    }
}
