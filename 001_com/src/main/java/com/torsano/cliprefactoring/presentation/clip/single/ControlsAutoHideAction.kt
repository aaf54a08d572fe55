/*
 * Forces the playback controls to stay shown while the clip is paused or buffering.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class ControlsAutoHideAction(
    private val isPaused: MutableState<Boolean>,
    private val isBuffering: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val autoHideDelay: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Either flag alone is enough; when both are false, the visibility and the delay keep
        // their current values.
        if (isPaused.value || isBuffering.value) {
            controlsVisible.value = true
            autoHideDelay.intValue = Int.MAX_VALUE
        }
    }
}
