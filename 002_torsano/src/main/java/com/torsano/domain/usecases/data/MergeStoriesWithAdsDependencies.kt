/*
 * Groups the stories data model with the merge use case so both travel as one constructor
 * argument.
 */
package com.torsano.domain.usecases.data

import com.torsano.data.MergeStoriesWithAdsUseCase
import com.torsano.data.StoriesDataModel
import com.torsano.domain.ads.entities.Ad

internal class MergeStoriesWithAdsDependencies(
    val storiesDataModel: StoriesDataModel,
    val mergeStoriesWithAdsUseCase: MergeStoriesWithAdsUseCase,
) {
    /** Inserts [ad] as an ad story after its related story. */
    operator fun invoke(ad: Ad) = MergeAdsIntoStoriesSuspend(ad, this, null, false)()

    companion object
}
