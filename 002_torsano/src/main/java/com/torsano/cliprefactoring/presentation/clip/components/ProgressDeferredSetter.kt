/*
 * Pushes a progress fraction into the shared progress state unless a drag is in progress, so
 * playback updates do not overwrite the progress the drag handler writes.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ProgressDeferredSetter(
    private val progress: Float,
    private val draggingState: MutableState<Boolean>,
    private val progressState: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!draggingState.value) {
            progressState.floatValue = progress
        }
    }
}
