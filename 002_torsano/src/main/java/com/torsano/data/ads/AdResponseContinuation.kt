/*
 * Resumes a suspended clip ad request with the Ad entity that the repository builds from a
 * StorytellerAd response.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AdResponseContinuation internal constructor(
    private val continuation: CancellableContinuation<Ad?>,
    private val loader: AdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
) : (StorytellerAd) -> Unit {
    override fun invoke(adResponse: StorytellerAd) {
        // The isActive check skips the resume once the coroutine is cancelled or already resumed,
        // because resuming twice throws.
        if (continuation.isActive) {
            continuation.resume(loader.toAdEntity(adResponse, requestInfo))
        }
    }
}
