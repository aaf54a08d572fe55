/*
 * Loads one page ad by waiting for the shared ad context, then designating the page and allocating
 * its slot once. It tries each module sequentially, suspending on each request until a callback
 * resumes it. resultContinuation receives the first non-null ad, or null when the context is
 * missing or every module fails. Each path resumes it exactly once and then returns.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.domain.ads.ports.AdRequestRouter
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Asks each module in turn for a page ad; the first ad found (or null) is handed to resultContinuation.
internal class GamAdLoader (
    private val service: StorytellerAdsManager,
    private val page: Page,
    private val modules: List<StorytellerModule>,
    private val resultContinuation: Continuation<Ad?>,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val story: Story,
    private val placement: String,
) {
    suspend fun load() {
        val adContext = (service.adsContextProvider as AdContextHolder).awaitAdContext()
        // Without a context no slot can be allocated, so the caller is resumed with null at once
        // and no module is asked.
        if (adContext == null) {
            service.loggingService.logW("Error fetching gam ad for page ${page.id}: AdContext is null", tag = "StorytellerGamLogger")
            resultContinuation.resume(null)
            return
        }
        // The designated page and the slot are set up before the loop and shared by every module
        // attempt.
        adContext.setDesignatedEntity(pageId = page.id)
        val adSlot = adContext.allocateSlot(page.id)
        modules.forEach {
            service.loggingService.debug("Requesting gam ad for page ${page.id} using module $it", "StorytellerGamLogger")
            // Only AdLoadSuccessCallback and onError receive this continuation, so one of them has
            // to resume it before the loop moves to the next module. The fallback callback only
            // tracks.
            val ad = suspendCoroutine { continuation ->
                AdRequestRouter.requestAd(
                    module = it,
                    adContext = adContext,
                    slot = adSlot,
                    adRequestInfo = requestInfo,
                    onAdRequested = GamAdTrackingCallback(service, story, page, requestInfo, placement, adContext),
                    onComplete = AdLoadSuccessCallback(adSlot, it, service, story, page, requestInfo, placement, adContext, continuation),
                    onAdFallbackRequest = AdLoadErrorCallback(service, story, page, requestInfo, placement, adContext, it),
                    onError = { error ->
                        val message = "[$it] Error fetching page gam ad for page ${page.id}. error: \"${error.adErrorMessage}\""
                        service.loggingService.logW(message, tag = "StorytellerGamLogger")
                        service.trackAdFailedToLoad(
                            story, page, requestInfo, placement, error, adContext.isMuted, story.categories
                        )
                        continuation.resume(null)
                    }
                )
            }

            if (ad != null) {
                service.loggingService.debug("Gam ad for page ${page.id} fetched", "StorytellerGamLogger")
                resultContinuation.resume(ad)
                return
            }
        }

        // Example: one module gives "1 module has no gam ads.", three give "3 modules have no gam
        // ads.", and zero modules gives "0 module has no gam ads.".
        val have = if (modules.size > 1) "s have" else " has"
        service.loggingService.logW("${modules.size} module$have no gam ads.", tag = "StorytellerGamLogger")
        // The page id is removed from pageAdRequestIds only when no module produced an ad; a
        // successful load returns earlier and leaves it in place.
        service.pageAdRequestIds.remove(page.id)
        resultContinuation.resume(null)
    }
}
