/*
 * Ad strategies for decoding; NONE is the default.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class StoryAdsStrategyDto {
    @SerialName("betweenStories") BETWEEN_STORIES,
    @SerialName("betweenStoriesAndPages") BETWEEN_STORIES_AND_PAGES,
    @SerialName("betweenPages") BETWEEN_PAGES,
    @SerialName("none") NONE
}
