/*
 * Writes the scrubbing flag into the shared playback state by swapping in a copy, so Compose
 * readers of that state see the change.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

/// Scrubbing Change Callback

class ScrubbingChangeCallback(
    private val scrubbingState: MutableState<ClipPlaybackState>,
) : (Boolean) -> (Unit) {
    override fun invoke(it: Boolean) {
        scrubbingState.value = scrubbingState.value.copy(isScrubbing = it)
    }
}
