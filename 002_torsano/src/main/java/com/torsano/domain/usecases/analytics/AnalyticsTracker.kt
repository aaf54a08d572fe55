/*
 * Base of the analytics trackers. track hands one StorytellerUserActivity to the host's
 * StorytellerDelegate (when user-activity callbacks are enabled) and queues it for the
 * InteractionsDaemon (when Storyteller tracking is enabled); sendTrackingActivity queues a
 * tracking-pixel request. The other send methods are the names the subclasses call track by.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.Storyteller
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.InteractionServiceImpl
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.TrackingActivity

internal open class AnalyticsTracker(
    protected val interactionService: InteractionService,
    protected val userService: UserStorageResolver,
    protected val interactionsDaemonController: InteractionsDaemon
) {

    fun track(activity: StorytellerUserActivity) {
        val type = activity.eventType ?: activity.type ?: StorytellerUserActivity.EventType.NONE
        val event = activity.copy(eventType = type, type = type)
        if (Storyteller.enabledOnUserActivityOccurred.get()) {
            Storyteller.storytellerDelegate?.onUserActivityOccurred(type, event)
        }
        if (Storyteller.eventTrackingState.get()) {
            (interactionService as InteractionServiceImpl).interactionState.activityQueue.add(event)
        }
    }

    fun sendTrackingActivity(activity: TrackingActivity) {
        if (Storyteller.eventTrackingState.get()) {
            (interactionService as InteractionServiceImpl).interactionState.trackingQueue.add(activity)
        }
    }

    fun trackActivity(activity: StorytellerUserActivity) = track(activity)
    fun recordActivity(activity: StorytellerUserActivity) = track(activity)
    fun sendUserActivity(activity: StorytellerUserActivity) = track(activity)
    fun logUserActivity(activity: StorytellerUserActivity) = track(activity)
    fun sendEventWithData(activity: StorytellerUserActivity) = track(activity)
}
