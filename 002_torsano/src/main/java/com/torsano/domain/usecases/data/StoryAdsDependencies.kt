/*
 * Bundles the story ads repository and the stories data model into one dependency.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoriesDataModel
import com.torsano.data.StoryAdsRepository

internal class StoryAdsDependencies(
    val storyAdsRepository: StoryAdsRepository,
    val storiesDataModel: StoriesDataModel,
)
