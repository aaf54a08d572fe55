/*
 * Gives callers one entry point for requesting an ad from any module, choosing the tracking or the
 * plain path by the module's runtime type, so callers need not know which kind of module they
 * hold.
 */
package com.torsano.domain.ads.ports

import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd

/**
 * Routes an ad request through the correct module callback variant.
 */
internal fun StorytellerModule.requestAd(
    adContext: AdContext,
    slot: AdSlot,
    adRequestInfo: StorytellerAdRequestInfo,
    onAdRequested: (String?) -> Unit,
    onComplete: (StorytellerAd) -> Unit,
    onAdFallbackRequest: (StorytellerAdLoadError) -> Unit,
    onError: (StorytellerAdLoadError) -> Unit,
) {
    when (this) {
        is StorytellerAdRequestTrackingModule -> {
            // The slot reaches the tracking module directly; when onAdRequested runs, and with
            // what identifier, is up to the module.
            getAdWithRequestTracking(
                adContext = adContext,
                slot = slot,
                adRequestInfo = adRequestInfo,
                onAdRequested = onAdRequested,
                onComplete = onComplete,
                onAdFallbackRequest = onAdFallbackRequest,
                onError = onError,
            )
        }
        else -> {
            // Plain modules have no request identifier, so null is reported once, before getAd
            // starts and therefore before any completion callback.
            onAdRequested(null)
            getAd(
                adContext = adContext,
                slot = slot,
                adRequestInfo = adRequestInfo,
                onComplete = { ad -> ad?.let(onComplete) },
                onAdFallbackRequest = onAdFallbackRequest,
                onError = onError,
            )
        }
    }
}
