/*
 * Callback for a failed client-ad fetch: it logs the error, then resumes the waiting request with
 * null, meaning no ad.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AdFetchFailureHandler internal constructor(
    private val loader: AdsRepository,
    private val continuation: CancellableContinuation<Ad?>,
) : () -> Unit {
    override fun invoke() {
        loader.loggingService.logE("Error fetching client ads", ClientAdsException.instance)
        // The error is logged even when the coroutine is no longer active.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
