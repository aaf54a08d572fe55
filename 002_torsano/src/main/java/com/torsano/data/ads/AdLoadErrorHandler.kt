/*
 * Reports a clip ad that failed to load. While the request coroutine is active, it sends a
 * failed-to-load analytics event. That event carries the placement, the request, the slot id, and
 * the error's code, domain, message and response metadata, with all fields about a loaded ad left
 * null. It then records the request through trackAdEvent unless the module does its own request
 * tracking.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.StorytellerAdRequestTrackingModule
import com.torsano.domain.ads.ports.StorytellerModule
import kotlinx.coroutines.CancellableContinuation

class AdLoadErrorHandler internal constructor(
    private val continuation: CancellableContinuation<Ad?>,
    private val loader: AdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val placement: ClipsAdRequestContext,
    private val slotId: String,
    private val adContext: AdContext,
    private val module: StorytellerModule,
) : (StorytellerAdLoadError) -> Unit {

    override fun invoke(error: StorytellerAdLoadError) {
        // Errors that arrive after the request was cancelled or completed are dropped without any
        // analytics.
        if (continuation.isActive) {
            // Fields that describe a loaded ad are null because no ad exists. Unit and source
            // identifiers come from error.responseInfo, which may itself be null, leaving them
            // null as well.
            loader.analyticsManager.adFailedToLoad(
                contentId = requestInfo.itemInfo.contentId,
                advertiserName = null,
                adId = null,
                adView = null,
                adDuration = null,
                showSwipeUpUi = null,
                adAction = null,
                swipeUpText = null,
                playerSessionId = placement.playerSessionId,
                slotId = slotId,
                adModule = "fullScreen",
                adUnitId = error.responseInfo?.adUnitId,
                errorCode = error.adErrorCode,
                errorDomain = error.adErrorDomain,
                errorMessage = error.adErrorMessage,
                adSourceName = error.responseInfo?.adSourceName,
                adSourceId = error.responseInfo?.adSourceId,
                adSourceInstanceName = error.responseInfo?.adSourceInstanceName,
                adSourceInstanceId = error.responseInfo?.adSourceInstanceId,
                adLatency = error.responseInfo?.adAdapterLatencyMillis,
                collection = requestInfo.collection,
                searchInput = placement.searchInput,
                adFormat = null,
                responseId = null,
                pageType = placement.pageType,
                clipFeedType = placement.clipFeedType,
                clipIndex = placement.clipIndex,
                categoryDetails = placement.categoryDetails,
                collectionTagCount = placement.collectionCount,
                contentMuted = adContext.isMuted,
                adBreakIndex = requestInfo.adIndex,
                searchSessionId = placement.analyticsContext,
            )

            // Only modules that do not track requests themselves record the failed request here.
            if (module !is StorytellerAdRequestTrackingModule) {
                // Example: a module implementing StorytellerAdRequestTrackingModule gets only the
                // analytics event above. Any other module also gets this request record, with null
                // errorDetails and the current mute state.
                loader.trackAdEvent(placement, null, adContext.isMuted)
            }
        }
    }
}
