/*
 * Callback that records a paused flag into shared playback state, keeping every other field
 * through copy.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

class ClipFlagStateUpdater(
    private val stateHolder: MutableState<ClipPlaybackState>
) : (Boolean) -> Unit {

    override fun invoke(isPaused: Boolean) {
        stateHolder.value = stateHolder.value.copy(isPaused = isPaused)
    }
}
