/*
 * Emits ScreenEventStart into the shared screen events flow.
 */
package com.torsano

import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.screenevents.ScreenEventFlows
import com.torsano.ui.pager.screenevents.ScreenEventStart

internal class EmitScreenEventCoroutine(
) {
    suspend fun execute() {
        val screenEventsProvider = StorytellerComponents.storytellerComponent.screenEventFlowsProvider.get() as ScreenEventFlows
        screenEventsProvider.eventsView.emit(ScreenEventStart)
    }
}
