/*
 * Fetches one full-screen ad for a clip and delivers it to an outer continuation supplied by the
 * caller. fetch waits for an AdContext, tags it with the clip's content id and allocates a single
 * slot. It then asks each module in list order through AdRequestRouter, suspending per module
 * until one of the handler objects resumes an inner continuation. The first result that is an Ad
 * gets paid-event listeners and ends the search; otherwise the outer continuation receives null.
 * logAdPaidEvent turns an ad, its request data and a paid event into one analytics call.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.domain.ads.ports.AdRequestRouter
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.ads.StorytellerAdPaidEvent
import com.torsano.domain.entities.ads.StorytellerAdResponseInfo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * fetch resumes the caller-owned continuation at most once, with an Ad or null. The same request
 * objects are handed to every handler and listener created here.
 */
internal class ClipAdFetchCoroutine(
    private val loader: AdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val requestParams: ClipsAdRequestContext,
    private val modules: List<StorytellerModule>,
    private val continuation: CancellableContinuation<Ad?>
) {

    // Tries each module in turn and hands the first ad found (or null) to the waiting continuation.
    suspend fun fetch() {

        loader.loggingService.logI("Requesting gam ad for clip ${requestInfo.itemInfo.contentId}")

        // No module can be asked without an ad context, so a null context ends the fetch early
        // with a null ad rather than leaving the caller suspended.
        val adsContext =
            (loader.adsContextProvider as AdContextHolder).awaitAdContext() ?: run {
                loader.loggingService.logW("Error fetching gam ads for clip ${requestInfo.itemInfo.contentId}: AdContext is null")
                // Resuming only while active skips the resume if the caller was cancelled or
                // already resumed; resuming the same continuation twice would throw.
                if (continuation.isActive) {
                    continuation.resume(null)
                }
                return
            }

        // This runs once, before any module is tried, so every request below sees the same context
        // state.
        adsContext.setDesignatedEntity(clipId = requestInfo.itemInfo.contentId)

        // One slot, keyed by the content id, is shared by every module attempt; a module that
        // fails does not get a fresh slot.
        val slot = adsContext.allocateSlot(
            designatedId = requestInfo.itemInfo.contentId,
        )
        val requestId = requestParams.adRequestId

        // Modules are tried one at a time in list order, because each iteration suspends until its
        // handlers resume the inner continuation. An empty list goes straight to the null result
        // below.
        for (module in modules) {
            // This inner continuation is separate from the outer one. Whichever handler fires
            // resumes it, and the value it gets decides whether the loop stops or moves on to the
            // next module.
            when (val ad =
                suspendCancellableCoroutine<Ad?> { cont ->
                    AdRequestRouter.requestAdTask(
                        module,
                        clipContext = adsContext,
                        slot,
                        requestInfo,
                        onAdRequestStarted = AdFetchCallback(
                            loader,
                            requestParams,
                            adsContext,
                        ),
                        onAdLoaded = AdFilledHandler(
                            cont,
                            slot,
                            module,
                            loader,
                            requestInfo,
                            requestParams,
                            requestId,
                            adsContext,
                        ),
                        onAdError = AdLoadErrorHandler(
                            cont,
                            loader,
                            requestInfo,
                            requestParams,
                            requestId,
                            adsContext,
                            module,
                        ),
                        onAdFailedToLoad = AdLoadFailureHandler(
                            cont,
                            loader,
                            requestInfo,
                            requestParams,
                            requestId,
                            adsContext,
                        )
                    )
                }
            ) {
                is Ad -> {
                    // Read once and given to both listeners, so either paid event reports the same
                    // response details.
                    val resolvedResponse = ad.responseInfo

                    // Only a format that is present gets a listener; a null native or banner ad
                    // skips its assignment.
                    ad.nativeAd?.onPaidEvent =
                        PaidEventTracker(
                            loader,
                            requestInfo,
                            ad,
                            requestParams,
                            requestId,
                            resolvedResponse,
                            adsContext,
                        )

                    ad.bannerAd?.onPaidEvent =
                        PaidEventForwarder(
                            loader,
                            requestInfo,
                            ad,
                            requestParams,
                            requestId,
                            resolvedResponse,
                            adsContext,
                        )

                    if (continuation.isActive) {
                        continuation.resume(ad)
                    }
                    // Returning here keeps later modules from being asked once an ad was
                    // delivered.
                    return
                }

                else -> loader.loggingService.logI("Module [$module] doesn't have standard ads")
            }
        }

        // Reached only when no module produced an Ad, including when the list is empty.
        loader.loggingService.logW("All Modules don't have standard ads")
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}

/**
 * Builds a single trackAdPaid call from the parameters alone; the instance's own fields are
 * not used. Source fields come from resolvedResponse when it exists, and gamAdUnitId falls
 * back to the paid event's adUnitId: with a null response and an event unit "u1", "u1" is
 * reported. adView prefers the native view over the banner view. A blank swipe-up URL such as
 * "  " is sent as null.
 */
@Suppress("UNCHECKED_CAST")
internal fun logAdPaidEvent(
    loader: AdsRepository,
    requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    adInfo: Ad,
    requestParams: ClipsAdRequestContext,
    requestId: String,
    resolvedResponse: StorytellerAdResponseInfo?,
    adContext: AdContext,
    value: StorytellerAdPaidEvent
) {
    loader.analyticsManager.trackAdPaid(
        requestInfo.itemInfo.contentId,
        adInfo.advertiserName,
        adInfo.adId,
        adInfo.nativeAd?.nativeAdView ?: adInfo.bannerAd?.bannerAdView,
        adInfo.duration.toLong(),
        adInfo.showSwipeUpUi,
        adInfo.actionType.value,
        adInfo.swipeUpText,
        adInfo.swipeUpUrl.takeIf { it.isNotBlank() },
        requestParams.playerSessionId,
        requestId,
        "fullScreen",
        resolvedResponse?.adUnitId ?: value.adUnitId,
        value.adValueMicros,
        value.adCurrencyCode,
        value.adValuePrecision,
        resolvedResponse?.adSourceName,
        resolvedResponse?.adSourceId,
        resolvedResponse?.adSourceInstanceName,
        resolvedResponse?.adSourceInstanceId,
        resolvedResponse?.adAdapterLatencyMillis,
        requestInfo.collection,
        requestParams.searchInput,
        adInfo.adFormat,
        adInfo.googleAdResponseId,
        requestParams.pageType,
        requestParams.clipFeedType,
        requestParams.clipIndex,
        requestParams.categoryDetails as List<StorytellerCategory>?,
        requestParams.collectionCount,
        adContext.isMuted,
        requestInfo.adIndex,
        requestParams.analyticsContext as Map<String, Any?>?,
        resolvedResponse?.adSource
    )
}
