/*
 * Models ad placement as a closed set of serializable variants, which kotlinx.serialization
 * encodes polymorphically by tagging each value with its subtype.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
sealed class StoryAdsConfiguration {
    /**
     * Has no parameters, so it serializes as a singleton.
     */
    @Serializable
    object BetweenStories: StoryAdsConfiguration()
    @Serializable
    data class BetweenStoriesAndPages(
        val frequency: Int,
        val buffer: Int,
        val initialIndex: Int
    ): StoryAdsConfiguration()
    @Serializable
    data class BetweenPages(
        val frequency: Int,
        val initialIndex: Int
    ): StoryAdsConfiguration()
}
