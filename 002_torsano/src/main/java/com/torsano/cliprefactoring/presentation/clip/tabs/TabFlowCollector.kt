/*
 * Forwards every event posted on the event bus to a FollowableLayoutCollector built around the
 * swipe layout state, for as long as the caller's coroutine runs.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.ui.util.followablelayout.SwipeAnimationState
import kotlinx.coroutines.flow.asSharedFlow

internal class TabFlowCollector(
    private val eventBus: EventBus,
    private val followableLayout: SwipeAnimationState,
) {

    // Collecting a shared flow never completes normally; this suspends until cancelled.
    suspend fun collect() {
        // asSharedFlow collects through a read-only view of the bus's mutable flow.
        eventBus.events.asSharedFlow().collect(FollowableLayoutCollector(followableLayout))
    }
}
