/*
 * Declares the analytics callbacks an ad-playing clip player reports through. They cover an ad
 * from opportunity, request, load or load failure and paid revenue, through open, pause, resume,
 * quartile progress, action-button taps and mute toggles, to dismissal, finish or skip. Every
 * method returns Unit, so callers only push event data in and get nothing back. Most methods share
 * one block of context (clip, feed and ad ids, placement, creative, session and request ids, page
 * type, feed type, indexes, muting, extras), so an implementation can tag each event alike.
 * adSessionSummary takes totals matching the opportunity, request, load, open and completion
 * events.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.ads.AdFormat
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput

interface ClipAdsAnalyticsManager {

    // --- Ad Open ---
    fun openAd(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Ad Dismissed ---
    fun dismissedAd(
        clipId: String,
        feedId: String,
        adId: String,
        reason: ClosedReason,
        watchedFraction: Float,
        watchedSeconds: Int,
        clipIndex: Int,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        adCount: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Action button tapped ---
    fun adActionButtonTapped(
        clipId: String,
        feedId: String,
        adId: String,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Paused ---
    fun pausedAdPage(
        clipId: String,
        feedId: String,
        adId: String,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Resumed ---
    fun resumedAdPage(
        clipId: String,
        feedId: String,
        adId: String,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Viewed Ad Quartile Progress Events ---
    fun viewedAdPageFirstQuartile(
        clipId: String,
        feedId: String,
        adId: String,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    /**
     * Takes exactly the parameters of viewedAdPageFirstQuartile, in the same order, so the four
     * progress methods can share one call site that only changes the method called.
     * adDurationSeconds is an Int?, so a fractional length has to be converted before the call;
     * for example, 15.9.toInt() gives 15, and null passes no duration at all. skipReasons and
     * extras are nullable, so null and an empty list or map are two distinct inputs that an
     * implementation may treat differently.
     */
    fun viewedAdPageMidpoint(
        clipId: String,
        feedId: String,
        adId: String,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    /**
     * Same shape as the midpoint method, and positionMs is a nullable Long, so a caller with no
     * known playhead can pass null instead of a made-up number. Many neighbouring parameters share
     * a type: clipId, feedId, adId, adPlacementName and adCreativeId are all Strings, and adIndex
     * and clipIndex are both Int. Arguments swapped by position among them still compile without
     * any warning, so named arguments are the only guard against mixing them up.
     */
    fun viewedAdPageThirdQuartile(
        clipId: String,
        feedId: String,
        adId: String,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    /**
     * Shares the quartile signature, while the neighbouring end-of-ad methods differ. finishedAd
     * and skippedAd both add a View? and move categories after adIndex. finishedAd has no
     * skipReasons, and skippedAd takes skipReasons after extras. dismissedAd replaces positionMs
     * with watchedFraction (Float) and watchedSeconds (Int) and adds adCount. A positional call
     * copied between these methods must be reordered: mismatched types fail to compile, but
     * swapped Strings or Ints do not.
     */
    fun viewedAdPageComplete(
        clipId: String,
        feedId: String,
        adId: String,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        categories: List<StorytellerCategory>?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        skipReasons: List<String>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Finished ---
    fun finishedAd(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        categories: List<StorytellerCategory>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Skipped ---
    fun skippedAd(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSlotType: String?,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        categories: List<StorytellerCategory>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        skipReasons: List<String>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Mute Toggle ---
    fun adMuteToggleClicked(
        clipId: String,
        feedId: String,
        adIndex: Int,
        model: ClipModel,
        input: SearchInput?,
        type: ClipKey.Type,
        clipIndex: Int,
        isMuted: Boolean,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Ad Opportunity ---
    /**
     * Records an ad opportunity and increments the ad session counter.
     * Nothing is recorded while ad tracking is disabled.
     */
    fun adOpportunity(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isPreloaded: Boolean?,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adUnitId: String,
        adNetwork: String,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSourceId: String,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        adIndex: Int,
        categories: List<StorytellerCategory>?,
        clipIndex: Int,
        isMuted: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adFormatKey: String? = null,
    )

    // --- Ad Requested ---
    fun adRequested(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isPreloaded: Boolean?,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        adSlotType: String,
        adUnitId: String,
        adNetwork: String,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSourceId: String,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        categories: List<StorytellerCategory>?,
        clipIndex: Int,
        isMuted: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adFormatKey: String? = null,
    )

    // --- Ad Loaded ---
    fun adLoaded(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        adSlotType: String,
        adUnitId: String,
        adNetwork: String,
        adSourceId: String,
        adFormatKey: String,
        adStatus: String,
        loadDurationMs: Long?,
        adCallbackUrl: String,
        adProvider: String,
        adPriceLabel: String,
        adFormatId: String,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSubtitle: String,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        categories: List<StorytellerCategory>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adAttributionId: String? = null,
    )

    // --- Ad Failed To Load ---
    fun adFailedToLoad(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isPreloaded: Boolean?,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adUnitId: String,
        errorCode: Int?,
        adNetwork: String,
        adSourceId: String,
        adFormatKey: String,
        adStatus: String,
        adCallbackUrl: String,
        adProvider: String,
        loadDurationMs: Long?,
        adPriceLabel: String,
        input: SearchInput?,
        adFormat: AdFormat?,
        adFormatId: String,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        adIndex: Int,
        categories: List<StorytellerCategory>?,
        clipIndex: Int,
        isMuted: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adSubtitle: String? = null,
    )

    // --- Ad Paid ---
    fun adPaid(
        clipId: String,
        feedId: String,
        adId: String,
        view: View?,
        positionMs: Long?,
        isMuted: Boolean,
        adPlacementName: String,
        adCreativeId: String,
        playerSessionId: String?,
        adRequestId: String?,
        adSlotType: String,
        adUnitId: String,
        adNetwork: String,
        priceMicros: Long?,
        adSourceId: String,
        adFormatKey: String,
        adStatus: String,
        adCallbackUrl: String,
        adProvider: String,
        adPriceLabel: String,
        revenueMicros: Long?,
        adFormatId: String,
        input: SearchInput?,
        adFormat: AdFormat?,
        adSubtitle: String,
        pageType: PageType,
        type: ClipKey.Type,
        adIndex: Int,
        categories: List<StorytellerCategory>?,
        clipIndex: Int,
        isSkippable: Boolean,
        adDurationSeconds: Int?,
        extras: Map<String, Any?>?,
        adAttributionId: String? = null,
    )

    // --- Ad Session Summary ---
    fun adSessionSummary(
        sessionId: String,
        adOpportunities: Int,
        adRequests: Int,
        adLoads: Int,
        adOpens: Int,
        adCompletions: Int,
        positionMs: Long?,
        feedId: String,
        adId: String,
        type: ClipKey.Type,
        extras: Map<String, Any?>?,
        adUnitId: String? = null,
        adNetwork: String? = null,
    )

    // --- Ad Session Counter ---
    fun incrementAdSessionCounter(
        sessionId: String?,
        counterKey: AdSessionCounterKey,
        adNetwork: String?,
        type: ClipKey.Type,
        adFormatKey: String?,
        durationMs: Long? = null,
        status: String? = null,
        searchQuery: String? = null,
    )
}
