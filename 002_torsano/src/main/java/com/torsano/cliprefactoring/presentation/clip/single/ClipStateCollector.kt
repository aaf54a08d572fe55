/*
 * Feeds every view model event into a VisibilityCollector, so a start event sets the given Compose
 * flag to true.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

private suspend fun clipStateCollector(
    viewModel: SingleClipViewModel,
    visible: MutableState<Boolean>
) {
    viewModel.events.collect(
        VisibilityCollector(visible)
    )
}
