/*
 * Reports a clip through onCompleted only when isEnabled is true and visibleState reads true at
 * the moment this suspending step runs.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.State
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal suspend fun ClipCompletionJob(
    isEnabled: Boolean,
    onCompleted: (ClipModel) -> Unit,
    clip: ClipModel,
    visibleState: State<Boolean>,
) {
    if (isEnabled) {
        val isVisible = visibleState.value
        if (isVisible) {
            onCompleted(clip)
        }
    }
}
