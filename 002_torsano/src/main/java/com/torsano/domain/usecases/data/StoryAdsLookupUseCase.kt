/*
 * Holds a story ads repository as a public property and adds no behaviour.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.StoryAdsRepository

internal class StoryAdsLookupUseCase(val storyAdsRepository: StoryAdsRepository)
