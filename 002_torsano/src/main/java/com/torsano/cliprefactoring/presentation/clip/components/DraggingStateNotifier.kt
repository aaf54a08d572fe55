/*
 * Reads the dragging flag at the moment it runs and passes it to onChange; it does not watch for
 * later changes.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class DraggingStateNotifier(
    private val onChange: (Boolean) -> Unit,
    private val draggingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onChange(draggingState.value)
    }
}
