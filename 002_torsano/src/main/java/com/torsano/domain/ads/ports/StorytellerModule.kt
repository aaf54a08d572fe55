/*
 * Defines the contract an ad module implements: it receives user activity events, may expose a
 * Google ad source, and delivers ads through callbacks. Only onUserActivityOccurred and the
 * slot-free getAd have to be implemented, because every other member has a default.
 */
package com.torsano.domain.ads.ports

import androidx.annotation.Keep
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StorytellerAd

@Keep
interface StorytellerModule {

    fun onUserActivityOccurred(type: StorytellerUserActivity.EventType, data: StorytellerUserActivity)

    /**
     * Null by default, which tells normalizeModules and getAdSource that the module is not a
     * Google ad module.
     */
    val googleAdSource: StorytellerGoogleAdSource?
        get() = null

    fun getAd(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd?) -> Unit,
        onAdFallbackRequest: (StorytellerAdLoadError) -> Unit = {},
        onError: (StorytellerAdLoadError) -> Unit,
    )

    /**
     * By default the slot is ignored and the request goes to the slot-free overload with the same
     * callbacks.
     */
    fun getAd(
        adContext: AdContext,
        slot: AdSlot,
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd?) -> Unit,
        onAdFallbackRequest: (StorytellerAdLoadError) -> Unit = {},
        onError: (StorytellerAdLoadError) -> Unit
    ) = getAd(adContext, adRequestInfo, onComplete, onAdFallbackRequest, onError)

    /**
     * By default this fails at once through onError and never calls onComplete.
     */
    fun getBottomBannerAd(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo,
        onComplete: (StorytellerAd?) -> Unit,
        onError: (StorytellerAdLoadError) -> Unit
    ) = onError(StorytellerAdLoadError(adErrorMessage = "Bottom banner ads not configured"))
}
