/*
 * Builds one StorytellerUserActivity record for each kind of clip event, such as opening,
 * dismissing, next or previous, loop completion, button taps, mute, pause and resume, likes,
 * shares, categories, follows, captions and scrubbing, and hands it to the inherited
 * recordActivity. Each track method reads the same clip fields (primary action, secondary actions,
 * categories, duration, eyebrow, metadata) plus the caller's feed, search and property values, so
 * a clip field added to one event usually has to be added to all of them. A null searchQuery
 * leaves searchQuery, sortBy and filterQuery null. The class holds no state of its own, so calls
 * need no order.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString

/**
 * A class for triggering analytics events that revolve around individual clips within
 * various interactions.
 */
internal class ClipAnalyticsTracker(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon
) : AnalyticsTracker(
    interactionService,
    userService,
    interactionsDaemonController
), AnalyticsHolder, ClipAnalyticsManager {

    companion object {
        // Strip the url from the interaction object if it is a share action
        @JvmStatic
        fun shareUrlIfNotShareAction(url: String?, clip: ClipModel): String? {
            // takeUnless keeps the url unless the clip's primary action type is SHARE. For
            // example, url "u" with a SHARE primary action gives null, and "u" with any other type
            // gives "u". If primaryAction is null, the comparison is null == SHARE, which is
            // false, so the url is kept. In the shown callers the url comes from that same
            // primaryAction and is then already null. A null url gives null no matter what the
            // action type is. Only the primary action's type is checked, never a secondary
            // action's.
            return url?.takeUnless { clip.primaryAction?.actionType == ActionType.SHARE }
        }
    }

    /**
     * Track when a clip is opened
     * @param clip         clip to record data off of
     * @param absPosition  The index position of this clip away from all clip positions
     * @param reason       why was the clip opened?
     * @param feedIndex    feed index
     * @param source       source of the content
     * @param searchQuery  search input (if applicable)
     * @param clipFeedType specific content type
     */
    override fun trackClipOpened(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.OPENED_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = absPosition,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,

            openedReason = reason.serializedValue,
            durationMs = clip.duration?.toLong(),
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        )
    )

    /**
     * Track when a clip is dismissed
     * @param clip         clip to record data off of
     * @param closedReason why was the clip dismissed?
     * @param feedIndex    feed index
     * @param source       source of the content
     * @param searchQuery  search input (if applicable)
     * @param clipFeedType specific content type
     */
    override fun trackClipDismissed(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.DISMISSED_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = elapsedTimeMs,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,

            closedReason = closedReason.serializedValue,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            durationMs = clip.duration?.toLong(),
            foregroundTime = foregroundTimeMs,
            backgroundTime = backgroundTimeMs,
            elapsedTime = elapsedTime,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        )
    )


    /**
     * Track when next clip button is tapped
     * @param clip         The clip that is now active
     * @param clipIndex    The index of the clip
     * @param source       source of the content
     * @param searchQuery  search input (if applicable)
     * @param clipFeedType specific content type
     */
    override fun trackNextClip(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.NEXT_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = clipIndex,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        )
    )

    /**
     * Track when previous clip button is tapped
     * @param clip         The clip that is now active
     * @param clipIndex    The index of the clip
     * @param source       source of the content
     * @param searchQuery  search input (if applicable)
     * @param clipFeedType specific content type
     */
    override fun trackPreviousClip(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.PREVIOUS_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = clipIndex,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        )
    )

    /**
     * Track loop completion event for a clip.
     *
     * @param clip              clip currently looping
     * @param clipIndex         index of clip currently looping
     * @param source            Where the clip player was loaded
     * @param searchQuery       search input (if applicable)
     * @param clipFeedType      specific content type
     * @param completionType    The means by which this event was triggered
     */
    override fun trackLoopCompleted(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.COMPLETED_LOOP,
            contentLabel = clip.title,
            contentId = clip.id,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            contentIndex = clipIndex,

            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),

            durationMs = clip.duration?.toLong(),
            completionType = completionType,

            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            buttonId = clip.primaryAction?.actionId,
            openedReason = OpenedReason.LOOP.serializedValue,
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        )
    )

    /**
     * Track when a user taps on an action button from the play view
     * @param clip               clip to record data off of
     * @param clipIndex          The index position of this clip away from all clip positions
     * @param searchQuery        current search input
     * @param clipFeedType       specific content type
     * @param action             the button that was tapped, if any
     * @param feedIndex          position of this feed within the session
     */
    override fun trackActionButtonTapped(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.ACTION_BUTTON_TAPPED,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            contentId = clip.id,
            hasButton = clip.primaryAction != null,
            contentLabel = clip.title,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            contentIndex = clipIndex,
            durationMs = clip.duration?.toLong(),

            clipmarkSelected = clip.title,
            ctaLabel = clip.primaryAction?.text,
            primaryActionLabel = primaryActionLabel,
            // The tapped button's id wins over the primary action's id
            buttonId = action?.actionId ?: clip.primaryAction?.actionId,

            actionClass = actionClass,
            actionIndex = actionIndex,
            selectedButtonLabel = action?.text,
            selectedButtonTarget = action?.url,
            selectedButtonTypeName = action?.actionType?.serializedValue,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },

            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        )
    )

    /**
     * Track when a user taps on the share button from the play view
     * @param clip         clip to record data from
     * @param clipIndex    The index position of this clip away from all clip positions
     * @param searchQuery  search input
     * @param clipFeedType specific content type
     * @param feedIndex    feed index
     * @param source       source of the content
     */
    override fun trackShareButtonTapped(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.SHARE_BUTTON_TAPPED,
            hasButton = clip.primaryAction != null,
            contentLabel = clip.title,

            contentId = clip.id,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            contentIndex = clipIndex,
            durationMs = clip.duration?.toLong(),
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,

            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues,
        )
    )

    /**
     * Track when a user presses the mute/unmute button for a clip
     * @param clip              clip to record data from
     * @param clipIndex         position of the clip
     * @param mediaStatus       true when the clip is now muted
     * @param source            source of the content
     * @param searchQuery       search input (if applicable)
     * @param clipFeedType      specific content type
     * @param feedIndex         feed index
     */
    override fun trackMuteToggled(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        mediaStatus: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = if (mediaStatus) StorytellerUserActivity.EventType.MUTED_CLIP else StorytellerUserActivity.EventType.UNMUTED_CLIP,
            isLaunch = mediaStatus,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            hasButton = clip.primaryAction != null,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            secondaryButtonLabels = clip.secondaryActions.map { it.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = clipIndex,
            durationMs = clip.duration?.toLong(),
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            eyebrow = clip.eyebrow,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            storytellerPropertyValues = storytellerPropertyValues
        )
    )

    /**
     * Track when a user has paused the clip via pressing the play/pause button
     * @param clip             clip to record data off of
     * @param currentPosition  The index position of this clip away from all clip positions
     * @param source           source of the content
     * @param searchQuery      search input (if applicable)
     * @param clipFeedType     specific content type
     * @param feedIndex        feed index
     */
    override fun trackClipPaused(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.PAUSED_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = currentPosition,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when a user has resumed the clip via pressing the play/pause button from the pause state
     * @param clip              clip to record data off of
     * @param currentPosition   The index position of this clip away from all clip positions
     * @param source            source of the content
     * @param searchQuery       search input (if applicable)
     * @param clipFeedType      specific content type
     * @param feedIndex         feed index
     */
    override fun trackClipResumed(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.RESUMED_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = currentPosition,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when a user presses the like button.
     * @param clip              clip to record data off of
     * @param currentPosition   The index position of this clip away from all clip positions
     * @param source            source of the content
     * @param searchQuery       search input (if applicable)
     * @param clipFeedType      specific content type
     * @param feedIndex         feed index
     */
    override fun trackClipLiked(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.LIKED_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = currentPosition,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when a user has unliked a clip
     * @param clip              clip to record data off of
     * @param currentPosition   The index position of this clip away from all clip positions
     * @param source            source of the content
     * @param searchQuery       search input (if applicable)
     * @param clipFeedType      specific content type
     * @param feedIndex         feed index
     */
    override fun trackClipUnliked(
        clip: ClipModel,
        currentPosition: Int,
        source: String?,
        searchQuery: SearchInput?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.UNLIKED_CLIP,
            contentId = clip.id,

            contentLabel = clip.title,
            contentIndex = currentPosition,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when a clip was shared successfully.
     * @param activeClip        clip to record data off of, if still available
     * @param clipId            id of clip
     * @param currentPosition   The index position of this clip away from all clip positions
     * @param title             label of the shared content
     * @param source            source of the content
     * @param searchQuery       search input (if applicable)
     * @param clipFeedType      specific content type
     * @param feedIndex         feed index
     */
    override fun trackShareSuccess(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.SHARE_SUCCESS,
            navigableCategories = activeClip?.navigableCategories,
            categoryList = activeClip?.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            hasButton = activeClip?.primaryAction != null,
            hasMultipleButtons = activeClip?.secondaryActions?.isNotEmpty(),
            buttonType = activeClip?.primaryAction?.actionType?.serializedValue,
            buttonLabel = activeClip?.primaryAction?.text,
            buttonTarget = activeClip?.let { shareUrlIfNotShareAction(it.primaryAction?.url, it) },
            buttonId = activeClip?.primaryAction?.actionId,
            contentId = clipId,
            contentLabel = title,
            contentIndex = currentPosition,
            durationMs = activeClip?.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = activeClip?.isLive,
            secondaryButtonLabels = activeClip?.secondaryActions?.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = activeClip?.secondaryActions?.map { it.url.orEmpty() },
            secondaryButtonTypes = activeClip?.secondaryActions?.map { it.actionType.serializedValue },
            eyebrow = activeClip?.eyebrow,
            metadata = activeClip?.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,

            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when a category is opened from a clip
     * @param clip                clip the category belongs to
     * @param clipIndex           the index of the above clip
     * @param source              source of the content
     * @param categoryId          external id of the opened category
     * @param searchQuery         search input (if applicable)
     * @param openedFromDeeplink  whether the category was opened by a deeplink
     * @param clipFeedType        specific content type
     * @param feedIndex           feed index
     */
    override fun trackCategoryOpened(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.OPENED_CATEGORY,
            contentLabel = clip.title,
            contentId = clip.id,
            contentIndex = clipIndex,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            categoryId = categoryId,
            categoryLabel = clip.categories.firstOrNull { it.externalId == categoryId }?.name,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            durationMs = clip.duration?.toLong(),
            openedReason = if (openedFromDeeplink) OpenedReason.DEEPLINK.serializedValue else null,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { it.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when a category/channel is tapped in the play view
     * @param clipCategory    category/channel that was tapped
     * @param clip            clip the above category belongs to
     * @param clipIndex       the index of the above clip
     * @param source          source of the content
     * @param clipFeedType    specific content type
     * @param feedIndex       feed index
     * @param searchQuery     search input (if applicable)
     */
    override fun trackFollowableCategoryTapped(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.FOLLOWABLE_CATEGORY_TAPPED,
            categoryId = clipCategory.externalId,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = clipIndex,
            categoryLabel = clipCategory.name,
            categoryType = clipCategory.type,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            secondaryButtonLabels = clip.secondaryActions.map { it.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when the follow button is tapped
     * @param clipCategory  [StorytellerCategory] the category that follow button was tapped for
     * @param clip          the clip metadata for the followable category
     * @param clipIndex     index of the clip with the followable category
     * @param source        source from where the content was opened
     * @param location      Where the category was shown
     * @param clipFeedType  specific content type
     * @param feedIndex     feed index
     */
    override fun trackFollowButtonTapped(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.FOLLOW_BUTTON_TAPPED,
            contentId = clip.id,
            contentLabel = clip.title,
            categoryId = clipCategory.externalId,
            categoryLabel = clipCategory.name,
            categoryType = clipCategory.type,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            hasButton = clip.primaryAction != null,

            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            secondaryButtonLabels = clip.secondaryActions.map { it.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            contentIndex = clipIndex,
            position = location,
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when the unfollow button is tapped
     * @param clipCategory  [StorytellerCategory] the category that unfollow button was tapped for
     * @param clip          the clip metadata for the followable category
     * @param clipIndex     index of the clip with the followable category
     * @param source        source from where the content was opened
     * @param location      Where the category was shown
     * @param clipFeedType  specific content type
     * @param feedIndex     feed index
     */
    override fun trackUnfollowButtonTapped(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.UNFOLLOW_BUTTON_TAPPED,
            contentId = clip.id,
            contentLabel = clip.title,
            categoryId = clipCategory.externalId,
            categoryLabel = clipCategory.name,
            categoryType = clipCategory.type,
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            secondaryButtonLabels = clip.secondaryActions.map { it.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            contentIndex = clipIndex,
            position = location,
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,

            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when captions are turned on for a clip
     * @param clip         clip metadata
     * @param clipIndex    index of clip currently playing
     * @param source       source of the content
     * @param clipFeedType specific content type
     * @param feedIndex    feed index
     * @param searchQuery  search input (if applicable)
     */
    override fun trackCaptionsEnabled(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        searchQuery: SearchInput?,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.ENABLED_CLIP_CAPTIONS,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = clipIndex,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when captions are turned off for a clip
     * @param clip         clip metadata
     * @param clipIndex    index of clip currently playing
     * @param clipFeedType specific content type
     * @param feedIndex    feed index
     * @param source       source of the content
     * @param searchQuery  search input (if applicable)
     */
    override fun trackCaptionsDisabled(
        clip: ClipModel,
        clipIndex: Int,
        source: String?,
        clipFeedType: ClipKey.Type,
        feedIndex: Int,
        searchQuery: SearchInput?,
        fromExternalCaller: Boolean,
        isLaunch: Boolean,
        storytellerPropertyValues: Map<String, String>?
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.DISABLED_CLIP_CAPTIONS,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = clipIndex,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))

    /**
     * Track when a clip is scrubbed
     * @param clip            clip metadata
     * @param clipIndex       index of clip currently playing
     * @param startScrubMs    start time to scrub from
     * @param endScrubMs      end time to scrub to
     * @param scrubDirection  forward or backward in time scrub direction
     * @param source          source of the content
     * @param searchQuery     search input (if applicable)
     */
    override fun trackClipScrubbed(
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
    ) = recordActivity(
        StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.SCRUBBED_CLIP,
            contentId = clip.id,
            contentLabel = clip.title,
            contentIndex = clipIndex,
            hasButton = clip.primaryAction != null,
            hasMultipleButtons = clip.secondaryActions.isNotEmpty(),
            buttonType = clip.primaryAction?.actionType?.serializedValue,
            buttonLabel = clip.primaryAction?.text,
            buttonTarget = shareUrlIfNotShareAction(clip.primaryAction?.url, clip),
            buttonId = clip.primaryAction?.actionId,
            navigableCategories = clip.navigableCategories,
            categoryList = clip.categories,
            searchQuery = searchQuery?.searchQuery,
            sortBy = searchQuery?.filterSettings?.sortOrder?.serializedValue,
            filterQuery = searchQuery?.filterSettings?.toQueryString(),
            durationMs = clip.duration?.toLong(),
            feedKey = clipFeedType.analyticName,
            isLive = clip.isLive,
            secondaryButtonLabels = clip.secondaryActions.map { secondaryAction -> secondaryAction.text.orEmpty() },
            secondaryButtonTargets = clip.secondaryActions.map { it.url.orEmpty() },
            secondaryButtonTypes = clip.secondaryActions.map { it.actionType.serializedValue },
            startScrubTs = startScrubMs,
            endScrubTs = endScrubMs,
            scrubDirection = scrubDirection,
            eyebrow = clip.eyebrow,
            metadata = clip.metadata,
            feedIndex = feedIndex,
            fromExternalCaller = fromExternalCaller,
            source = source,
            isLaunch = isLaunch,
            storytellerPropertyValues = storytellerPropertyValues
        ))
}
