/*
 * Seeks the player held in the shared playback state to the given position, and does nothing while
 * no player is set.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

/// Seek Player Callback

class SeekPlayerCallback(
    private val positionState: MutableState<ClipPlaybackState>,
) : (Long) -> (Unit) {
    override fun invoke(it: Long) {
        positionState.value.currentExoPlayer?.seekTo(it)
    }
}
