/*
 * Screen event handler that acts only on DismissScreen and ignores all other events.
 */
package com.torsano.ui.pager

import com.torsano.ui.pager.screenevents.DismissScreen
import com.torsano.ui.pager.screenevents.ScreenEvent

internal class ScreenEventHandlerLambda(private val viewModel: StoryPagerActivityViewModel): suspend (ScreenEvent) -> Unit {
    override suspend fun invoke(screenEvent: ScreenEvent) {
        if (screenEvent is DismissScreen) {
            // The coordinator is told first. A finish request is then emitted with the same
            // request id, animation flag and reason.
            viewModel.dismissCoordinator.dismiss(screenEvent.requestId)
            viewModel.emitRequestFinish(screenEvent.animated, reason = screenEvent.reason, requestId = screenEvent.requestId)
        }
    }
}
