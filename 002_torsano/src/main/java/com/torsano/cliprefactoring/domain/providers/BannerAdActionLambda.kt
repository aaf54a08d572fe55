/*
 * Callback that receives ad actions and passes only banner action-button taps on this specific ad
 * to the banner service's analytics manager. It filters first by action type and then by Google
 * response id. It then combines fields from the ad, the request info, the banner context, the clip
 * and the ad context into one tracking call.
 */
package com.torsano.cliprefactoring.domain.providers

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.remote.dtos.PageType

// Tracks taps on the action button of the banner ad shown for this clip.
internal class BannerAdActionLambda(
    private val ad: StorytellerAd,
    private val bannerAdService: ClipBottomBannerAdService,
    private val playerSessionId: String,
    private val adRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val bannerContext: BannerAnalyticsContext,
    private val dto: PageType,
    private val clip: ClipModel,
    private val adContext: AdContext
) : suspend (StorytellerGamAdAction) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(action: StorytellerGamAdAction) {
        // Every action other than a banner action-button tap is ignored.
        if (action !is StorytellerGamAdAction.BannerAdActionButtonTapped) return
        // Matching the response id means a tap on a different ad response is not counted against
        // this ad.
        if (action.googleAdResponseId != ad.googleResponseId) return
        // The CTA fields are null when the ad has no action. The advertiser name falls back to an
        // empty string, and tracking pixels are converted to entities.
        bannerAdService.clipAdsAnalyticsManager.trackAdActionButtonTapped(
            playerSessionId,
            ad.advertiserName.orEmpty(),
            ad.id,
            ad.storytellerAdAction != null,
            ad.storytellerAdAction?.type?.name,
            ad.storytellerAdAction?.text,
            ad.storytellerAdAction?.urlOrStoreId,
            adRequestInfo.collection,
            ad.trackingPixels.map { trackingPixel -> trackingPixel.toEntity() },
            bannerContext.searchInput,
            ad.adFormat,
            ad.googleResponseId,
            dto,
            bannerContext.clipFeedType,
            bannerContext.clipIndex,
            clip.categories,
            bannerContext.collectionCount,
            adContext.isMuted,
            adRequestInfo.adIndex,
            bannerContext.analyticsContext as Map<String, Any?>?,
            ad.responseInfo?.adSource,
            ad.responseInfo?.adUnitId
        )
    }
}
