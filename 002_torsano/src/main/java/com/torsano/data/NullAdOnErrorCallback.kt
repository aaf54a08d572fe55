/*
 * Error callback for a client ad request; it logs the failure and resumes the waiting coroutine
 * with null, meaning no ad.
 */
package com.torsano.data

import com.torsano.data.ads.StorytellerAdsException
import com.torsano.domain.ads.entities.Ad
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class NullAdOnErrorCallback(
    private val owner: StorytellerAdsManager,
    private val continuation: Continuation<Ad?>,
) : () -> Unit {
    override fun invoke() {
        owner.loggingService.logE("Error fetching page client ads", StorytellerAdsException.instance)
        continuation.resume(null)
    }
}
