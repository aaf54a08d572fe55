/*
 * Declares the analytics contract for ads shown among clips, with one method per ad lifecycle
 * event. Every method takes the ad's identity (adId, placementId, and optional creative, campaign
 * and request ids) and its page context (page id and type, clips page type, pageNumber, search
 * input). Each also takes the mute state, tracking URLs and reward data. Only signatures appear
 * here, so the event each call produces depends on the implementing class. Because the parameter
 * set is shared, the same ad context values can be passed to each method.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.domain.entities.ads.AdFormat
import com.torsano.remote.dtos.PageType
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.ui.search.SearchInput

/**
 * Internal, so only this module can implement or call it. The non-optional parameters (adId,
 * placementId, isMuted, pageNumber and numberRewards) must be supplied on every call, while the
 * rest default to null, false or 0L.
 */
internal interface ClipAdsAnalyticsUseCases {
    /**
     * The opening event takes a nullable View, as do finishedAd and skippedAd, while the other
     * methods do not. timestamp is nullable yet defaults to 0L, so omitting it passes 0 rather
     * than null, though passing null explicitly is also allowed.
     */
    fun openAd(adId: String, placementId: String, view: View?, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null )

    /**
     * Sent when the user dismisses an ad
     */

    fun dismissedAd(adId: String, placementId: String, dismissedReason: String, progress: Float, position: Int, total: Int, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    /**
     * Unlike the opening and playback events, this takes no timestamp or View. rewardCurrency and
     * isRewarded default to null and false, so a rewarded ad must set both explicitly along with
     * numberRewards.
     */
    fun adActionButtonTapped(adId: String, placementId: String, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    /**
     * pausedAdPage and resumedAdPage share one signature, so a caller pairing them can pass the
     * same arguments and change only the method name.
     */
    fun pausedAdPage(adId: String, placementId: String, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    fun resumedAdPage(adId: String, placementId: String, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    /**
     * The four viewedAdPage methods have identical parameters, so the progress stage is conveyed
     * only by which method is called. This differs from dismissedAd, which takes a progress Float
     * together with position and total.
     */
    fun viewedAdPageFirstQuartile(adId: String, placementId: String, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    fun viewedAdPageMidpoint(adId: String, placementId: String, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    fun viewedAdPageThirdQuartile(adId: String, placementId: String, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    /**
     * This is the last of the progress events. finishedAd below has no reporting parameter, and
     * skippedAd places reporting last rather than after sessionId, so positional argument lists
     * copied between these methods will not line up; use named arguments.
     */
    fun viewedAdPageComplete(adId: String, placementId: String, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, reporting: List<String>? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    /**
     * Sent when the user reaches the end of an ad page
     */
    fun finishedAd(adId: String, placementId: String, view: View?, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null)

    /**
     * Sent when a user skips over an ad
     */
    fun skippedAd(adId: String, placementId: String, view: View?, timestamp: Long? = 0L, isMuted: Boolean, creativeId: String? = null, campaignId: String? = null, requestId: String? = null, sessionId: String? = null, searchInput: SearchInput? = null, adFormat: AdFormat? = null, pageId: String? = null, pageType: PageType? = null, clipsPageType: EmbeddedClipsPageType? = null, pageNumber: Int, trackingUrls: List<String>? = null, numberRewards: Int, isRewarded: Boolean = false, rewardCurrency: String? = null, reporting: List<String>? = null)
}
