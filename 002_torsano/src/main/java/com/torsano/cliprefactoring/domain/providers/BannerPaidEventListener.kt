/*
 * Reports a revenue (paid) event for a loaded bottom-banner ad to the clip ads analytics manager.
 * BannerAdLoadHandler builds one instance per loaded banner and assigns it as that banner's
 * paid-event callback. Each instance captures the ad, its response and request info and the clip's
 * analytics context. Each time the callback fires, invoke combines those captured values with the
 * event's value, currency and precision into a single trackAdPaid call.
 */
package com.torsano.cliprefactoring.domain.providers

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.ads.StorytellerAdPaidEvent
import com.torsano.domain.entities.ads.StorytellerAdResponseInfo
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.remote.dtos.PageType

/**
 * Implements the function type (StorytellerAdPaidEvent) -> Unit, so it can be assigned directly as
 * a paid-event callback. The ad and request values are fixed at construction. Values read through
 * clipState and adContext, such as the session id and mute state, are read when the event fires,
 * not when the listener is built.
 */
internal class BannerPaidEventListener(
    private val adService: ClipBottomBannerAdService,
    private val clipId: String,
    private val ad: StorytellerAd,
    private val bannerAd: StorytellerStandardAd.BannerStandardAd,
    private val clipState: BannerAnalyticsContext,
    private val placement: String,
    private val responseInfo: StorytellerAdResponseInfo?,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val clipDto: PageType,
    private val clip: ClipModel,
    private val adContext: AdContext,
) : (StorytellerAdPaidEvent) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(paidEvent: StorytellerAdPaidEvent) {
        // adUnitId prefers the unit id from the load response and falls back to the one on the
        // paid event, so it is null only when both are. For example, if responseInfo is null and
        // paidEvent.adUnitId is "x", "x" is reported. Every other source field is null whenever
        // responseInfo is null. The action fields are null when the ad has no action, and
        // adActionExists is then false.
        adService.clipAdsAnalyticsManager.trackAdPaid(
            clipId,
            ad.advertiserName,
            ad.id,
            bannerAd.bannerAdView,
            ad.duration.toLong(),
            ad.storytellerAdAction != null,
            ad.storytellerAdAction?.type?.name,
            ad.storytellerAdAction?.text,
            ad.storytellerAdAction?.urlOrStoreId,
            clipState.playerSessionId,
            placement,
             "bottomBanner",
            responseInfo?.adUnitId ?: paidEvent.adUnitId,
            paidEvent.adValueMicros,
            paidEvent.adCurrencyCode,
            paidEvent.adValuePrecision,
            responseInfo?.adSourceName,
            responseInfo?.adSourceId,
            responseInfo?.adSourceInstanceName,
            responseInfo?.adSourceInstanceId,
            responseInfo?.adAdapterLatencyMillis,
            requestInfo.collection,
            clipState.searchInput,
            ad.adFormat,
            ad.googleResponseId,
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
    }
}
