/*
 * Turns ad playback events in the story player into analytics activities and tracking-pixel hits.
 * Each track method copies its arguments into one StorytellerUserActivity tagged with a fixed
 * event type and hands it to trackActivity, inherited from AnalyticsTracker. Most methods then
 * call fireTrackingPixels, which sends a TrackingActivity for each supplied pixel registered for
 * that same event type. Search input, when present, is flattened into searchTerm, sortOrder and
 * filters strings, and enum-like arguments are reduced to their value, serializedValue or
 * platformName. The only shared state is the scope given at construction, which decides whether
 * dismissals are reported.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.data.SearchScope
import com.torsano.data.ScopeId
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.TrackingActivity
import com.torsano.domain.entities.ads.AdFormat
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString

/**
 * Passes the user storage, interaction service and daemon to the AnalyticsTracker base under the
 * parameter names it expects, and implements AdAnalytics. scope is kept as a public property, and
 * among the methods here only trackAdDismissed reads it. Instances hold no per-ad state between
 * calls, so each call must carry every field its activity needs.
 */
internal class AdAnalyticsUseCase(
    val scope: ScopeId,
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon
) : AnalyticsTracker(
    interactionService = interactionService,
    userService = userService,
    interactionsDaemonController = interactionsDaemonController
), AdAnalytics {

    /**
     * Sends one TrackingActivity per URL, tagged with eventType, after dropping entries that are
     * empty or contain only whitespace. For example, the list ["u1", "  ", "u1"] gives two sends,
     * both for u1, because duplicates are not collapsed. An empty list sends nothing. List order
     * is kept.
     */
    fun fireTrackingUrls(eventType: StorytellerUserActivity.EventType, urls: List<String>) {
        urls.filter { it.isNotBlank() }.forEach { url ->
            sendTrackingActivity(TrackingActivity(eventType, url))
        }
    }

    /**
     * Picks, from a pixel list that may hold pixels for many events, those whose eventType equals
     * the given one, and sends each as a TrackingActivity with that event type and the pixel's
     * URL. Given pixels for OPENED_AD, PAUSED_AD_PAGE and OPENED_AD and the eventType OPENED_AD,
     * two sends happen, in list order. An empty list or a list with no match sends nothing.
     */
    fun fireTrackingPixels(eventType: StorytellerUserActivity.EventType, trackingPixels: List<TrackingPixel>) {
        // Matching is a plain equality test on the event type, so the caller's choice of eventType
        // alone decides which pixels fire.
        trackingPixels.filter { it.eventType == eventType }.forEach { pixel ->
            sendTrackingActivity(TrackingActivity(eventType, pixel.url))
        }
    }

    /**
     * Records OPENED_AD for an ad page of story. The story supplies categoryNames, and together
     * with the optional categories list it supplies the single category. The explicit storyId and
     * pageId arguments are reported as given and are not read from story. adView and duration are
     * carried through unchanged, and openedReason is stored as its serializedValue.
     */
    override fun trackAdOpened(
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
    ) {
        // Every field is computed from the arguments, with StoryCategoryLookup.findCategory as the
        // only lookup. When searchInput is null, searchTerm, sortOrder and filters are all null.
        // When only filterSettings is null, searchTerm is still filled and the other two are null.
        // contentType is the literal "stories" and isClip is false, so this activity is never
        // reported as a clip event.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.OPENED_AD,
            adView = adView,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            openedReason = openedReason.serializedValue,
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Pixels are fired only after trackActivity returns. If building or recording the activity
        // throws, the pixels for this event are not sent either.
        fireTrackingPixels(StorytellerUserActivity.EventType.OPENED_AD, trackingPixels)
    }

    /**
     * Records DISMISSED_AD with the dismissal reason, the playback progress and the pageIndex of
     * the ad page. The other ad events send duration instead of these. dismissedReason is a free
     * string passed through unchanged and may be null.
     */
    override fun trackAdDismissed(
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
    ) {
        // Dismissals are not tracked in the search scope.
        if (scope is SearchScope) {
            // Returning here also skips the DISMISSED_AD pixels, so with a SearchScope this call
            // has no effect at all. The check is a type test on scope, so any other ScopeId goes
            // on to report normally.
            return
        }
        // progress is a Float passed through untouched, and pageIndex is an Int. This method
        // neither checks nor clamps either value, so the caller owns their range.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.DISMISSED_AD,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            pageIndex = pageIndex,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            dismissedReason = dismissedReason,
            progress = progress,
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Pixels are matched against DISMISSED_AD, the same event type the activity carries.
        fireTrackingPixels(StorytellerUserActivity.EventType.DISMISSED_AD, trackingPixels)
    }

    /**
     * Records AD_ACTION_BUTTON_TAPPED. Unlike the other methods, advertiserName and adId are
     * non-null here, so a caller must have both before it can report a tap. No duration is sent
     * for this event.
     */
    override fun trackAdActionButtonTapped(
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
    ) {
        // storyId is written twice, as storyId and as adStoryId, so both fields always hold the
        // same value. storyInternalTitle comes from story.titles.internal rather than from any
        // argument.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.AD_ACTION_BUTTON_TAPPED,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            storyInternalTitle = story.titles.internal,
            adStoryId = storyId,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Only pixels registered for AD_ACTION_BUTTON_TAPPED fire here. Pixels for other events in
        // the same list are ignored.
        fireTrackingPixels(StorytellerUserActivity.EventType.AD_ACTION_BUTTON_TAPPED, trackingPixels)
    }

    /**
     * Records PAUSED_AD_PAGE with an optional duration. This method and trackAdResumed differ only
     * in the event type, which is used both in the activity and in the pixel filter. A pause and a
     * resume reported with the same arguments therefore produce activities that match in every
     * other field.
     */
    override fun trackAdPaused(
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
    ) {
        // duration is nullable and is passed on unchanged. No elapsed time is computed here, so
        // measuring it is the caller's job.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.PAUSED_AD_PAGE,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // A pixel registered for RESUMED_AD_PAGE is not fired here; only PAUSED_AD_PAGE pixels
        // match.
        fireTrackingPixels(StorytellerUserActivity.EventType.PAUSED_AD_PAGE, trackingPixels)
    }

    /**
     * Records RESUMED_AD_PAGE. Nothing here checks that a pause was reported first, so a resume
     * without a prior pause is still recorded.
     */
    override fun trackAdResumed(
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
    ) {
        // Search and category fields are derived exactly as for the pause event, so a pause and
        // resume inside the same search share searchTerm, sortOrder and filters.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.RESUMED_AD_PAGE,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Only RESUMED_AD_PAGE pixels are sent.
        fireTrackingPixels(StorytellerUserActivity.EventType.RESUMED_AD_PAGE, trackingPixels)
    }

    /**
     * Records AD_PAGE_FIRST_QUARTER. This class does not decide when a quarter of playback is
     * reached; it reports whenever it is called. Calling it twice records two activities and fires
     * the matching pixels twice.
     */
    override fun trackAdFirstQuarter(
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
    ) {
        // The duration argument is copied as is; the quarter point is not derived from it.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.AD_PAGE_FIRST_QUARTER,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Only AD_PAGE_FIRST_QUARTER pixels are sent.
        fireTrackingPixels(StorytellerUserActivity.EventType.AD_PAGE_FIRST_QUARTER, trackingPixels)
    }

    /**
     * Records AD_PAGE_MID. It sends the same fields as the other quartile events, so only the
     * event type, in both the activity and the pixel filter, tells them apart.
     */
    override fun trackAdMidpoint(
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
    ) {
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.AD_PAGE_MID,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Only AD_PAGE_MID pixels are sent.
        fireTrackingPixels(StorytellerUserActivity.EventType.AD_PAGE_MID, trackingPixels)
    }

    /**
     * Records AD_PAGE_THIRD, the third of the quartile reports. It follows the same
     * build-then-fire order as the first quarter and midpoint events.
     */
    override fun trackAdThirdQuarter(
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
    ) {
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.AD_PAGE_THIRD,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Only AD_PAGE_THIRD pixels are sent.
        fireTrackingPixels(StorytellerUserActivity.EventType.AD_PAGE_THIRD, trackingPixels)
    }

    /**
     * Records AD_PAGE_COMPLETE, the completion event that also fires pixels. trackAdFinished
     * reports FINISHED_AD separately, and a caller wanting both activities must call both methods.
     */
    override fun trackAdCompleted(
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
    ) {
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.AD_PAGE_COMPLETE,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Only AD_PAGE_COMPLETE pixels are sent.
        fireTrackingPixels(StorytellerUserActivity.EventType.AD_PAGE_COMPLETE, trackingPixels)
    }

    // No tracking pixels are fired for this event.
    override fun trackAdFinished(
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
    ) {
        // adView is included, as in trackAdOpened. The signature takes no trackingPixels list, so
        // callers have no way to attach pixels to FINISHED_AD.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.FINISHED_AD,
            adView = adView,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
    }

    /**
     * Records SKIPPED_AD. Like trackAdDismissed and trackAdActionButtonTapped, it carries no
     * duration. Unlike trackAdDismissed, it is reported in every scope, including a SearchScope.
     */
    override fun trackAdSkipped(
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
    ) {
        // The fields match those of the dismissal event minus dismissedReason, progress and
        // pageIndex.
        trackActivity(StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.SKIPPED_AD,
            openAtSlideId = openAtSlideId,
            isMuted = isMuted,
            journeyId = journeyId,
            pageType = pageType.value,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            isClip = false,
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            extras = extras
        ))
        // Only SKIPPED_AD pixels are sent.
        fireTrackingPixels(StorytellerUserActivity.EventType.SKIPPED_AD, trackingPixels)
    }

    // The reported placement is taken from adPlacement, as in the other ad events.
    override fun trackAdMuteChanged(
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
    ) {
        // isMuted is the state after the change: true reports MUTED_AD and false reports
        // UNMUTED_AD. The same value is also copied into the activity's isMuted field.
        val eventType = if (isMuted) StorytellerUserActivity.EventType.MUTED_AD
                        else StorytellerUserActivity.EventType.UNMUTED_AD
        // Unlike the other events, this one adds story details. storyTitle and storyDisplayTitle
        // both take story.titles.longDisplay. storyPageCount is story.pages.size, so a story with
        // 5 pages reports 5. storyIndex is passed through, isRead is always false, and categories
        // is the story's whole category list, alongside the single category from findCategory.
        trackActivity(StorytellerUserActivity(
            eventType = eventType,
            adView = adView,
            openAtSlideId = openAtSlideId,
            storyIndex = storyIndex,
            storyTitle = story.titles.longDisplay,
            storyDisplayTitle = story.titles.longDisplay,
            storyPageCount = story.pages.size,
            isMuted = isMuted,
            isRead = false,
            journeyId = journeyId,
            pageActionType = pageActionType.value,
            isLive = isLive,
            storyId = storyId,
            pageId = pageId,
            duration = duration,
            searchTerm = searchInput?.searchQuery,
            sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
            filters = searchInput?.filterSettings?.toQueryString(),
            adId = adId,
            advertiserName = advertiserName,
            contentType = "stories",
            adFormat = adFormat?.platformName,
            creativeName = creativeName,
            adPlacement = adPlacement.platformName,
            adCreative = adCreative?.platformName,
            openAtPageId = openAtPageId,
            adTagOverride = adTagOverride,
            categoryNames = story.categoryNames,
            category = StoryCategoryLookup.findCategory(story, categories),
            storytellerCategories = story.categories,
            extras = extras
        ))
        // Pixels are chosen by the computed eventType rather than a fixed constant. A mute fires
        // only MUTED_AD pixels and an unmute only UNMUTED_AD pixels from the same list.
        fireTrackingPixels(eventType, trackingPixels)
    }
}
