/*
 * The story ads layout the settings give (StoryAdsConfiguration), as ad analytics name it;
 * platformName is the label the events carry.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.domain.settings.entities.StoryAdsConfiguration

enum class AdCreative(val platformName: String) {
    BETWEEN_STORIES("Between Stories"),
    BETWEEN_PAGES("Between Pages"),
    BETWEEN_STORIES_AND_PAGES("Between Stories and Pages");
}

internal fun StoryAdsConfiguration.toAdCreative(): AdCreative = when (this) {
    StoryAdsConfiguration.BetweenStories -> AdCreative.BETWEEN_STORIES
    is StoryAdsConfiguration.BetweenPages -> AdCreative.BETWEEN_PAGES
    is StoryAdsConfiguration.BetweenStoriesAndPages -> AdCreative.BETWEEN_STORIES_AND_PAGES
}
