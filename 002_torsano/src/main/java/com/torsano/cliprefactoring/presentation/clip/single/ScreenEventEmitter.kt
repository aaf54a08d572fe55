/*
 * Forwards pager screen events to the view model's event flow: a start event becomes
 * ClipEvent.Start, and every other event is dropped.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.ui.pager.screenevents.ScreenEvent
import com.torsano.ui.pager.screenevents.ScreenEventStart

private suspend fun screenEventEmitter(
    viewModel: SingleClipViewModel,
    screenEvent: ScreenEvent,
) {
    when (screenEvent) {
        is ScreenEventStart -> viewModel.mutableEvents.emit(ClipEvent.Start)

        else -> {
            // No-op
        }
    }
}
