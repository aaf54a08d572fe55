/*
 * Builds StorytellerUserActivity analytics records for three playback moments (a story opened, a
 * page opened and a story completed) and hands each to the track method inherited from
 * AnalyticsTracker. Each public log method only forwards its arguments to a matching private
 * builder. That builder copies story, page, action, playback mode, category and search details
 * into one activity. The builders share one field mapping and differ only in event type and a few
 * fields: both opened events carry the opened reason, the page event adds the page duration, and
 * the story event adds a read status.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.ScopeId
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.settings.entities.ActionType
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString

/**
 * The storage resolver, interaction service and daemon are not kept as fields; they go only to the
 * AnalyticsTracker constructor, and this class reaches them only through the inherited track
 * call.
 */
internal class StoryEventLogger(
    override val scope: ScopeId,
    userStorageResolver: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemon: InteractionsDaemon
): AnalyticsTracker(interactionService, userStorageResolver, interactionsDaemon), StoryAnalyticsPort {
    /**
     * Records a story being opened; isRead is accepted only here and becomes the event's read
     * status, and the reason becomes openedReason.
     */
    override fun logOpenedStory(
        story: Story,
        storyIndex: Int,
        isRead: Boolean,
        page: Page,
        pageIndex: Int,
        reason: OpenedReason,
        mode: PlaybackMode,
        categoryFilter: List<String>?,
        input: SearchInput?,
        smooth: Boolean,
        isSwipe: Boolean,
        extras: Map<String, Any>?,
    ) {
        // Arguments are passed by name, so the builder's different parameter order, with mode
        // before smooth and input last, cannot shift a value into the wrong slot.
        track(
            activity = storyOpenedEvent(
                story = story,
                storyIndex = storyIndex,
                isRead = isRead,
                page = page,
                pageIndex = pageIndex,
                reason = reason,
                mode = mode,
                smooth = smooth,
                isSwipe = isSwipe,
                categoryFilter = categoryFilter,
                input = input,
                extras = extras
            )
        )
    }

    /**
     * Records a story reaching its end; it takes no opened reason or read flag, so the event
     * leaves openedReason, readStatus and pageDuration to the activity's default values.
     */
    override fun logCompletedStory(
        story: Story,
        storyIndex: Int,
        page: Page,
        pageIndex: Int,
        categoryFilter: List<String>?,
        mode: PlaybackMode,
        input: SearchInput?,
        smooth: Boolean,
        isSwipe: Boolean,
        extras: Map<String, Any>?,
    ) {
        track(
            activity = completedStoryEvent(
                story = story,
                storyIndex = storyIndex,
                page = page,
                pageIndex = pageIndex,
                categoryFilter = categoryFilter,
                mode = mode,
                smooth = smooth,
                isSwipe = isSwipe,
                input = input,
                extras = extras
            )
        )
    }

    /**
     * Records a single page being opened, with the same inputs as logOpenedStory except the read
     * flag.
     */
    override fun logOpenedPage(
        story: Story,
        storyIndex: Int,
        page: Page,
        pageIndex: Int,
        reason: OpenedReason,
        categoryFilter: List<String>?,
        mode: PlaybackMode,
        input: SearchInput?,
        smooth: Boolean,
        isSwipe: Boolean,
        extras: Map<String, Any>?,
    ) {
        track(
            activity = pageOpenedEvent(
                story = story,
                storyIndex = storyIndex,
                page = page,
                pageIndex = pageIndex,
                reason = reason,
                categoryFilter = categoryFilter,
                mode = mode,
                smooth = smooth,
                isSwipe = isSwipe,
                input = input,
                extras = extras
            )
        )
    }

    private fun completedStoryEvent(
        story: Story,
        storyIndex: Int,
        page: Page,
        pageIndex: Int,
        categoryFilter: List<String>?,
        mode: PlaybackMode,
        smooth: Boolean,
        isSwipe: Boolean,
        input: SearchInput?,
        extras: Map<String, Any>?
    ): StorytellerUserActivity {
        // These field rules are shared by all three builders. actionUrl is null for a SHARE action
        // even when that action has a URL, while actionType, text and actionId are still sent, and
        // every action field is null when the page has no action. rawStoryJson prefers the page
        // metadata and falls back to the story metadata only when the page's is null. isAd is
        // always false here. For example, a SHARE action with a URL yields a set actionType but a
        // null actionUrl.
        return StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.COMPLETED_STORY,
            storyId = story.id,
            storyIndex = storyIndex,
            storyName = story.titles.internal,
            storyDisplayTitle = story.titles.longDisplay,
            storyPageCount = story.pageCount,
            pageId = page.id,
            pageType = page.type.value,
            pageTitle = page.title,
            hasActionButton = page.hasAction,
            actionType = page.action?.actionType?.serializedValue,
            actionText = page.action?.text,
            actionUrl = page.action?.let { action ->
                if (action.actionType == ActionType.SHARE) null else action.url
            },
            actionId = page.action?.actionId,
            pageIndex = pageIndex,
            playbackMode = mode.mode,
            isAd = false,
            storyCategories = story.categoryNames,
            storytellerCategories = story.categories,
            openedCategory = StoryCategoryLookup.findCategory(story, categoryFilter),
            rawStoryJson = page.metadata ?: story.metadata,
            isSwipe = isSwipe,
            eyebrowText = story.eyebrow,
            smooth = smooth,
            extras = extras,
            searchQuery = input?.searchQuery,
            sortOrder = input?.filterSettings?.sortOrder?.serializedValue,
            filter = input?.filterSettings?.toQueryString()
        )
    }

    /**
     * Uses the same mapping as completedStoryEvent with event type OPENED_PAGE, and adds the
     * opened reason and the page's duration.
     */
    private fun pageOpenedEvent(
        story: Story,
        storyIndex: Int,
        page: Page,
        pageIndex: Int,
        reason: OpenedReason,
        categoryFilter: List<String>?,
        mode: PlaybackMode,
        smooth: Boolean,
        isSwipe: Boolean,
        input: SearchInput?,
        extras: Map<String, Any>?
    ): StorytellerUserActivity {
        // searchQuery needs only a non-null input, but sortOrder and filter are null whenever
        // either input or its filterSettings is null.
        return StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.OPENED_PAGE,
            storyId = story.id,
            storyIndex = storyIndex,
            storyName = story.titles.internal,
            storyDisplayTitle = story.titles.longDisplay,
            storyPageCount = story.pageCount,
            pageId = page.id,
            pageType = page.type.value,
            pageTitle = page.title,
            pageDuration = page.duration,
            hasActionButton = page.hasAction,
            actionType = page.action?.actionType?.serializedValue,
            actionText = page.action?.text,
            actionUrl = page.action?.let { action ->
                if (action.actionType == ActionType.SHARE) null else action.url
            },
            actionId = page.action?.actionId,
            pageIndex = pageIndex,
            playbackMode = mode.mode,
            openedReason = reason.serializedValue,
            isAd = false,
            storyCategories = story.categoryNames,
            storytellerCategories = story.categories,
            openedCategory = StoryCategoryLookup.findCategory(story, categoryFilter),
            rawStoryJson = page.metadata ?: story.metadata,
            isSwipe = isSwipe,
            eyebrowText = story.eyebrow,
            smooth = smooth,
            extras = extras,
            searchQuery = input?.searchQuery,
            sortOrder = input?.filterSettings?.sortOrder?.serializedValue,
            filter = input?.filterSettings?.toQueryString()
        )
    }

    /**
     * Uses the same mapping again with event type OPENED_STORY; it is the only builder that
     * reports read status and, unlike the page event, it sends no page duration.
     */
    private fun storyOpenedEvent(
        story: Story,
        storyIndex: Int,
        isRead: Boolean,
        page: Page,
        pageIndex: Int,
        reason: OpenedReason,
        categoryFilter: List<String>?,
        mode: PlaybackMode,
        smooth: Boolean,
        isSwipe: Boolean,
        input: SearchInput?,
        extras: Map<String, Any>?
    ): StorytellerUserActivity {
        // readStatus is chosen from the Boolean: isRead true gives ReadStatus.READ's serialized
        // value and false gives UNREAD's.
        return StorytellerUserActivity(
            eventType = StorytellerUserActivity.EventType.OPENED_STORY,
            storyId = story.id,
            storyIndex = storyIndex,
            storyName = story.titles.internal,
            storyDisplayTitle = story.titles.longDisplay,
            storyPageCount = story.pageCount,
            pageId = page.id,
            pageType = page.type.value,
            pageTitle = page.title,
            hasActionButton = page.hasAction,
            actionType = page.action?.actionType?.serializedValue,
            actionText = page.action?.text,
            actionUrl = page.action?.let { action ->
                if (action.actionType == ActionType.SHARE) null else action.url
            },
            actionId = page.action?.actionId,
            pageIndex = pageIndex,
            playbackMode = mode.mode,
            openedReason = reason.serializedValue,
            isAd = false,
            storyCategories = story.categoryNames,
            storytellerCategories = story.categories,
            openedCategory = StoryCategoryLookup.findCategory(story, categoryFilter),
            rawStoryJson = page.metadata ?: story.metadata,
            isSwipe = isSwipe,
            eyebrowText = story.eyebrow,
            readStatus = if (isRead) ReadStatus.READ.value else ReadStatus.UNREAD.value,
            smooth = smooth,
            extras = extras,
            searchQuery = input?.searchQuery,
            sortOrder = input?.filterSettings?.sortOrder?.serializedValue,
            filter = input?.filterSettings?.toQueryString()
        )
    }

}
