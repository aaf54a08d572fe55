/*
 * Handles a failed story-level ad request from one module. It logs a warning naming the module,
 * the story and the error message, and tracks the failure with no page attached. It then resumes
 * the waiting coroutine with null, so the suspended request ends normally instead of throwing.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class StoryGamErrorHandler(
    private val service: StorytellerAdsManager,
    private val module: StorytellerModule,
    private val story: Story,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val placement: String,
    private val context: AdContext,
    private val continuation: Continuation<Ad?>
): (StorytellerAdLoadError) -> Unit {
    override fun invoke(error: StorytellerAdLoadError) {
        val message = "[$module] Error fetching story gam ad for story ${story.id}. error: \"${error.adErrorMessage}\""
        service.loggingService.logW(message, tag = "StorytellerGamLogger")
        service.trackAdFailedToLoad(
            story,
            null, requestInfo, placement, error, context.isMuted,
            story.categories
        )
        // A Continuation may be resumed only once, so this must run at most once per request and
        // never together with a success callback for the same continuation.
        continuation.resume(null)
    }
}
