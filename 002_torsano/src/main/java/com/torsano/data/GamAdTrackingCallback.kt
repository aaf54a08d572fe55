/*
 * Request callback of a page GAM load: reports the ad request, with the provider request id a
 * tracking module hands over (null for any other module), the context's mute state and the
 * story's categories.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class GamAdTrackingCallback(
    private val service: StorytellerAdsManager,
    private val story: Story,
    private val page: Page?,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val placement: String,
    private val context: AdContext,
) : (String?) -> Unit {
    override fun invoke(requestId: String?) {
        service.trackAdRequested(story, page, requestInfo, placement, requestId, context.isMuted, story.categories)
    }
}
