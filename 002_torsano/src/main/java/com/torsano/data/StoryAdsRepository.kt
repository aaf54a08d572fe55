/*
 * The story ads source the ad use cases hold; StorytellerAdsManager implements it.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.stories.Story

internal interface StoryAdsRepository {
    /** Story and page ids whose fetch produced an ad; the pager empties both when it is cleared. */
    val storyAdRequestIds: MutableSet<String>
    val pageAdRequestIds: MutableSet<String>

    suspend fun fetchStoryAds(story: Story, adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo): Ad?
}
