/*
 * Progress callback that first copies the new position and total duration into the shared
 * ClipPlaybackState, keeping its other fields, and then forwards both values to onChange.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

class ProgressUpdateHandler(
    private val onChange: (Long, Long) -> Unit,
    private val state: MutableState<ClipPlaybackState>
) : (Long, Long) -> Unit {
    override fun invoke(position: Long, duration: Long) {
        val previous = state.value
        state.value = previous.copy(
            currentPositionMs = position,
            totalDurationMs = duration
        )
        onChange(position, duration)
    }
}
