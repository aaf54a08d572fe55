/*
 * Wraps a story ads repository so it can be passed as one dependency.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository

internal class StoryAdsRepositoryHolder(
    val storyAdsRepository: StoryAdsRepository,
)
