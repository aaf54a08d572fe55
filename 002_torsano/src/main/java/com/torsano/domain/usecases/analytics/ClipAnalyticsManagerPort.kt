/*
 * The clip analytics entry point the clip screens hold: one event per call. ClipAnalyticsTracker
 * implements it, and the extension functions in ClipAnalyticsManager.kt forward to it with defaults.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.ui.search.SearchInput

/**
 * Every event takes source, searchQuery, the feed's ClipKey.Type, feedIndex, fromExternalCaller
 * and the nullable storytellerPropertyValues map, and all but trackMuteToggled take isLaunch. The
 * order varies: searchQuery follows feedIndex in the followable-category, follow, unfollow and
 * captions events but precedes clipFeedType elsewhere; those types differ, so a misplaced
 * positional argument fails to compile.
 */
internal interface ClipAnalyticsManager {
    /**
     * The only event with an OpenedReason, and its position comes as absPosition rather than the
     * clipIndex most events use.
     */
    fun trackClipOpened(
        clip: ClipModel,
        absPosition: Int,
        reason: OpenedReason,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Takes the ClosedReason, three Int timings and a separate Float elapsedTime, and is the only
     * event with no clip position at all.
     */
    fun trackClipDismissed(
        clip: ClipModel,
        elapsedTimeMs: Int,
        closedReason: ClosedReason,
        foregroundTimeMs: Int,
        backgroundTimeMs: Int,
        elapsedTime: Float,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Shares its parameter list with trackPreviousClip; clipIndex is a non-null Int, so the caller
     * must always supply a position.
     */
    fun trackNextClip(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Same parameters as trackNextClip.
     */
    fun trackPreviousClip(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * The only event with completionType, a plain String placed just before the property map, so
     * its allowed values are fixed by callers and the implementation, not by a type.
     */
    fun trackLoopCompleted(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        completionType: String,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Describes the tapped control through primaryActionLabel, a non-null actionClass, and a
     * nullable actionIndex and Action; isLaunch comes after these rather than right after
     * fromExternalCaller.
     */
    fun trackActionButtonTapped(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        primaryActionLabel: String?,
        fromExternalCaller: Boolean,
        actionClass: String,
        actionIndex: Int?,
        action: Action?,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Reports the tap only; a finished share goes through trackShareSuccess, which accepts a null
     * clip.
     */
    fun trackShareButtonTapped(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * The only event without isLaunch; mediaStatus takes its place as the Boolean after
     * fromExternalCaller, so a call written with the two confused still compiles.
     */
    fun trackMuteToggled(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        mediaStatus: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Position comes as currentPosition, as in trackClipResumed, trackClipLiked and
     * trackClipUnliked, which share this exact parameter list.
     */
    fun trackClipPaused(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Same parameters as trackClipPaused.
     */
    fun trackClipResumed(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Same parameters as trackClipPaused; liking and unliking are told apart only by which method
     * is called.
     */
    fun trackClipLiked(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Same parameters as trackClipLiked.
     */
    fun trackClipUnliked(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * activeClip is nullable, so the clip's id comes as a separate non-null clipId and its title
     * as a nullable String; currentPosition is nullable as well, unlike the position in every
     * other event.
     */
    fun trackShareSuccess(
        activeClip: ClipModel?,
        clipId: String,
        currentPosition: Int?,
        title: String?,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * categoryId may be null, and openedFromDeeplink is a third Boolean beside fromExternalCaller
     * and isLaunch, so positional calls must keep the three in order.
     */
    fun trackCategoryOpened(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        categoryId: String?,
        searchQuery: SearchInput?,
        openedFromDeeplink: Boolean,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * The StorytellerCategory comes first, ahead of the clip, and searchQuery follows feedIndex
     * here.
     */
    fun trackFollowableCategoryTapped(
        clipCategory: StorytellerCategory,
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        searchQuery: SearchInput?,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Adds a non-null location String after source; otherwise it matches
     * trackFollowableCategoryTapped.
     */
    fun trackFollowButtonTapped(
        clipCategory: StorytellerCategory,
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        location: String,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        searchQuery: SearchInput?,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Same parameter list as trackFollowButtonTapped.
     */
    fun trackUnfollowButtonTapped(
        clipCategory: StorytellerCategory,
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        location: String,

        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        searchQuery: SearchInput?,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Same fields as trackNextClip, but searchQuery follows feedIndex; trackCaptionsDisabled has
     * the identical list.
     */
    fun trackCaptionsEnabled(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        searchQuery: SearchInput?,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * Same parameters as trackCaptionsEnabled.
     */
    fun trackCaptionsDisabled(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        searchQuery: SearchInput?,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )

    /**
     * startScrubMs and endScrubMs are Long, unlike the Int positions elsewhere, and scrubDirection
     * is a free String; nothing here ties the direction to the order of the two positions.
     */
    fun trackClipScrubbed(
        clip: ClipModel,
        clipIndex: Int,
        startScrubMs: Long,
        endScrubMs: Long,
        scrubDirection: String,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    )
}
