/*
 * Fetches a GAM ad for a story in three steps: it waits for an ad context, reserves a slot for the
 * story id, and then asks each module in turn through AdRequestRouter until one returns an ad. The
 * outcome is never returned directly. It is always passed to resultContinuation, as the ad or as
 * null.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.domain.ads.ports.AdRequestRouter
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun StorytellerAdsManager.fetchGamAd(
    story: Story,
    modules: List<StorytellerModule>,
    resultContinuation: Continuation<Ad?>,
    requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    adKey: String,
) {
    loggingService.debug("Requesting gam ad for story ${story.id}", "StorytellerGamLogger")
    val adContext = (adsContextProvider as AdContextHolder).awaitAdContext()
    // A missing context resumes with null at once, and no module is tried.
    if (adContext == null) {
        loggingService.logW(
            "Error fetching gam ad for story ${story.id}: AdContext is null",
            tag = "StorytellerGamLogger"
        )
        resultContinuation.resume(null)
        return
    }
    adContext.setDesignatedEntity(story.id)
    val adSlot = adContext.allocateSlot(story.id)

    // Modules are tried in order until one of them delivers an ad
    modules.forEach { module ->
        loggingService.debug("Requesting gam ad for story ${story.id} using module $module", "StorytellerGamLogger")
        // Each router callback API is turned into a suspension. The second callback resumes with
        // the ad, mapped to an Ad entity with no page, and the fourth resumes with null. The first and third do nothing, so the loop
        // waits until one of the other two fires.
        val ad = suspendCoroutine<Ad?> { continuation ->
            AdRequestRouter.requestAd(
                module,
                adContext,
                adSlot,
                requestInfo,
                { },
                { continuation.resume(it?.let { loaded -> toAdEntity(loaded, requestInfo, null, story.categories) }) },
                { },
                { continuation.resume(null) },
            )
        }
        if (ad != null) {
            loggingService.debug("Gam ad for story ${story.id} fetched", "StorytellerGamLogger")
            resultContinuation.resume(ad)
            return
        }
    }
    // This point is reached only when no module produced an ad, and at once if modules is empty.
    // The story's request id is then dropped.
    storyAdRequestIds.remove(story.id)
    loggingService.logW(
        "${modules.size} module${if (modules.size > 1) "s have" else " has"} no gam ads.",
        tag = "StorytellerGamLogger"
    )
    resultContinuation.resume(null)
}
