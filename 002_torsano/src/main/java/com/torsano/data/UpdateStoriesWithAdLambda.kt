/*
 * Handles one ad on the owner's main dispatcher, bumping the owner's generation counter before
 * passing the ad to the update use case.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import kotlinx.coroutines.withContext

internal class UpdateStoriesWithAdLambda(private val owner: StoryAdsDependencies) : suspend (Ad) -> Unit {
    override suspend fun invoke(ad: Ad) {
        val block: suspend () -> Unit = {
            owner.generation++
            owner.updateStoriesWithAdsUseCase(ad)
        }
        withContext(owner.main) { block() }
    }
}
