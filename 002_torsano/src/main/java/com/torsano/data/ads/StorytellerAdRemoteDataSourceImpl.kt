/*
 * Fetches clips and stories ads from the Storyteller API and returns the unwrapped DTOs. Every
 * targeting parameter goes through ifAdTrackingEnabled. When ad tracking is off, the request
 * carries nulls in place of collection, categories, position, API key and user id.
 */
package com.torsano.data.ads

import com.torsano.Storyteller
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.entities.extractNonEmptyExternalIds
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
    val categories = extractNonEmptyExternalIds(info.itemInfo.categories)
    // An empty list of next-clip category ids becomes null. The categories above, by contrast, can
    // still be sent as an empty list.
    val incomingClip = extractNonEmptyExternalIds(info.nextClipCategories)
      .takeIf { it.isNotEmpty() }
    return apiService.fetchAdClips(
        collection = ifAdTrackingEnabled(info.collection),
        clipCategories = ifAdTrackingEnabled(categories),
        nextClipCategories = ifAdTrackingEnabled(incomingClip),
        adIndex = ifAdTrackingEnabled(info.adIndex.toString()),
        apiKey = ifAdTrackingEnabled(Storyteller.currentApiKey),
        userId = ifAdTrackingEnabled(userService.getExternalUserIdIfEnabled()),
      ).unwrap()
  }

  override suspend fun fetchStoriesAds(info: StorytellerAdRequestInfo.StoriesAdRequestInfo): List<StorytellerAdDto>? {
    val categories = extractNonEmptyExternalIds(info.itemInfo.categories)
    // Empty strings are dropped from info.categories before they are sent as currentCategory.
    // The endpoint answers with one ad, handed on as a one-element list.
    return apiService.fetchAdStories(
        placement = ifAdTrackingEnabled(info.placement),
        categories = ifAdTrackingEnabled(categories),
        currentCategory = ifAdTrackingEnabled(info.categories.filter { it.isNotEmpty() }),
        adIndex = ifAdTrackingEnabled(info.adIndex.toString()),
        apiKey = ifAdTrackingEnabled(Storyteller.currentApiKey),
        userId = ifAdTrackingEnabled(userService.getExternalUserIdIfEnabled())
      ).unwrap()?.let { listOf(it) }
  }
}
