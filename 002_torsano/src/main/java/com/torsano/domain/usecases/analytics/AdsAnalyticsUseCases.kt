/*
 * Declares the reporting contract for ad events shown inside stories, with one method per event.
 * Every method takes the same block of ad context: the story, its string identifiers, tracking
 * lists, placement, creative, search input, format, request and load identifiers, and metadata. A
 * few event-specific values are added to that block. The interface holds no state and enforces no
 * call order, so any sequence of calls (open, quartiles, finish, and so on) is up to callers and
 * implementations. Each method ends with an optional extra string that defaults to null.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.ads.AdFormat
import com.torsano.domain.entities.stories.Story
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput

/**
 * The suppression silences the long-parameter-list analysis rule for every method below. Because
 * the interface is internal, all its implementations and callers live in this module. Adding a
 * field to the shared block means editing every method and every implementation.
 */
@Suppress("LongParameterList")
internal interface AdsAnalyticsUseCases {
    /**
     * The event-specific inputs here are an OpenedReason and a View, plus a nullable elapsedMs.
     * The tracking lists are star-projected, so any list type is accepted and implementations can
     * read elements only as Any?. Overriding implementations cannot redeclare extra's default;
     * they inherit null.
     */
    fun openAd(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        reason: OpenedReason,
        view: View,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * This is the only method with dismissReason and progress, and it has no elapsedMs or View.
     * The Float type puts no range on progress, so values outside zero to one, or NaN, still
     * compile and reach the implementation.
     */
    fun dismissedAd(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        dismissReason: String,
        progress: Float,
        index: Int,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * This takes only the shared context block, with no timing value and no View.
     */
    fun adActionButtonTapped(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * The elapsedMs parameter is nullable, so implementations must cope with a null time. This
     * signature matches resumedAdPage exactly, so swapping the two calls still compiles.
     */
    fun pausedAdPage(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * The signature is identical to pausedAdPage. Only the method name tells the implementation
     * whether playback stopped or restarted.
     */
    fun resumedAdPage(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * The four viewedAdPage quartile methods share one signature. A call routed to the wrong
     * milestone compiles silently; only the method name separates them.
     */
    fun viewedAdPageFirstQuartile(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * This has the same parameters as the other quartile methods. The half-way milestone is
     * conveyed only by which method is called.
     */
    fun viewedAdPageMidpoint(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * This has the same parameters as the first-quartile and midpoint methods. Nothing in the type
     * ties it to being called after them.
     */
    fun viewedAdPageThirdQuartile(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * This has the same parameters as the three earlier quartile methods, and it is the last of
     * the four milestone methods.
     */
    fun viewedAdPageComplete(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * This is the only method without trackingPixels. A caller holding pixel lists has no slot for
     * them here, though it still passes trackingUrls and a View.
     */
    fun finishedAd(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        view: View,
        elapsedMs: Long?,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * This carries neither elapsedMs nor a View, so no skip time or on-screen view reaches the
     * implementation through this call.
     */
    fun skippedAd(
        story: Story,
        storyId: String,
        pageId: String,
        pageType: PageType,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )

    /**
     * Here index comes second, ahead of storyId, and elapsedMs and view sit after actionType. This
     * order differs from the other methods. Since storyId and pageId are both String, a positional
     * call copied from another method can swap values without a compile error, so named arguments
     * keep such calls aligned.
     */
    fun adMuteToggleClicked(
        story: Story,
        index: Int,
        storyId: String,
        pageId: String,
        pageType: PageType,
        autoPlay: Boolean,
        sessionId: String,
        adId: String,
        trackingUrls: List<*>,
        trackingPixels: List<*>,
        placement: AdPlacement,
        creative: AdCreative,
        searchInput: SearchInput,
        adFormat: AdFormat,
        adRequestId: String,
        actionType: ActionTypeDto,
        elapsedMs: Long?,
        view: View,
        hasAudio: Boolean,
        position: Int?,
        requestToken: String,
        loadId: String,
        metadata: Map<*, *>,
        extra: String? = null
    )
}
