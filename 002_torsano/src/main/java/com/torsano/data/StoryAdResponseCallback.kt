/*
 * Acts as a (StorytellerAd) -> Unit success callback for story ads: it records the story id, maps
 * the response to an Ad with no page and the story's categories, then resumes the waiting
 * continuation.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.stories.Story
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class StoryAdResponseCallback(
    private val repository: StorytellerAdsManager,
    private val story: Story,
    private val requestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
    private val continuation: Continuation<Ad?>
) : (StorytellerAd) -> Unit {
    override fun invoke(adResponse: StorytellerAd) {
        repository.storyAdRequestIds.add(story.id)
        val ad = repository.toAdEntity(adResponse, requestInfo, null, story.categories)
        // A continuation may be resumed only once, so a second invoke on the same instance throws
        // IllegalStateException.
        continuation.resume(ad)
    }
}
