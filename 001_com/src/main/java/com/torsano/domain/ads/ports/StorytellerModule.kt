/*
 * Defines the contract an ad module fulfils: fetch an ad for a context and report the outcome
 * through at most one of several final callbacks, optionally serve a bottom banner, and receive
 * user-activity events. Only the slot-less getAd and onUserActivityOccurred are abstract. The slot
 * overload forwards to getAd, the banner request fails by default, and googleAdSource defaults to
 * null. requestAd calls the slot overload for modules that do not track requests, so a plain
 * implementation works through its slot-less getAd alone.
 */
package com.torsano.domain.ads.ports

import androidx.annotation.Keep
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd

@Keep
public interface StorytellerModule {

    /**
     * Invoked when an ad is needed for the given [adContext] and [adRequestInfo].
     *
     * Implementations must invoke at most one of the final completion callbacks
     * ([onComplete], [onAdFallbackRequest], or [onError]).
     *
     * @param adContext The content context that triggered this ad request.
     * @param adRequestInfo The request metadata that triggered this request.
     * @param onComplete Receives the fetched ad.
     * @param onAdFallbackRequest Invoked when a fallback should be attempted after a load error.
     * @param onError Invoked when no ad is available and a load error should be surfaced.
     */
    public fun getAd(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd) -> Unit,
        onAdFallbackRequest: (StorytellerAdLoadError) -> Unit = { _ -> },
        onError: (StorytellerAdLoadError) -> Unit,
    )

    /**
     * Invoked when an ad is needed for the given [adContext] and [adRequestInfo], with a slot
     * signal.
     *
     * The default implementation ignores [slot] and delegates to the variant without it.
     *
     * Implementations must invoke at most one of the final completion callbacks
     * ([onComplete], [onAdFallbackRequest], or [onError]).
     *
     * @param adContext The content context that triggered this ad request.
     * @param slot The slot this ad request is made for.
     * @param adRequestInfo The request metadata that triggered this request.
     * @param onComplete Receives the fetched ad.
     * @param onAdFallbackRequest Invoked when a fallback should be attempted after a load error.
     * @param onError Invoked when no ad is available and a load error should be surfaced.
     */
    public fun getAd(
        adContext: AdContext,
        slot: AdSlot,
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd) -> Unit,
        onAdFallbackRequest: (StorytellerAdLoadError) -> Unit = { _ -> },
        onError: (StorytellerAdLoadError) -> Unit,
    ) {
        // The slot is dropped here, so a module that overrides only the slot-less getAd never sees
        // the slot's cancellation or playhead signals.
        getAd(adContext, adRequestInfo, onComplete, onAdFallbackRequest, onError)
    }

    /**
     * Requests a bottom-banner ad for the current clip context.
     *
     * Implementations must invoke at most one final completion callback
     * ([onComplete] or [onError]). The default implementation reports that bottom banner
     * ads are not configured.
     *
     * @param adContext The content context that triggered this ad request.
     * @param adRequestInfo Metadata that triggered and describes the request.
     * @param onComplete Invoked with the fetched banner ad.
     * @param onError Invoked when no ad is filled and a failure should be surfaced.
     */
    public fun getBottomBannerAd(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd) -> Unit,
        onError: (StorytellerAdLoadError) -> Unit,
    ) {
        // Only errorMessage is given, stating that the module has no banner support.
        val storytellerLoadError = StorytellerAdLoadError(
            errorMessage = "Bottom banner ads not configured",
        )
        // Runs onError synchronously, before this method returns, and never calls onComplete, so
        // callers get exactly one final callback.
        onError(storytellerLoadError)
    }

    /**
     * Abstract, so every module must handle user-activity events, receiving both the event type
     * and the activity data.
     */
    public fun onUserActivityOccurred(
        type: StorytellerUserActivity.EventType,
        data: StorytellerUserActivity,
    )

    /**
     * Google ad source backing this module, or null for modules without one.
     */
    public val googleAdSource: StorytellerGoogleAdSource?
        get() = null
}
