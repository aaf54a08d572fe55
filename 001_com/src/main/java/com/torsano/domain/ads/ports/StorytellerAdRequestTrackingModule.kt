/*
 * Extends the base module contract with request-tracking variants that give the caller the
 * module's own request identifier through onAdRequested before the final result arrives. requestAd
 * checks for this interface and calls getAdWithRequestTracking instead of getAd. Implementers must
 * still supply the base getAd and onUserActivityOccurred, but for them the tracking path is the
 * one requestAd takes. Neither tracking method has a default body, so every implementation must
 * provide both.
 */
package com.torsano.domain.ads.ports

import androidx.annotation.Keep
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd

@Keep
public interface StorytellerAdRequestTrackingModule : StorytellerModule {

    /**
     * Invoked when an ad is needed for the given [adContext] and [adRequestInfo], reporting
     * the module's request identifier through [onAdRequested].
     *
     * Implementations must invoke at most one of the final completion callbacks
     * ([onComplete], [onAdFallbackRequest], or [onError]).
     *
     * @param adContext The content context that triggered this ad request.
     * @param slot The slot this ad request is made for.
     * @param adRequestInfo The request metadata that triggered this request.
     * @param onAdRequested Invoked with the module's request identifier once the module has
     * initiated an ad request.
     * @param onComplete Receives the fetched ad.
     * @param onAdFallbackRequest Invoked when a fallback should be attempted after a load error.
     * @param onError Invoked when no ad is available and a load error should be surfaced.
     */
    public fun getAdWithRequestTracking(
        adContext: AdContext,
        slot: AdSlot,
        adRequestInfo: StorytellerAdRequestInfo,
        onAdRequested: (String) -> Unit,
        onComplete: (StorytellerAd) -> Unit,
        onAdFallbackRequest: (StorytellerAdLoadError) -> Unit = { _ -> },
        onError: (StorytellerAdLoadError) -> Unit,
    )

    /**
     * Requests a bottom-banner ad for the current clip context, reporting the module's
     * request identifier through [onAdRequested].
     *
     * Implementations invoke at most one final completion callback
     * ([onComplete] or [onError]).
     *
     * @param adContext The content context that triggered this ad request.
     * @param adRequestInfo Metadata that triggered and describes the request.
     * @param onAdRequested Invoked with the module's request identifier once the module has
     * initiated an ad request.
     * @param onComplete Invoked with the fetched banner ad.
     * @param onError Invoked when no ad is filled and a failure should be surfaced.
     */
    public fun getBottomBannerAdWithRequestTracking(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo,
        onAdRequested: (String) -> Unit,
        onComplete: (StorytellerAd) -> Unit,
        onError: (StorytellerAdLoadError) -> Unit,
    )
}
