/*
 * Handles a successful load of a clip's bottom-banner ad and completes the request that is
 * suspended waiting for it. For a banner-type standard ad, invoke records a load event and
 * attaches a BannerPaidEventListener as the banner's paid-event callback. If the banner exposes an
 * ad-action flow, invoke also starts collecting it in the service scope with BannerAdActionLambda,
 * storing the job by clip id in the service's shared clipJobs map. Whatever the ad type, the
 * continuation is resumed with the banner or with null, so the caller's wait always ends.
 */
package com.torsano.cliprefactoring.domain.providers

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.dtos.PageType
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.resume

/**
 * Holds the caller's continuation, which this handler must resume. A CancellableContinuation
 * throws if it is resumed a second time, so invoke must run at most once per instance.
 */
internal class BannerAdLoadHandler(
    private val adService: ClipBottomBannerAdService,
    private val clipId: String,
    private val clipState: BannerAnalyticsContext,
    private val placement: String,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val clipDto: PageType,
    private val clip: ClipModel,
    private val adContext: AdContext,
    private val continuation: CancellableContinuation<StorytellerStandardAd.BannerStandardAd?>,
) : (StorytellerAd?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(storytellerAd: StorytellerAd?) {
        // A module that completes without an ad ends the request with null.
        if (storytellerAd == null) {
            continuation.resume(null)
            return
        }
        // This safe cast yields null for any other kind of standard ad. In that case all tracking
        // and setup below is skipped, and the request resolves to null.
        val bannerAd = storytellerAd.standardAd as? StorytellerStandardAd.BannerStandardAd
        if (bannerAd != null) {
            // Response info may be null, and then every unit, source and mediation field below is
            // reported as null.
            val responseInfo = storytellerAd.responseInfo
            // The load event also reports the mediation group and A/B test fields, which the paid
            // event does not carry.
            adService.clipAdsAnalyticsManager.trackAdLoaded(
                clipId,
                storytellerAd.advertiserName,
                storytellerAd.id,
                bannerAd.bannerAdView,
                storytellerAd.duration.toLong(),
                storytellerAd.storytellerAdAction != null,
                storytellerAd.storytellerAdAction?.type?.name,
                storytellerAd.storytellerAdAction?.text,
                clipState.playerSessionId,
                placement,
                 "bottomBanner",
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
                clipState.searchInput,
                storytellerAd.adFormat,
                storytellerAd.googleResponseId,
                clipDto,
                clipState.clipFeedType,
                clipState.clipIndex,
                clip.categories,
                clipState.collectionCount,
                adContext.isMuted,
                requestInfo.adIndex,
                clipState.analyticsContext as Map<String, Any?>?,
                responseInfo?.adSource,
            )
            // The paid listener is attached before the continuation resumes, so it is already in
            // place when the caller receives the banner.
            bannerAd.onPaidEvent =
                BannerPaidEventListener(
                    adService, clipId, storytellerAd, bannerAd, clipState, placement, responseInfo, requestInfo, clipDto, clip, adContext
                )
            // Replace any previous ad action collection running for this clip
            bannerAd.onAdAction
                ?.let { action ->
                    val existing = adService.clipJobs.remove(clipId)
                    // Removing and cancelling the previous job first keeps at most one action
                    // collector per clip id. A second load for the same clip stops the first
                    // banner's collection rather than leaving both running.
                    existing?.cancel()
                    // launchIn starts collection in adService.scope and returns its Job, which is
                    // stored so a later load for this clip can cancel it. If onAdAction is null,
                    // this block is skipped and any earlier job for the clip is left running.
                    adService.clipJobs[clipId] =
                        action.onEach(
                            BannerAdActionLambda(
                                storytellerAd,
                                adService,
                                clipId,
                                requestInfo,
                                clipState,
                                clipDto,
                                clip,
                                adContext,
                            ),
                        ).launchIn(adService.scope)
                }
        }
        // This call sits outside the type check so the waiting caller always gets a result: the
        // banner on success, or null for a non-banner ad.
        continuation.resume(bannerAd)
    }
}
