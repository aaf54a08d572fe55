/*
 * Fetches clips and stories ads from the Storyteller API and returns the unwrapped DTOs. Every
 * targeting parameter goes through ifAdTrackingEnabled. When ad tracking is off, the request
 * carries nulls in place of collection, categories, position, API key and user id.
 */
package com.torsano.data.ads

import com.torsano.Storyteller
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.ads.entities.AdMappers
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.common.unwrap
import com.torsano.remote.dtos.StorytellerAdDto

/**
 * Handles the actual fetching of ads from the network.
 */
internal class StorytellerAdRemoteDataSourceImpl(
  private val apiService: StorytellerApi,
  private val userService: UserStorageResolver,
) : AdsGateway {

  // Drops the value when ad tracking is disabled.
  private fun <T : Any?> ifAdTrackingEnabled(value: T): T? =
    value.takeIf { Storyteller.isAdTrackingEnabled.get() }

  /**
   * Returns whatever unwrap yields, which may be null. The tracking flag is read again for each
   * parameter.
   */
  override suspend fun fetchClipsAds(info: StorytellerAdRequestInfo.ClipsAdRequestInfo): StorytellerAdDto? {
    val categories = AdMappers.extractNonEmptyExternalIds(info.itemInfo.categories)
    // An empty list of next-clip category ids becomes null. The categories above, by contrast, can
    // still be sent as an empty list.
    val incomingClip = AdMappers.extractNonEmptyExternalIds(info.nextClipCategories)
      .takeIf { it.isNotEmpty() }
    return unwrap(
      apiService.fetchAdClips(
        collection = ifAdTrackingEnabled(info.collection),
        categories = ifAdTrackingEnabled(categories),
        incomingClip = ifAdTrackingEnabled(incomingClip),
        adPosition = ifAdTrackingEnabled(info.adIndex.toString()),
        apiKey = ifAdTrackingEnabled(Storyteller.currentApiKey),
        externalUserId = ifAdTrackingEnabled(userService.getExternalUserIdIfEnabled()),
      ),
    )
  }

  override suspend fun fetchStoriesAds(info: StorytellerAdRequestInfo.StoriesAdRequestInfo): List<StorytellerAdDto>? {
    val categories = AdMappers.extractNonEmptyExternalIds(info.itemInfo.categories)
    // The placement is sent as the collection. Empty strings are dropped from info.categories
    // before they are sent as pageTags.
    return unwrap(
      apiService.fetchAdStories(
        collection = ifAdTrackingEnabled(info.placement),
        categories = ifAdTrackingEnabled(categories),
        pageTags = ifAdTrackingEnabled(info.categories.filter { it.isNotEmpty() }),
        adPosition = ifAdTrackingEnabled(info.adIndex.toString()),
        apiKey = ifAdTrackingEnabled(Storyteller.currentApiKey),
        externalUserId = ifAdTrackingEnabled(userService.getExternalUserIdIfEnabled())
      )
    )
  }
}
