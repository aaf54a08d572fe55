/*
 * Models story ad placement as one of three serializable cases; BetweenStories is the only case
 * without an ad URL.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
internal sealed class StoryAdsConfiguration {

    @Serializable
    data class BetweenPages(val adsUrl: String) : StoryAdsConfiguration()

    @Serializable
    object BetweenStories : StoryAdsConfiguration()

    @Serializable
    data class BetweenStoriesAndPages(val adsUrl: String) : StoryAdsConfiguration()

}
