/*
 * Fetches clips and stories ads from the network; StorytellerAdRemoteDataSourceImpl implements it.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.remote.dtos.StorytellerAdDto

internal interface AdsGateway {
    suspend fun fetchClipsAds(adRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo): StorytellerAdDto?

    suspend fun fetchStoriesAds(adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo): List<StorytellerAdDto>?
}
