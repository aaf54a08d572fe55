/*
 * Keeps the state of a suspended awaitAdAndTrack call across suspension, holding its service,
 * story, page and opened reason in fields. On resumption, this continuation stores the result and
 * calls awaitAdAndTrack again, which carries on from state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.torsano.domain.usecases.analytics

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TrackingContinuation(
    val owner: StoryEventTracker,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var service: StoryEventTracker? = null
    var story: Story? = null
    var page: Page? = null
    var openedReason: OpenedReason? = null
    var result: Any? = null
    var state: Int = 0

    // Flags the continuation as resumed and re-enters the suspended call
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the top bit, leaving the lower bits that record progress unchanged.
        state = state or Integer.MIN_VALUE
        return owner.awaitAdAndTrack(null, this)
    }

}
