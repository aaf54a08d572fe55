/*
 * Groups the stories data model with the merge use case so both travel as one constructor
 * argument.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.MergeStoriesWithAdsUseCase
import com.torsano.data.StoriesDataModel

internal class MergeStoriesWithAdsDependencies(
    val storiesDataModel: StoriesDataModel,
    val mergeStoriesWithAdsUseCase: MergeStoriesWithAdsUseCase,
) {
    companion object
}
