/*
 * Feeds every clip event bus event into a ClipEventCollector over the followable state. A shared
 * flow never completes, so collectEvents suspends until its coroutine is cancelled.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.ui.util.followablelayout.FollowableState
import kotlinx.coroutines.flow.asSharedFlow

internal class EventCollector(
    private val events: EventBus,
    private val collector: FollowableState
) {
    suspend fun collectEvents() {
        events.eventFlow.asSharedFlow().collect(ClipEventCollector(collector))
    }
}
