/*
 * Handles a failed bottom-banner load for a clip by logging a warning, reporting the failure to
 * the clip ads analytics manager and resuming the waiting request with null. No ad exists, so the
 * ad-specific fields are sent as null. The clip, feed and request context match what the load and
 * paid events report, so failures can be compared with successes.
 */
package com.torsano.cliprefactoring.domain.providers

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.ads.BannerAdFormat
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.dtos.PageType
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Takes the same context and continuation type as BannerAdLoadHandler. The null it resumes with is
 * the same value a successful load of a non-banner ad produces.
 */
internal class BannerAdErrorHandler(
    private val adService: ClipBottomBannerAdService,
    private val clipId: String,
    private val clipState: BannerAnalyticsContext,
    private val placement: String,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val clipDto: PageType,
    private val clip: ClipModel,
    private val adContext: AdContext,
    private val continuation: CancellableContinuation<StorytellerStandardAd.BannerStandardAd?>,
) : (StorytellerAdLoadError) -> Unit {
    override fun invoke(error: StorytellerAdLoadError) {
        // The warning names the clip id and the error message under a fixed tag.
        adService.loggingService.logW(
            "Bottom banner error for clip $clipId: ${error.adErrorMessage}",
            tag = "ClipBottomBannerAdService",
        )
        // A failure may still carry response info with unit and source details. When it is null,
        // those fields are reported as null.
        val responseInfo = error.responseInfo
        // Unlike the paid event, adUnitId has no fallback here. The error code, domain and message
        // are taken directly from the load error.
        adService.clipAdsAnalyticsManager.adFailedToLoad(
            contentId = clipId,
            advertiserName = null,
            adId = null,
            adView = null,
            adDuration = null,
            showSwipeUpUi = null,
            adAction = null,
            swipeUpText = null,
            playerSessionId = clipState.playerSessionId,
            clipFeedType = clipState.clipFeedType,
            adModule = "bottomBanner",
            adUnitId = responseInfo?.adUnitId,
            errorCode = error.adErrorCode,
            errorDomain = error.adErrorDomain,
            errorMessage = error.adErrorMessage,
            adSourceName = responseInfo?.adSourceName,
            adSourceId = responseInfo?.adSourceId,
            adSourceInstanceName = responseInfo?.adSourceInstanceName,
            adSourceInstanceId = responseInfo?.adSourceInstanceId,
            adLatency = responseInfo?.adAdapterLatencyMillis,
            collection = requestInfo.collection,
            searchInput = clipState.searchInput,
            adFormat = BannerAdFormat,
            responseId = null,
            slotId = placement,
            pageType = clipDto,
            clipIndex = clipState.clipIndex,
            categoryDetails = clip.categories,
            collectionTagCount = clipState.collectionCount,
            contentMuted = adContext.isMuted,
            adBreakIndex = requestInfo.adIndex,
            searchSessionId = clipState.analyticsContext,
        )
        // Resuming with null ends the caller's wait without throwing, so a failed load reaches the
        // suspended request as a missing banner rather than an exception.
        continuation.resume(null)
    }
}
