/*
 * Emits ScreenEventStart into the shared screen events flow; this only works when the component is
 * a StorytellerComponentImpl.
 */
package com.torsano

import com.torsano.ui.di.StorytellerComponentImpl
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.screenevents.ScreenEventStart

internal class EmitScreenEventCoroutine(
) {
    suspend fun execute() {
        val screenEventsProvider = (StorytellerComponents.storytellerComponent as StorytellerComponentImpl).screenEventFlowsProvider.get()
        screenEventsProvider.events.emit(ScreenEventStart)
    }
}
