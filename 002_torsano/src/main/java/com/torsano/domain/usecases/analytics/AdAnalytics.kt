/*
 * The story ad analytics events StoryEventTracker reports; AdAnalyticsUseCase implements them.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.ads.AdFormat
import com.torsano.domain.entities.stories.Story
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput

/**
 * Every event here ends with the same context, from adPlacement through pageActionType and then
 * isMuted through adTagOverride; only trackAdMuteChanged places duration and adView between those
 * two runs. The leading parameters are what tell the events apart. Many neighbouring parameters
 * share the type String?, such as storyId and pageId or creativeName and journeyId, so a
 * positional mix-up among them still compiles.
 */
internal interface AdAnalytics {
    /**
     * One of three events that take the ad's View, with trackAdFinished and trackAdMuteChanged;
     * adView is nullable, so the event can be reported with no view. It is also the only ad event
     * that takes an OpenedReason, and it lists categories before trackingPixels.
     */
    fun trackAdOpened(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, openedReason: OpenedReason,
        adView: View?, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        trackingPixels: List<TrackingPixel>,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * The only event with playback progress as a Float and a pageIndex, plus a nullable dismissed
     * reason; it takes no duration. It lists trackingPixels before categories, as
     * trackAdActionButtonTapped, trackAdSkipped and trackAdMuteChanged do; the two lists differ in
     * element type, so swapping them fails to compile.
     */
    fun trackAdDismissed(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, dismissedReason: String?,
        progress: Float, pageIndex: Int, isLive: Boolean,
        storyId: String?, pageId: String?,
        trackingPixels: List<TrackingPixel>,
        categories: List<String>?,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * advertiserName and adId are non-null only here, so a caller must have both before reporting
     * a tap, while every other event accepts null for them; it carries neither a duration nor a
     * view.
     */
    fun trackAdActionButtonTapped(
        story: Story, advertiserName: String, adId: String,
        pageType: PageType, isLive: Boolean,
        storyId: String?, pageId: String?,
        trackingPixels: List<TrackingPixel>,
        categories: List<String>?,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * trackAdPaused, trackAdResumed, the three quarter events and trackAdCompleted have identical
     * parameter lists, duration included as a nullable Long, so only the method name tells these
     * six apart.
     */
    fun trackAdPaused(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        trackingPixels: List<TrackingPixel>,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * Same parameters as trackAdPaused; since duration is nullable, a resume can be reported
     * without one.
     */
    fun trackAdResumed(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        trackingPixels: List<TrackingPixel>,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * First of the progress events, followed by trackAdMidpoint, trackAdThirdQuarter and
     * trackAdCompleted; nothing in the interface enforces that order or that each fires once, so
     * both rest with the caller.
     */
    fun trackAdFirstQuarter(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        trackingPixels: List<TrackingPixel>,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * The trackingPixels list is passed on each call, so each progress event can carry its own set
     * of pixels rather than one set for the whole ad.
     */
    fun trackAdMidpoint(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        trackingPixels: List<TrackingPixel>,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * Same parameters as trackAdMidpoint, reported at the third progress point.
     */
    fun trackAdThirdQuarter(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        trackingPixels: List<TrackingPixel>,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * Takes the progress events' parameters, unlike trackAdFinished, which adds the ad's View and
     * drops the tracking pixels.
     */
    fun trackAdCompleted(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        trackingPixels: List<TrackingPixel>,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * The only event with no trackingPixels list, so this call passes no pixels; it takes the
     * nullable ad View as trackAdOpened does.
     */
    fun trackAdFinished(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, adView: View?, duration: Long?, isLive: Boolean,
        storyId: String?, pageId: String?,
        categories: List<String>?,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * Carries neither a duration nor a view: beyond the identifiers and the shared context it has
     * only the tracking pixels and categories.
     */
    fun trackAdSkipped(
        story: Story, advertiserName: String?, adId: String?,
        pageType: PageType, isLive: Boolean,
        storyId: String?, pageId: String?,
        trackingPixels: List<TrackingPixel>,
        categories: List<String>?,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )

    /**
     * The only event with a storyIndex, an Int right after story; it also takes a nullable
     * duration and adView, set between pageActionType and isMuted rather than with the leading
     * parameters.
     */
    fun trackAdMuteChanged(
        story: Story, storyIndex: Int, advertiserName: String?, adId: String?,
        pageType: PageType, isLive: Boolean,
        storyId: String?, pageId: String?,
        trackingPixels: List<TrackingPixel>,
        categories: List<String>?,
        adPlacement: AdPlacement,
        adCreative: AdCreative?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        creativeName: String?,
        pageActionType: ActionTypeDto,
        duration: Long?,
        adView: View?,
        isMuted: Boolean,
        openAtPageId: Int?,
        journeyId: String?,
        openAtSlideId: String?, extras: Map<String, Any?>?, adTagOverride: String?
    )
}
