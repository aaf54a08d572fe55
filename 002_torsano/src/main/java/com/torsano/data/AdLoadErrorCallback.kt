/*
 * Failure callback for a stories ad request. It always reports the failed load with the error and
 * the mute state. Unless the serving module is a StorytellerAdRequestTrackingModule, it also
 * reports an ad request with no ad attached.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.StorytellerAdRequestTrackingModule
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class AdLoadErrorCallback(
    private val repository: StorytellerAdsManager,
    private val story: Story,
    private val page: Page?,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val placement: String,
    private val context: AdContext,
    private val module: StorytellerModule,
) : (StorytellerAdLoadError) -> Unit {
    override fun invoke(error: StorytellerAdLoadError) {
        // The story's categories and the context's mute flag go with the failure event.
        repository.trackAdFailedToLoad(
            story,
            page,
            requestInfo,
            placement,
            error,
            context.isMuted,
            story.categories,
        )
        with(repository) {
            // Example: for a StorytellerAdRequestTrackingModule the empty branch records nothing
            // more; for any other module, trackAdRequested runs after the failure is tracked.
            when (module) {
                is StorytellerAdRequestTrackingModule -> {
                }
                else ->
                    trackAdRequested(
                        story,
                        page,
                        requestInfo,
                        placement,
                        null,
                        context.isMuted,
                        story.categories,
                    )
            }
        }
    }
}
