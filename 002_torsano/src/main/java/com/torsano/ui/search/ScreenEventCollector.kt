/*
 * Reacts only to dismiss events and ignores every other ScreenEvent. The presenter gets the
 * request id even when it is null, but pendingIds records only non-null ids.
 */
package com.torsano.ui.search

import com.torsano.ui.pager.screenevents.DismissScreen
import com.torsano.ui.pager.screenevents.ScreenEvent

/**
 * Handles [ScreenEvent]s for a [SearchActivity].
 *
 * On a [DismissScreen] event, passes the request id to the presenter, records it
 * and finishes the activity.
 */
class ScreenEventCollector(
    private val activity: SearchActivity,
) {
    suspend operator fun invoke(event: ScreenEvent) {
        if (event is DismissScreen) {
            // Reading lazyPresenter.value may create the presenter on the first dismiss.
            activity.lazyPresenter.value.retainRequest(event.requestId)
            event.requestId?.let { activity.pendingIds.add(it) }
            activity.finish()
        }
    }
}
