/*
 * Turns ad lifecycle callbacks from the clips player into analytics events and keeps running ad
 * counters for each player session. Each track method first reads the global ad tracking switch,
 * then builds one StorytellerUserActivity with the fixed "clips" context and "Between Clips"
 * placement and creative, and hands it to sendUserActivity from the parent tracker. Most of them
 * then pass the tracking pixels registered for that same event type to sendTrackingActivity.
 * Requested, loaded and paid events also update an AdSessionSummaryRecord keyed by playerSessionId
 * in the StorageSource list adSessionSummaries. endAdSession removes that record and reports it as
 * one AD_SESSION_SUMMARY event, so counters must be incremented before the session ends if they
 * are to be reported.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.interactions.InteractionService
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.TrackingActivity
import com.torsano.domain.entities.ads.AdFormat
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString

/**
 * Analytics tracker for advertisement events.
 */
internal class AdEventTracker(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon,
    override val preferenceService: StorageSource,
) : AnalyticsTracker(interactionService, userService, interactionsDaemonController), ClipAdsAnalyticsManager {

    /**
     * Track ad opened event.
     */
    override fun trackAdOpened(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playerRef: View?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The switch is read again on every call, so turning ad tracking off takes effect from the
        // next event. A call made while tracking is off has no side effects: no activity is sent,
        // no pixel fires and no stored counter changes.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // The opened reason is always SWIPE, whatever the caller did to open the ad. The player
        // view goes into playerRef. When searchInput is null, the query, sort order and filter are
        // all null. When only filterSettings is null, the query is still sent and the sort order
        // and filter are null. isLive is fixed to false.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.OPENED_AD,
                openedReason = OpenedReason.SWIPE.serializedValue,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                playerRef = playerRef,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Only pixels whose eventType equals OPENED_AD are sent, and each one becomes its own
        // tracking activity. An empty list sends nothing, and two identical OPENED_AD pixels are
        // both sent. This step runs only after the activity has been passed to sendUserActivity.
        fireMatchingPixels(StorytellerUserActivity.EventType.OPENED_AD, trackingPixels)
    }

    /**
     * Track ad dismissed event.
     */
    override fun trackAdDismissed(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        closedReason: ClosedReason,
        percentageSeen: Float,
        sourceTriggerIndex: Int,
        sourcePageIndex: Int,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceClipNumber: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // This is the same gate as in the other track methods. When it returns early, neither the
        // dismissal activity nor its pixels go out.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // Dismissal is the only event here that sends a closed reason (its serialized value) and
        // percentageSeen. It also sends three positions: the clip number goes into
        // snapTriggerIndex, and the trigger index and page index go into their own fields. No
        // player view or playback position is attached.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.DISMISSED_AD,
                closedReason = closedReason.serializedValue,
                activityId = adId,
                snapTriggerIndex = sourceClipNumber,
                triggerIndex = sourceTriggerIndex,
                pageIndex = sourcePageIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                percentageSeen = percentageSeen,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Fires only the DISMISSED_AD entries in the list. Pixels the same ad carries for other
        // events are ignored here, even though the caller passes the whole list.
        fireMatchingPixels(StorytellerUserActivity.EventType.DISMISSED_AD, trackingPixels)
    }

    /**
     * Track ad action button tapped event.
     */
    override fun trackAdActionButtonTapped(
        adId: String?,
        advertiserName: String,
        adRequestId: String?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // Returning here, before the activity is built, also skips the pixel step below, so a tap
        // made while tracking is off is not recorded anywhere.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // advertiserName is the only non-null string parameter and is sent as the advertiser name.
        // A tap carries no playback position and no player view, so duration and playerRef are not
        // passed for this event type.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_ACTION_BUTTON_TAPPED,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                advertiserName = advertiserName,
                actionText = adSlot,
                assetId = adRequestId,
                clipTitle = advertiserName,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // AD_ACTION_BUTTON_TAPPED pixels fire once for each matching entry, after the activity has
        // been sent.
        fireMatchingPixels(StorytellerUserActivity.EventType.AD_ACTION_BUTTON_TAPPED, trackingPixels)
    }

    /**
     * Track ad paused event.
     */
    override fun trackAdPaused(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // Pause, resume and the quartile and completion events below all follow this shape: the
        // gate, one activity, then the pixels for that single event type.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // playbackPosition is sent as duration, so the event reports the position at which the ad
        // was paused. It is null when the caller has no position.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.PAUSED_AD_PAGE,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Pixels are matched on PAUSED_AD_PAGE, the same constant used for the activity. The pixel
        // filter and the reported event therefore always agree.
        fireMatchingPixels(StorytellerUserActivity.EventType.PAUSED_AD_PAGE, trackingPixels)
    }

    /**
     * Track ad resumed event.
     */
    override fun trackAdResumed(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The resume event is gated like the pause event, so a pause sent before tracking was
        // turned off may have no matching resume.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // This activity differs from the pause activity only in its event type. duration again
        // carries the playback position at the moment playback resumed.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.RESUMED_AD_PAGE,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Only RESUMED_AD_PAGE pixels fire. A pixel list holding only pause entries sends nothing
        // here.
        fireMatchingPixels(StorytellerUserActivity.EventType.RESUMED_AD_PAGE, trackingPixels)
    }

    /**
     * Track ad first quarter event.
     */
    override fun trackAdFirstQuarter(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The quartile methods do not track which quartiles have already been reported. Each call
        // sends its event again, so the caller is responsible for firing every milestone once and
        // in order.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // This is the activity for the first quarter of ad playback. The position passed in is
        // recorded as duration and is not checked against the clip length.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_PAGE_FIRST_QUARTER,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // AD_PAGE_FIRST_QUARTER pixels are filtered from the same list the caller passes to every
        // other milestone method.
        fireMatchingPixels(StorytellerUserActivity.EventType.AD_PAGE_FIRST_QUARTER, trackingPixels)
    }

    /**
     * Track ad midpoint event.
     */
    override fun trackAdMidpoint(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The midpoint report is subject to the same gate. Turning tracking on partway through an
        // ad can therefore produce a midpoint with no earlier first quarter.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // This activity has the same fields as the first-quarter activity and is distinguished
        // only by AD_PAGE_MID. duration records the playback position supplied at the midpoint.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_PAGE_MID,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Only AD_PAGE_MID pixels fire. Each matching entry is sent once for each call of this
        // method.
        fireMatchingPixels(StorytellerUserActivity.EventType.AD_PAGE_MID, trackingPixels)
    }

    /**
     * Track ad third quarter event.
     */
    override fun trackAdThirdQuarter(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The third-quarter milestone follows the same gate-activity-pixels order as the other
        // milestones.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // Uses AD_PAGE_THIRD for the activity. All other fields are built exactly as for the
        // earlier quartiles, so one payload builder change should be applied to all of them.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_PAGE_THIRD,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Fires AD_PAGE_THIRD pixels only, after the activity has been queued.
        fireMatchingPixels(StorytellerUserActivity.EventType.AD_PAGE_THIRD, trackingPixels)
    }

    /**
     * Track ad complete event.
     */
    override fun trackAdCompleted(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        trackingPixels: List<TrackingPixel>,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The completion event is gated separately, so it is sent on each call regardless of
        // whether the quartile events were sent.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // AD_PAGE_COMPLETE marks playback of the ad reaching its end. duration again carries the
        // caller's playback position rather than the clip's length.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_PAGE_COMPLETE,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Completion pixels are selected by AD_PAGE_COMPLETE. FINISHED_AD in the next method has
        // no pixel step of its own.
        fireMatchingPixels(StorytellerUserActivity.EventType.AD_PAGE_COMPLETE, trackingPixels)
    }

    /**
     * Track ad finished event.
     */
    override fun trackAdFinished(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playerRef: View?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The finished event shares the gate. Beyond that, this method has no further condition on
        // when it may be called.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // This method takes no tracking pixels, so this activity is its only output. Like the
        // opened and skipped events, it carries the player view in playerRef.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.FINISHED_AD,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                playerRef = playerRef,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
    }

    /**
     * Track ad skipped event.
     */
    override fun trackAdSkipped(
        adId: String?,
        publisherAdUnitId: String?,
        adRequestId: String?,
        playerRef: View?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        adLoaderName: String?,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        trackingPixels: List<TrackingPixel>,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // Skips made while tracking is off send neither the activity nor the SKIPPED_AD pixels.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // Records the player view and the playback position at which the ad was skipped. The
        // remaining fields are built as for the other playback events.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.SKIPPED_AD,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                playerRef = playerRef,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                collection = adLoaderName,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                assetId = adRequestId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adIndex = clipDurationSeconds,
                duration = playbackPosition,
                playerIsFullscreen = playerIsFullscreen,
                isLive = false,
                formData = formData,
                adSource = overrideTitle,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Unlike the other methods, trackingPixels comes after formData in this parameter list, so
        // positional callers must respect that order. Only SKIPPED_AD entries fire.
        fireMatchingPixels(StorytellerUserActivity.EventType.SKIPPED_AD, trackingPixels)
    }

    /**
     * Track ad mute/unmute event.
     */
    override fun trackAdMuteChanged(
        adId: String?,
        publisherAdUnitId: String?,
        sourceTriggerIndex: Int,
        clip: ClipModel,
        searchInput: SearchInput?,
        clipFeedType: ClipKey.Type,
        sourceCategoryIndex: Int,
        isNowMuted: Boolean,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
        overrideTermsAccepted: String?,
    ) {
        // The mute event is also gated. Because the pixels come from the clip itself, this gate is
        // the only thing stopping them when tracking is off.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // The new mute state chooses the event type. The same value is then used to filter the
        // clip's pixels, so mute pixels never fire on an unmute and the reverse never happens
        // either.
        val eventType = if (isNowMuted) {
            StorytellerUserActivity.EventType.MUTED_AD
        } else {
            StorytellerUserActivity.EventType.UNMUTED_AD
        }

        // Most fields come from the clip model rather than from parameters. duration is the clip's
        // duration as a Long (null if the clip has none), and the ad format and response id come
        // from standardAdMetaData. The action button fields are all read from primaryAction, and
        // hasActionButton is true exactly when primaryAction is non-null. muteState carries the
        // new mute state, not the foreground flag the other events send, and no pageType or player
        // view is attached.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = eventType,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                duration = clip.duration?.toLong(),
                clipFeedType = clipFeedType.analyticName,
                muteState = isNowMuted,
                adIndex = clip.adIndex,
                assetId = clip.adId,
                clipTitle = clip.title,
                adFormat = clip.standardAdMetaData?.adFormat?.value,
                adResponseId = clip.standardAdMetaData?.googleAdResponseId,
                categories = clip.categories.map { it.name },
                collection = publisherAdUnitId,
                hasActionButton = clip.primaryAction != null,
                actionButtonLabel = clip.primaryAction?.text,
                actionButtonUrl = clip.primaryAction?.url,
                actionButtonType = clip.primaryAction?.actionType?.serializedValue,
                adSource = overrideTitle,
                formData = formData,
                adUnitId = overrideTermsAccepted,
            )
        )
        // Pixels are taken from clip.trackingPixels, not from a parameter, and filtered by the
        // MUTED_AD or UNMUTED_AD type chosen above.
        fireMatchingPixels(eventType, clip.trackingPixels)
    }

    /**
     * Track ad requested event.
     */
    /**
     * Track ad opportunity event, reported once per ad request before any module is asked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun adOpportunity(
        clipId: String,
        adCampaign: String?,
        isLaunchEvent: Boolean?,
        isVideoAd: Boolean?,
        adRequestType: String?,
        viewLocation: String?,
        publisherId: String?,
        externalMediaId: String?,
        clipSessionId: String,
        correlationId: String,
        adRequestEventName: String,
        triggerId: String?,
        collection: String?,
        searchInput: SearchInput?,
        placement: AdFormat?,
        profileId: String?,
        playerType: PageType,
        clipFeedType: ClipKey.Type,
        clipIndex: Int,
        categories: List<StorytellerCategory>?,
        collectionCount: Int,
        isMuted: Boolean,
        adIndex: Int?,
        adContext: Map<*, *>?,
    ) {
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_OPPORTUNITY,
                context = "clips",
                activityId = clipId,
                snapTriggerIndex = clipIndex,
                previousCategoryIndex = collectionCount,
                categories = categories?.map { it.name },
                storytellerCategories = categories,
                sourceType = playerType.value,
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = placement?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isMuted,
                playerSessionId = clipSessionId,
                adRequestId = correlationId,
                adSlotType = adRequestEventName,
                adIndex = adIndex,
                collection = collection,
                formData = adContext as Map<String, Any?>?,
            )
        )
        incrementAdSessionCounter(
            playerSessionId = clipSessionId,
            field = AdSessionCounterKey.OPPORTUNITY,
            collection = collection,
            clipFeedType = clipFeedType,
            adSource = null,
            searchTerm = searchInput?.searchQuery,
        )
    }

    override fun trackAdRequested(
        adId: String?,
        publisherAdUnitId: String?,
        assetId: String?,
        playerRef: View?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean?,
        adFormat: String?,
        adSlot: String?,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adSlotName: String?,
        sourceCollectionId: String?,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adSourceValue: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
    ) {
        // Returning here also keeps the REQUESTED counter from moving while tracking is off, so a
        // session's summary only counts requests that were themselves reported.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // playerIsFullscreen may be null here and is passed through as it is. playerSessionId,
        // adRequestId and adSlotType are non-null and are also sent on the loaded and paid events.
        // sourceCollectionId is sent as collection, and no pixels are fired for a request.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_REQUESTED,
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                playerRef = playerRef,
                sourceType = pageType.value,
                context = "clips",
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                adSlot = adSlot,
                adFormatName = adFormat,
                playerIsFullscreen = playerIsFullscreen,
                duration = playbackPosition,
                playerSessionId = playerSessionId,
                adRequestId = adRequestId,
                adSlotType = adSlotType,
                assetId = assetId,
                clipTitle = publisherAdUnitId,
                adResponseId = adSourceValue,
                adUnitId = adSlotName,
                adIndex = clipDurationSeconds,
                adSource = overrideTitle,
                collection = sourceCollectionId,
                formData = formData,
            )
        )
        // Counts the request against the player session after the activity has been sent. If the
        // session has no record yet, one is created that stores sourceCollectionId, the feed
        // type's analytic name and overrideTitle. These values are ignored when the record already
        // exists.
        incrementAdSessionCounter(
            playerSessionId = playerSessionId,
            field = AdSessionCounterKey.REQUESTED,
            collection = sourceCollectionId,
            clipFeedType = clipFeedType,
            adSource = overrideTitle,
            searchTerm = searchInput?.searchQuery,
        )
    }

    /**
     * Track ad loaded event.
     */
    override fun trackAdLoaded(
        adId: String?,
        publisherAdUnitId: String?,
        assetId: String?,
        playerRef: View?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adLoaderName: String?,
        sourceCollectionId: String?,
        adSlotName: String?,
        adSourceValue: String?,
        impressionFiredValue: String?,
        valueMicros: Long?,
        currencyCode: String?,
        precision: String?,
        creativeIdString: String?,
        networkNameValue: String?,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adLabel: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceTriggerIndex: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
    ) {
        // While tracking is off, the load is neither sent nor counted, which keeps the loaded
        // total in the summary consistent with the reported AD_LOADED events.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // Carries the value reported at load time (micros, currency code, precision) along with
        // creative and network details and impressionFiredValue. networkNameValue is sent as
        // collection, and adLabel is sent as the response id.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_LOADED,
                context = "clips",
                activityId = adId,
                snapTriggerIndex = sourceTriggerIndex,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                playerRef = playerRef,
                sourceType = pageType.value,
                adResponseId = adLabel,
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                adSlot = adSlot,
                adFormatName = adFormat,
                playerIsFullscreen = playerIsFullscreen,
                duration = playbackPosition,
                playerSessionId = playerSessionId,
                adRequestId = adRequestId,
                adSlotType = adSlotType,
                assetId = assetId,
                clipTitle = publisherAdUnitId,
                adUnitId = adLoaderName,
                mediationName = sourceCollectionId,
                networkName = adSlotName,
                responseInfo = adSourceValue,
                impressionFiredValue = impressionFiredValue,
                adValueMicros = valueMicros,
                currencyCode = currencyCode,
                precision = precision,
                creativeId = creativeIdString,
                adIndex = clipDurationSeconds,
                adSource = overrideTitle,
                collection = networkNameValue,
                formData = formData,
            )
        )
        // LOADED is counted with networkNameValue as the collection. That value is stored only if
        // this call creates the session record. The loaded value is not added to the session
        // revenue; only paid events add revenue.
        incrementAdSessionCounter(
            playerSessionId = playerSessionId,
            field = AdSessionCounterKey.LOADED,
            collection = networkNameValue,
            clipFeedType = clipFeedType,
            adSource = overrideTitle,
            searchTerm = searchInput?.searchQuery,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun adFailedToLoad(
        contentId: String,
        advertiserName: String?,
        adId: String?,
        adView: View?,
        adDuration: Long?,
        showSwipeUpUi: Boolean?,
        adAction: String?,
        swipeUpText: String?,
        playerSessionId: String,
        slotId: String,
        adModule: String,
        adUnitId: String?,
        errorCode: Int?,
        errorDomain: String?,
        errorMessage: String?,
        adSourceName: String?,
        adSourceId: String?,
        adSourceInstanceName: String?,
        adSourceInstanceId: String?,
        adLatency: Long?,
        collection: String?,
        searchInput: SearchInput?,
        adFormat: AdFormat?,
        responseId: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        clipIndex: Int,
        categoryDetails: List<*>?,
        collectionTagCount: Int,
        contentMuted: Boolean,
        adBreakIndex: Int?,
        searchSessionId: Map<*, *>?,
    ) {
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }
        val categories = categoryDetails?.filterIsInstance<StorytellerCategory>()
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_FAILED_TO_LOAD,
                context = "clips",
                activityId = contentId,
                snapTriggerIndex = clipIndex,
                previousCategoryIndex = collectionTagCount,
                categories = categories?.map { it.name },
                storytellerCategories = categories,
                playerRef = adView,
                sourceType = pageType.value,
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                clipFeedType = clipFeedType.analyticName,
                muteState = contentMuted,
                playerSessionId = playerSessionId,
                adRequestId = slotId,
                adSlotType = adModule,
                adUnitId = adUnitId,
                adLoadStatus = errorMessage,
                adNetworkName = adSourceName,
                sourceId = adSourceId,
                adIndex = adBreakIndex,
                collection = collection,
                formData = searchSessionId as Map<String, Any?>?,
            )
        )
        incrementAdSessionCounter(
            playerSessionId = playerSessionId,
            field = AdSessionCounterKey.FAILED_TO_LOAD,
            collection = collection,
            clipFeedType = clipFeedType,
            adSource = null,
            searchTerm = searchInput?.searchQuery,
        )
    }

    /**
     * Track ad paid event.
     */
    override fun trackAdPaid(
        adId: String?,
        publisherAdUnitId: String?,
        assetId: String?,
        playerRef: View?,
        playbackPosition: Long?,
        playerIsFullscreen: Boolean,
        adFormat: String?,
        adSlot: String?,
        adSlotName: String?,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adLoaderName: String?,
        valueMicros: Long?,
        currencyCode: String?,
        precision: String?,
        creativeIdString: String?,
        networkNameValue: String?,
        networkNameValue2: String?,
        adSlotTypeValue: String?,
        adValueMicros: Long?,
        sourceCollectionId: String?,
        searchInput: SearchInput?,
        adFormatEnum: AdFormat?,
        adLabel: String?,
        pageType: PageType,
        clipFeedType: ClipKey.Type,
        sourceClipNumber: Int,
        sourceCategories: List<StorytellerCategory>?,
        sourceCategoryIndex: Int,
        isForegroundPlayer: Boolean,
        clipDurationSeconds: Int?,
        formData: Map<String, Any?>?,
        overrideTitle: String?,
    ) {
        // The paid event is gated like the others. When tracking is off, its revenue never reaches
        // the stored session total.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // The paid value is sent as revenueMicros, paidCurrencyCode and precisionType, and
        // adValueMicros is sent separately. The clip number fills snapTriggerIndex, and
        // sourceCollectionId is sent as collection.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_PAID,
                context = "clips",
                activityId = adId,
                snapTriggerIndex = sourceClipNumber,
                previousCategoryIndex = sourceCategoryIndex,
                categories = sourceCategories?.map { it.name },
                storytellerCategories = sourceCategories,
                playerRef = playerRef,
                sourceType = pageType.value,
                adResponseId = adLabel,
                adPlacement = "Between Clips",
                adCreative = "Between Clips",
                searchQuery = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toQueryString(),
                adFormat = adFormatEnum?.value,
                clipFeedType = clipFeedType.analyticName,
                muteState = isForegroundPlayer,
                adSlot = adSlot,
                adSlotName = adSlotName,
                adFormatName = adFormat,
                playerIsFullscreen = playerIsFullscreen,
                duration = playbackPosition,
                playerSessionId = playerSessionId,
                adRequestId = adRequestId,
                adSlotType = adSlotType,
                assetId = assetId,
                clipTitle = publisherAdUnitId,
                adUnitId = adLoaderName,
                adIndex = clipDurationSeconds,
                formData = formData,
                revenueMicros = valueMicros,
                paidCurrencyCode = currencyCode,
                precisionType = precision,
                mediationName = creativeIdString,
                networkName = networkNameValue,
                responseInfo = networkNameValue2,
                impressionFiredValue = adSlotTypeValue,
                adValueMicros = adValueMicros,
                adSource = overrideTitle,
                collection = sourceCollectionId,
            )
        )
        // PAID is the only counter call that passes revenue and currency. For example, a record
        // holding 2,000 micros in USD plus valueMicros 1,500 in USD is stored as 3,500 micros in
        // USD, and paidCount rises by one.
        incrementAdSessionCounter(
            playerSessionId = playerSessionId,
            field = AdSessionCounterKey.PAID,
            collection = sourceCollectionId,
            clipFeedType = clipFeedType,
            adSource = overrideTitle,
            revenueMicros = valueMicros,
            currencyCode = currencyCode,
            searchTerm = searchInput?.searchQuery,
        )
    }

    /**
     * Sends one AD_SESSION_SUMMARY activity built from counts that have already been aggregated.
     * It reads and writes no stored state and fires no pixels. endAdSession reaches it through
     * flushAdSessionSummary.
     */
    override fun trackAdSessionSummary(
        playerSessionId: String,
        opportunitiesCount: Int,
        requestsCount: Int,
        loadsCount: Int,
        failedToLoadCount: Int,
        paidCount: Int,
        revenueMicros: Long?,
        currencyCode: String?,
        sourceCollectionId: String?,
        clipFeedType: ClipKey.Type,
        formData: Map<String, Any?>?,
        adSourceValue: String?,
        searchTerm: String?,
    ) {
        // Because the gate is here, a summary flushed by endAdSession while tracking is off is not
        // sent. The record has already been removed from storage by then, so its counts are not
        // reported afterwards.
        if (!Storyteller.isAdTrackingEnabled.get()) {
            return
        }

        // Each total maps directly onto one stored counter. revenueMicros and currencyCode are
        // null when no paid event carried a value or when the session saw mixed currencies.
        sendUserActivity(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.AD_SESSION_SUMMARY,
                context = "clips",
                collection = sourceCollectionId,
                clipFeedType = clipFeedType.analyticName,
                playerSessionId = playerSessionId,
                adSource = adSourceValue,
                totalOpportunities = opportunitiesCount,
                totalAdsRequested = requestsCount,
                totalAdsLoaded = loadsCount,
                totalAdsFailed = failedToLoadCount,
                totalAdsPaid = paidCount,
                totalRevenueMicros = revenueMicros,
                totalRevenueCurrencyCode = currencyCode,
                searchQuery = searchTerm,
                formData = formData,
            )
        )
    }

    /**
     * Performs a read-modify-write on the stored summary list: it finds the session's record,
     * creates it if missing, raises one counter by one, and writes the whole list back. It has no
     * tracking check of its own; the three track methods in this class call it only after passing
     * their gate.
     */
    override fun incrementAdSessionCounter(
        playerSessionId: String,
        field: AdSessionCounterKey,
        collection: String?,
        clipFeedType: ClipKey.Type,
        adSource: String?,
        revenueMicros: Long?,
        currencyCode: String?,
        searchTerm: String?,
    ) {
        // toMutableList produces an editable list that is written back through the property setter
        // at the end. Edits to it have no effect on storage until that assignment.
        val records = (preferenceService as StorytellerPreferenceStore).getAdSessionSummaries().toMutableList()
        // Matches records on playerSessionId and uses only the first match. This method never
        // appends a second record for a session that already has one.
        val index = records.indexOfFirst { it.playerSessionId == playerSessionId }
        // A found record is updated in place at the same index. A missing one (index -1) leads to
        // a fresh record that is appended at the end.
        val existing = if (index >= 0) {
            records[index]
        } else {
            // The new record is built from the identifying fields only, so its counters and
            // revenue start at the record type's defaults. Its collection, feed type and ad source
            // stay fixed for the rest of the session, because later calls never overwrite them.
            AdSessionSummaryRecord(
                playerSessionId = playerSessionId,
                collection = collection,
                clipFeedType = clipFeedType.analyticName,
                adSource = adSource,
                searchTerm = searchTerm
            )
        }

        // Each key raises exactly one counter by one through copy and leaves the other counters as
        // they were. This when is an expression with no else branch, so every AdSessionCounterKey
        // value needs a branch here.
        val updated = when (field) {
            // Opportunities are counted in the summary's totalOpportunities. A record with only
            // opportunities is still flushed, because any positive counter is enough.
            AdSessionCounterKey.OPPORTUNITY -> existing.copy(
                opportunitiesCount = existing.opportunitiesCount + 1
            )

            // Raised once for each AD_REQUESTED event that passes the gate in trackAdRequested.
            AdSessionCounterKey.REQUESTED -> existing.copy(
                requestsCount = existing.requestsCount + 1
            )

            // Raised once for each AD_LOADED event that passes the gate in trackAdLoaded.
            AdSessionCounterKey.LOADED -> existing.copy(loadsCount = existing.loadsCount + 1)

            // Failures become totalAdsFailed in the summary. A single failure is enough for
            // flushAdSessionSummary to send the summary.
            AdSessionCounterKey.FAILED_TO_LOAD -> existing.copy(
                failedToLoadCount = existing.failedToLoadCount + 1
            )

            // Worked example: a record holding 2,000,000 micros in USD followed by a paid event of
            // 500,000 in EUR makes isMixedCurrency true. Revenue and currency both become null,
            // while paidCount still rises. Once the flag is set, the first operand of the or keeps
            // it true for every later event. A null currency on either side is never treated as a
            // mismatch.
            AdSessionCounterKey.PAID -> {
                // Revenue is only summed while every paid event reports the same currency
                val isMixedCurrency = existing.isMixedCurrency ||
                    (existing.currencyCode != null && currencyCode != null && existing.currencyCode != currencyCode)
                // With one currency, 2,000,000 micros in USD plus 500,000 in USD gives 2,500,000
                // micros in USD. When the record has no revenue yet, the sum starts from 0. The
                // currency keeps its stored value when the event brings none.
                existing.copy(
                    paidCount = existing.paidCount + 1,
                    revenueMicros = if (isMixedCurrency) {
                        // Once currencies are mixed, the total is discarded instead of adding
                        // amounts in different units, and it stays null for the rest of the
                        // session.
                        null
                    } else if (revenueMicros != null) {
                        (existing.revenueMicros ?: 0L) + revenueMicros
                    } else {
                        // A paid event with no value leaves the revenue total unchanged but still
                        // raises paidCount by one.
                        existing.revenueMicros
                    },
                    currencyCode = if (isMixedCurrency) null else currencyCode ?: existing.currencyCode,
                    isMixedCurrency = isMixedCurrency
                )
            }
        }.copy(searchTerm = searchTerm ?: existing.searchTerm)

        // Before this point, the search term is replaced only when the new one is non-null, so the
        // last non-null search term reported for the session is the one flushed. An updated record
        // keeps its position in the list, and a new session's record is appended.
        if (index >= 0) records[index] = updated else records.add(updated)
        // Assigning the whole list back is the step that persists the change. endAdSession later
        // reads this same stored list.
        (preferenceService as StorytellerPreferenceStore).setAdSessionSummaries(records)
    }

    /**
     * Ends a session by removing its record from storage first and only then reporting it. Each
     * stored record is therefore summarised at most once, and an unknown session id does nothing.
     */
    override fun endAdSession(playerSessionId: String) {
        // Uses the same first-match lookup as incrementAdSessionCounter, so the session record
        // found here is the same one that method updated.
        val records = (preferenceService as StorytellerPreferenceStore).getAdSessionSummaries().toMutableList()
        val index = records.indexOfFirst { it.playerSessionId == playerSessionId }
        // A missing record means no counter was ever raised for this session, so there is nothing
        // to flush and storage is left as it is.
        if (index < 0) return

        // removeAt returns the record it removed, and that record is the one that is flushed.
        val summary = records.removeAt(index)
        // Storage is updated before the flush. The record is gone even when flushAdSessionSummary
        // skips it or the tracking gate stops the summary.
        (preferenceService as StorytellerPreferenceStore).setAdSessionSummaries(records)
        // Reports the removed record. Calling endAdSession again for the same session finds no
        // record and sends nothing.
        flushAdSessionSummary(summary)
    }

    /**
     * Converts a stored record back into trackAdSessionSummary arguments. It does not touch
     * storage, so calling it directly reports a record without removing it.
     */
    override fun flushAdSessionSummary(summary: AdSessionSummaryRecord) {
        // A record whose counters are all zero or below produces no event, for example one that
        // holds only a search term. Any single positive count, such as one failed load, is enough
        // to send it.
        if (summary.opportunitiesCount <= 0 &&
            summary.requestsCount <= 0 &&
            summary.loadsCount <= 0 &&
            summary.failedToLoadCount <= 0 &&
            summary.paidCount <= 0
        ) return

        // The feed type is stored as its analytic name and converted back into a ClipKey.Type with
        // fromAnalyticName. The record does not store formData, so summaries always go out with
        // null formData.
        trackAdSessionSummary(
            playerSessionId = summary.playerSessionId,
            opportunitiesCount = summary.opportunitiesCount,
            requestsCount = summary.requestsCount,
            loadsCount = summary.loadsCount,
            failedToLoadCount = summary.failedToLoadCount,
            paidCount = summary.paidCount,
            revenueMicros = summary.revenueMicros,
            currencyCode = summary.currencyCode,
            sourceCollectionId = summary.collection,
            clipFeedType = ClipKey.Type.fromAnalyticName(summary.clipFeedType),
            formData = null,
            adSourceValue = summary.adSource,
            searchTerm = summary.searchTerm
        )
    }

    /**
     * Sends one TrackingActivity for each pixel registered for this event type, carrying the event
     * type and the pixel's URL. For example, pixels for OPENED_AD, OPENED_AD and SKIPPED_AD with
     * eventType OPENED_AD send two activities.
     */
    fun fireMatchingPixels(
        eventType: StorytellerUserActivity.EventType,
        trackingPixels: List<TrackingPixel>,
    ) {
        // Pixel URLs are passed through unchanged. Unlike fireTrackingUrls, this method does not
        // check for blank URLs.
        trackingPixels
            .filter { it.eventType == eventType }
            .forEach { pixel ->
                sendTrackingActivity(
                    TrackingActivity(eventType, pixel.url)
                )
            }
    }

    /**
     * Handles plain URL lists: every URL becomes a TrackingActivity tagged with the given event
     * type, and nothing is filtered per event. This method has no tracking-enabled check of its
     * own.
     */
    override fun fireTrackingUrls(
        eventType: StorytellerUserActivity.EventType,
        urls: List<String>,
    ) {
        // Blank strings are dropped first, so a list holding two blank strings and one URL sends a
        // single activity. Duplicate URLs are each sent.
        urls
            .filter { it.isNotBlank() }
            .forEach { url ->
                sendTrackingActivity(
                    TrackingActivity(eventType, url)
                )
            }
    }
}
