/*
 * Handles a successful story-level ad load. It marks the slot as filled by this module and records
 * the story id for any ad that isn't a native standard ad. It tracks the load and binds paid
 * events with no page attached, then builds an Ad entity and resumes the waiting coroutine with
 * it. Since a Continuation can be resumed only once, invoke may run at most once per request.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdSlot
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.ActionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AdLoadedCallback(
    private val slot: AdSlot,
    private val module: StorytellerModule,
    private val service: StorytellerAdsManager,
    private val story: Story,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val placement: String,
    private val context: AdContext,
    private val continuation: Continuation<Ad?>
): (StorytellerAd) -> Unit {
    override fun invoke(storytellerAd: StorytellerAd) {
        slot.filledByModule = module
        // A missing standard ad and a non-native one both add the story id; only native standard
        // ads skip it.
        if (storytellerAd.standardAd == null || !storytellerAd.standardAd!!.isNativeAd()) {
            service.storyAdRequestIds.add(story.id)
        }

        // The native view is preferred, then the banner view; any other standard ad kind, or none,
        // passes a null view to tracking.
        val adView = (storytellerAd.standardAd as? StorytellerStandardAd.NativeStandardAd)?.nativeAdView
            ?: (storytellerAd.standardAd as? StorytellerStandardAd.BannerStandardAd)?.bannerAdView


        service.trackAdLoaded(
            story, null, requestInfo, placement,
            storytellerAd,
            context.isMuted,
            storytellerAd.duration.toLong(),
            story.categories, adView
        )
        service.bindPaidEventListener(storytellerAd, story, null, requestInfo, placement, context)
        // An ad without an action is built as ActionType.WEB.
        val actionType = storytellerAd.storytellerAdAction?.type ?: ActionType.WEB
        val ad = service.buildAdEntity(
            storytellerAd, false, story.id, null,
            actionType, story.categories, requestInfo.adIndex
        )

        continuation.resume(ad)
    }
}
