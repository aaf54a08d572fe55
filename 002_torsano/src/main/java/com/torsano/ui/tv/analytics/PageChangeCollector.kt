/*
 * Turns each current-page value from the pager into a clip-opened analytics event and starts that
 * clip's watch timer.
 */
package com.torsano.ui.tv.analytics

import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.flow.FlowCollector

internal class PageChangeCollector(
    private val service: ClipTvAnalyticsServiceImpl
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {

        // Only the first reported open uses the reason given to init; every later page change
        // counts as a swipe.
        val openedReason: OpenedReason = if (service.pageEmissionCount == 0) {
            service.initialOpenedReason
        } else {
            OpenedReason.SWIPE
        }

        // A page with no clip is dropped before the count rises, so the next valid page still gets
        // the initial reason.
        val clip = service.clipFeed.clips.getOrNull(value) ?: return

        service.pageEmissionCount++

        service.clipAnalyticsManager.trackClipOpened(
            clip = clip,
            absPosition = value + 1,
            reason = openedReason,
            source = service.collection,
            searchQuery = null,
            clipFeedType = service.clipKey.type,
            feedIndex = service.getPageCount(),
            fromExternalCaller = false,
            isLaunch = false,
            storytellerPropertyValues = service.extras?.mapValues { it.value.toString() }
        )

        val valueHolder = service.getSessionStatsFor(clip.id)

        // A timer that is already running is left alone, so it keeps its original start time.
        if (!valueHolder.running) {
            valueHolder.running = true
            valueHolder.startMillis = System.currentTimeMillis()
        }
    }
}
