/*
 * Reports a failed story-level ad load to tracking with no page attached and the context's mute
 * state. It holds no continuation, so it only records the failure and does not end any waiting
 * request.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.StorytellerAdRequestTrackingModule
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.stories.Story

internal class AdLoadErrorHandler(
    private val service: StorytellerAdsManager,
    private val story: Story,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val placement: String,
    private val context: AdContext,
    private val module: StorytellerModule
): (StorytellerAdLoadError) -> Unit {
    override fun invoke(error: StorytellerAdLoadError) {
        service.trackAdFailedToLoad(
            story, null, requestInfo, placement, error,
            context.isMuted, story.categories
        )
        // Modules implementing StorytellerAdRequestTrackingModule are skipped. For every other
        // module a request event with a null ad is recorded after the failure, so the request
        // still shows up in tracking.
        if (module !is StorytellerAdRequestTrackingModule) {
            service.trackAdRequested(
                story, null, requestInfo, placement, null,
                context.isMuted, story.categories
            )
        }
    }
}
