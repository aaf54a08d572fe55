package com.torsano.data.interactions

import com.torsano.domain.entities.InteractionSession
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.TrackingActivity
import java.util.concurrent.LinkedBlockingQueue

/**
 * The queues InteractionsDaemon drains (user activities for the bulk call, tracking pixels) and
 * the current viewing session.
 */
class InteractionState {
    val activityQueue = LinkedBlockingQueue<StorytellerUserActivity>()
    val trackingQueue = LinkedBlockingQueue<TrackingActivity>()

    @Volatile
    var session: InteractionSession = InteractionSession.EMPTY
}
