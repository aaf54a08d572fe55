/*
 * Applies a seek position given from outside to the shared position state only while no drag is
 * active, so a running drag keeps the position the user is moving.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class SeekResetCoroutine(
    private val seekPosition: Long,
    private val draggingState: MutableState<Boolean>,
    private val positionState: MutableLongState
) {
    suspend operator fun invoke() {
        if (!draggingState.value) {
            positionState.longValue = seekPosition
        }
    }
}
