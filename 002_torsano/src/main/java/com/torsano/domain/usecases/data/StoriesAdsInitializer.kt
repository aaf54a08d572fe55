package com.torsano.domain.usecases.data

import com.torsano.data.StoriesDataModel
import com.torsano.data.StoryAdsRepository

internal class StoriesAdsInitializer(storiesDataModel: StoriesDataModel, storyAdsRepository: StoryAdsRepository)
