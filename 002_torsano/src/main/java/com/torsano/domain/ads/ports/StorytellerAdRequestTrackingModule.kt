/*
 * Defines the ad module contract whose requests report each provider request id through
 * onAdRequested before they complete with an ad through onComplete or fail through onError.
 */
package com.torsano.domain.ads.ports

import androidx.annotation.Keep
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.ads.StorytellerAd

/**
 * Ad module interface whose requests also report each issued provider request via onAdRequested.
 */
@Keep
interface StorytellerAdRequestTrackingModule : StorytellerModule {
    /**
     * Callers may omit onAdFallbackRequest, since its default does nothing.
     */
    fun getAdWithRequestTracking(
        adContext: AdContext,
        slot: AdSlot,
        adRequestInfo: StorytellerAdRequestInfo,
        onAdRequested: (requestId: String) -> Unit,
        onComplete: (StorytellerAd) -> Unit,
        onAdFallbackRequest: (StorytellerAdLoadError) -> Unit = {},
        onError: (StorytellerAdLoadError) -> Unit,
    )

    /**
     * Unlike getAdWithRequestTracking, bottom banner requests take no AdSlot and have no fallback
     * callback.
     */
    fun getBottomBannerAdWithRequestTracking(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo,
        onAdRequested: (requestId: String) -> Unit,
        onComplete: (StorytellerAd) -> Unit,
        onError: (StorytellerAdLoadError) -> Unit,
    )
}
