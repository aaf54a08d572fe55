/*
 * Pushes a playback position into the shared position state, skipping the write while a drag is in
 * progress so the dragged position is not overwritten.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PositionDeferredSetter(
    private val position: Long,
    private val draggingState: MutableState<Boolean>,
    private val positionState: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!draggingState.value) positionState.longValue = position
    }
}
