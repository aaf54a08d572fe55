/*
 * Handles a filled ad slot for a clip ad request. On a response it marks the slot as filled by the
 * module and converts the response into an Ad entity through the repository. It then reports an
 * ad-loaded analytics event built from that entity, the placement, the request and the response
 * metadata. Last, it resumes the suspended request with the entity. All of this is skipped when
 * the continuation is no longer active.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdSlot
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.ads.StorytellerAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AdFilledHandler internal constructor(
    private val continuation: CancellableContinuation<Ad?>,
    private val slot: AdSlot,
    private val module: StorytellerModule,
    private val loader: AdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val placement: ClipsAdRequestContext,
    private val sourceId: String,
    private val adContext: AdContext,
) : (StorytellerAd?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: StorytellerAd?) {
        // Checking before setFilledByModule keeps a late fill for a cancelled or finished request
        // from marking the slot.
        if (continuation.isActive) {
            // A module that completes without an ad ends the request with null.
            if (it == null) {
                continuation.resume(null)
                return
            }
            slot.filledByModule = module

            // responseInfo comes from the converted entity and may be null, so every
            // response-derived field below can be null.
            val adEntity = loader.toAdEntity(it, requestInfo)
            val responseInfo = adEntity.responseInfo
            // The reported view is the native ad view, or the banner view when there is no native
            // one. The duration is widened to Long.
            loader.analyticsManager.trackAdLoaded(
                requestInfo.itemInfo.contentId,
                adEntity.advertiserName,
                adEntity.adId,
                adEntity.nativeAd?.nativeAdView ?: adEntity.bannerAd?.bannerAdView,
                adEntity.duration.toLong(),
                adEntity.showSwipeUpUi,
                adEntity.actionType.value,
                adEntity.swipeUpText,
                placement.playerSessionId,
                sourceId,
                "fullScreen",
                responseInfo?.adUnitId,
                responseInfo?.adSourceName,
                responseInfo?.adSourceId,
                responseInfo?.adSourceInstanceName,
                responseInfo?.adSourceInstanceId,
                responseInfo?.adAdapterLatencyMillis,
                responseInfo?.adMediationGroupName,
                responseInfo?.adMediationAbTestName,
                responseInfo?.adMediationAbTestVariant,
                requestInfo.collection,
                placement.searchInput,
                adEntity.adFormat,
                adEntity.googleAdResponseId,
                placement.pageType,
                placement.clipFeedType,
                placement.clipIndex,
                placement.categoryDetails as List<StorytellerCategory>?,
                placement.collectionCount,
                adContext.isMuted,
                requestInfo.adIndex,
                placement.analyticsContext as Map<String, Any?>?,
                responseInfo?.adSource,
            )
            // Resuming last means the caller receives the ad only after the slot is marked and the
            // load is tracked.
            continuation.resume(adEntity)
        }
    }
}
