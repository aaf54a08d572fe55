/*
 * Describes the content an ad slot sits in, for either stories or clips, and turns it into string
 * targeting pairs. toGamKeyValuePairs builds a map keyed by GamKey for the subtype in hand, then
 * swaps each key for its key string. Category lists become comma-joined ids from
 * extractNonEmptyExternalIds (AdMappers.kt).
 */
package com.torsano.domain.ads.entities

import androidx.annotation.Keep
import com.torsano.domain.entities.StorytellerCategory

@Keep
sealed class StorytellerAdRequestInfo(
  open val itemInfo: ItemInfo
) {
  @Keep
  data class ItemInfo(
    val categories: List<StorytellerCategory>,
    internal val contentId: String
  ) {
    // contentId is left out of the string form
    override fun toString(): String = "ItemInfo(categories=$categories)"
  }

  // Targeting pairs keyed by logical key; toGamKeyValuePairs maps them to their GAM key strings
  private fun buildLogicalKeyValuePairs(apiKey: String): Map<GamKey, String> = when (this) {
    is ClipsAdRequestInfo -> mapOf(
      GamKey.API_KEY to apiKey,
      GamKey.COLLECTION to collection,
      GamKey.CLIP_CATEGORIES to getExternalIds(itemInfo),
      GamKey.NEXT_CLIP_CATEGORIES to getNextClipExternalIds(this),
      GamKey.AD_INDEX to adIndex.toString()
    )
    is StoriesAdRequestInfo -> mapOf(
      GamKey.API_KEY to apiKey,
      GamKey.CATEGORIES to getExternalIds(itemInfo),
      GamKey.PLACEMENT to placement,
      GamKey.CURRENT_CATEGORY to categories.joinToString(separator = ","),
      GamKey.AD_INDEX to adIndex.toString()
    )
  }

  /**
   * Each subtype yields five pairs. If two GamKey values shared one key string, mapKeys would keep
   * only the later entry's value.
   */
  fun toGamKeyValuePairs(apiKey: String): Map<String, String> =
    buildLogicalKeyValuePairs(apiKey).mapKeys { (key, _) -> key.key }

  /**
   * CURRENT_CATEGORY gets these categories as given, joined with commas. Only itemInfo's
   * categories go through the external id lookup.
   */
  @Keep
  data class StoriesAdRequestInfo(
    val placement: String,
    val categories: List<String>,
    val adIndex: Int,
    override val itemInfo: ItemInfo
  ) : StorytellerAdRequestInfo(itemInfo) {
    override fun toString(): String =
      "StoriesAdRequestInfo(placement='$placement', categories=$categories, itemInfo=$itemInfo, adIndex=$adIndex)"
  }

  /**
   * nextClipCategories feed NEXT_CLIP_CATEGORIES the same way itemInfo's categories feed
   * CLIP_CATEGORIES.
   */
  @Keep
  data class ClipsAdRequestInfo(
    val collection: String,
    val nextClipCategories: List<StorytellerCategory>,
    override val itemInfo: ItemInfo,
    val adIndex: Int
  ) : StorytellerAdRequestInfo(itemInfo) {
    override fun toString(): String =
      "ClipsAdRequestInfo(collection='$collection', itemInfo=$itemInfo, nextClipCategories=$nextClipCategories, adIndex=$adIndex)"
  }

  /**
   * Ids a and b give "a,b". With no ids, joinToString returns an empty string.
   */
  private fun getExternalIds(itemInfo: ItemInfo): String =
    extractNonEmptyExternalIds(itemInfo.categories).joinToString(",")

  private fun getNextClipExternalIds(
    adRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo
  ): String =
    extractNonEmptyExternalIds(adRequestInfo.nextClipCategories)
      .joinToString(",")
}
