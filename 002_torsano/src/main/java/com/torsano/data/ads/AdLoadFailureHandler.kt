/*
 * Ends a clip ad request that failed to load. If the coroutine is still active, it reports a
 * failed-to-load analytics event built from the request, the placement, the slot id and the error.
 * It then resumes the request with null, so the caller continues without an ad. Unlike the filled
 * path, it neither marks the slot nor builds an ad entity.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AdLoadFailureHandler internal constructor(
    private val continuation: CancellableContinuation<Ad?>,
    private val loader: AdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val placement: ClipsAdRequestContext,
    private val slotId: String,
    private val adContext: AdContext,
) : (StorytellerAdLoadError) -> Unit {
    override fun invoke(error: StorytellerAdLoadError) {
        // A late error, after cancellation or an earlier resume, is ignored, which also keeps
        // resume from being called twice.
        if (continuation.isActive) {
            // The error's code, domain and message are reported as given. Response metadata fields
            // stay null when the error has no responseInfo.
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
            // Null tells the suspended caller that no ad is available. Analytics is sent first, so
            // it is recorded before the caller continues.
            continuation.resume(null)
        }
    }
}
