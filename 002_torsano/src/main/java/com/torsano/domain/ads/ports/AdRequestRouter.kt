/*
 * Chooses between the tracking and non-tracking ad APIs of a module, so callers can handle both
 * kinds of module the same way. onAdRequested always fires once per call, either from the tracking
 * module or with null here. It fires before getAd is started.
 */
package com.torsano.domain.ads.ports

import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd

/**
 * Routes one ad request through the module's optional request-tracking API.
 * Modules without request tracking report a null request and use `getAd`.
 */
object AdRequestRouter {
fun requestAd(
    module: StorytellerModule,
    adContext: AdContext,
    slot: AdSlot,
    adRequestInfo: StorytellerAdRequestInfo,
    onAdRequested: (requestId: String?) -> Unit,
    onComplete: (StorytellerAd?) -> Unit,
    onAdFallbackRequest: (StorytellerAdLoadError) -> Unit,
    onError: (StorytellerAdLoadError) -> Unit
) = with(module) {
    // Tracking modules report the request data themselves, so here every callback is passed
    // through unchanged.
    if (this is StorytellerAdRequestTrackingModule) {
        getAdWithRequestTracking(
            adContext = adContext,
            slot = slot,
            adRequestInfo = adRequestInfo,
            onAdRequested = onAdRequested,
            onComplete = onComplete,
            onAdFallbackRequest = onAdFallbackRequest,
            onError = onError
        )
    } else {
        // Reported before getAd starts, so callers can rely on onAdRequested coming before any
        // completion, fallback or error from this path.
        onAdRequested(null)
        getAd(
            adContext = adContext,
            slot = slot,
            adRequestInfo = adRequestInfo,
            onComplete = onComplete,
            onAdFallbackRequest = onAdFallbackRequest,
            onError = onError
        )
    }
}

/**
 * The clip feed's form of requestAd: the request id, the loaded ad, a fallback error and a final
 * load failure go to the four handlers in that order.
 */
fun requestAdTask(
    module: StorytellerModule,
    clipContext: AdContext,
    slot: AdSlot,
    requestInfo: StorytellerAdRequestInfo,
    onAdRequestStarted: (requestId: String?) -> Unit,
    onAdLoaded: (StorytellerAd?) -> Unit,
    onAdError: (StorytellerAdLoadError) -> Unit,
    onAdFailedToLoad: (StorytellerAdLoadError) -> Unit
) = requestAd(module, clipContext, slot, requestInfo, onAdRequestStarted, onAdLoaded, onAdError, onAdFailedToLoad)
}
