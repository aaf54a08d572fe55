/*
 * Tracks clip-opened and clip-finished analytics for a paged TV clip feed. init stores the feed,
 * pager and extras, then watches the pager's current page on the main thread through a
 * PageChangeCollector, which reports each open and starts that clip's timer. finishCurrentClip
 * reads the timer for the page now shown, reports the watched time and clears the timer. The
 * timers live in valueHolders and are shared with the collector through getSessionStatsFor. init
 * must run before anything else reads the pager or feed.
 */
package com.torsano.ui.tv.analytics

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.usecases.analytics.AnalyticsTracker
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.domain.usecases.analytics.PlaybackAnalyticsUseCases
import com.torsano.domain.usecases.analytics.finishedClip
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ClipTvAnalyticsServiceImpl(
    public val clipAnalyticsManager: ClipAnalyticsManager,
    public val clipKey: ClipKey,
    public val collection: String
) : ClipTvAnalyticsService {
    public lateinit var clipFeed: ClipFeedModel
    public lateinit var pager: PagerState
    public lateinit var initialOpenedReason: OpenedReason
    /**
     * While this is 0, the next open is reported with initialOpenedReason; after that, opens are
     * reported as SWIPE.
     */
    public var pageEmissionCount: Int = 0
    public var initTimeMillis: Long = 0
    public var extras: Map<String, Any?>? = null

    /**
     * Reports each clip's player start. The manager is the ClipAnalyticsTracker, an AnalyticsTracker.
     */
    public val playbackAnalyticsUseCase =
        PlaybackAnalyticsUseCases(clipAnalyticsManager as AnalyticsTracker)

    /**
     * Per-clip watch timers keyed by clip id, created the first time a clip is looked up.
     */
    private val valueHolders = linkedMapOf<String, SessionStats>()

    private var collectJob: Job? = null

    val scope =
        CoroutineScope(CoroutineName("ClipTvAnalyticsServiceImpl") + SupervisorJob() + Dispatchers.Main)

    override fun init(
        clipFeed: ClipFeedModel,
        pager: PagerState,
        openedReason: OpenedReason,
        extras: Map<String, Any?>?
    ) {
        this.clipFeed = clipFeed
        this.pager = pager
        this.initialOpenedReason = openedReason
        this.initTimeMillis = System.currentTimeMillis()
        this.extras = extras
        // Cancelling the earlier collection stops a repeated init from running two page watchers,
        // which would report every open twice.
        collectJob?.cancel()
        collectJob = scope.launch {
            // snapshotFlow emits the current page at once and then on each change, so the first
            // page shown is also reported.
            snapshotFlow { this@ClipTvAnalyticsServiceImpl.pager.currentPage }
                .collect(PageChangeCollector(this@ClipTvAnalyticsServiceImpl))
        }
    }

    /**
     * Requires init to have run, since pager is lateinit.
     */
    public fun getPageCount(): Int {
        return pager.pageCount
    }

    public fun getCurrentPageAndClip(): Pair<Int, ClipModel>? {
        // Returns null before init, or when the pager's page has no matching clip in the feed.
        if (!this::clipFeed.isInitialized) return null
        val page = pager.currentPage
        val clip = clipFeed.clips.getOrNull(page) ?: return null
        return Pair(page, clip)
    }


    public fun finishCurrentClip() {
        val (page, currentClip) = getCurrentPageAndClip() ?: return

        val valueHolder = getSessionStatsFor(currentClip.id)

        // A running timer adds the time since startMillis. For example, a timer started at 1000
        // and finished at 4000 with totalMillis 0 gives 3000.
        val additionalTime = if (valueHolder.running) {
            System.currentTimeMillis() - valueHolder.startMillis
        } else 0L

        // Indexes are reported 1-based, so page 0 is clip 1.
        clipAnalyticsManager.finishedClip(
            model = currentClip,
            clipIndex = page + 1,
            consecutiveClips = 0,
            progress = (valueHolder.totalMillis + additionalTime).toFloat(),
            source = collection,
            searchInput = null,
            clipKeyType = clipKey.type,
            dismissStackIndex = getPageCount(),
            isShuffle = false,
            isLockScreenOpened = false,
            eventProperties = extras
        )

        // reset values
        getSessionStatsFor(currentClip.id).apply {
            startMillis = 0L
            totalMillis = 0L
            running = false
        }

    }

    public fun getSessionStatsFor(id: String): SessionStats {
        return valueHolders.getOrPut(id) { SessionStats() }
    }

    public companion object
}
