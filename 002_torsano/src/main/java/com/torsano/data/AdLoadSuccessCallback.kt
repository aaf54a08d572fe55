/*
 * Success callback for a stories ad request, called with the loaded StorytellerAd. It marks the
 * slot as filled by the module that served the ad. It then reports the load and binds paid-event
 * listening through the ads manager. Last, it builds the domain Ad and resumes the waiting
 * coroutine with it. A null page means a between-stories ad, and that choice flows into tracking
 * and into the forPage flag of buildAdEntity.
 */
package com.torsano.data

import android.view.View
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdSlot
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.ActionType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AdLoadSuccessCallback(
    private val slot: AdSlot,
    private val module: StorytellerModule,
    private val repository: StorytellerAdsManager,
    private val story: Story,
    private val page: Page?,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val placement: String,
    private val context: AdContext,
    private val continuation: Continuation<Ad?>,
) : (StorytellerAd?) -> Unit {
    override fun invoke(storytellerAd: StorytellerAd?) {
        // A module that completes without an ad ends the request with null.
        if (storytellerAd == null) {
            continuation.resume(null)
            return
        }
        slot.filledByModule = module
        // Native ads supply their native view and banner ads their banner view; any other kind of
        // ad gives null.
        val publisherView: View? =
            (storytellerAd.standardAd as? StorytellerStandardAd.NativeStandardAd)?.nativeAdView
                ?: (storytellerAd.standardAd as? StorytellerStandardAd.BannerStandardAd)?.bannerAdView

        repository.trackAdLoaded(
            story,
            page,
            requestInfo,
            placement,
            storytellerAd,
            context.isMuted,
            storytellerAd.duration.toLong(),
            story.categories,
            publisherView,
        )
        repository.bindPaidEventListener(
            storytellerAd,
            story,
            page,
            requestInfo,
            placement,
            context,
        )
        val ad =
            with(repository) {
                val categories = story.categories
                val index = requestInfo.adIndex
                // An ad with no action defaults to ActionType.WEB; the ad index comes from the
                // request.
                buildAdEntity(
                    storytellerAd,
                    isPageAd = page != null,
                    story.id,
                    page?.id,
                    storytellerAd.storytellerAdAction?.type ?: ActionType.WEB,
                    categories,
                    index,
                )
            }
        // Resuming last means tracking and listener binding are done before the caller receives
        // the ad.
        continuation.resume(ad)
    }
}
