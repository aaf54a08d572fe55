/*
 * Starts a screen dismissal and links the caller's completion callback to it. A new id is
 * allocated and the callback is stored in the tracker's pending map, a DismissScreen event
 * carrying that id is emitted, and the request is then sealed. Storing the entry first means
 * anything reacting to the event can already find it.
 */
package com.torsano

import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.pager.screenevents.DismissScreen
import com.torsano.ui.pager.screenevents.PendingDismissRequest
import com.torsano.ui.pager.screenevents.ScreenEventFlows

/**
 * Registers [onCompletion] under a new request id, emits a [DismissScreen]
 * event carrying that id and then seals the request.
 */
internal suspend fun registerScreenEvent(
    onCompletion: () -> Unit,
    isForward: Boolean,
    screenName: String?,
) {
    val tracker =
        StorytellerComponents.storytellerComponent.screenEventHandlerProvider.get()

    // 1. Allocate ID + store pending with client callback (under tracker's lock)
    val requestId =
        synchronized(tracker.lock) {
            // The increment and the store both happen under the lock, so concurrent callers never
            // receive the same id.
            val id = tracker.nextRequestId + 1L
            tracker.nextRequestId = id
            tracker.pending[id] =
                PendingDismissRequest(
                    onCompletion = onCompletion,
                )
            id
        }

    // 2. Emit the event with the requestId
    val screenEventFlows =
        StorytellerComponents.storytellerComponent.screenEventsProvider.get() as ScreenEventFlows
    screenEventFlows.eventsView.emit(
        DismissScreen(
            animated = isForward,
            reason = screenName,
            requestId = requestId,
        ),
    )

    // 3. Seal the request once the event has been emitted
    tracker.sealRequest(requestId)
}
