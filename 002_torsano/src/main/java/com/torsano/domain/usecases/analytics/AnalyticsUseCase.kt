/*
 * Combines the interaction-based AnalyticsTracker with the SearchAnalyticsPort and adds a helper
 * that drops call-to-action URLs belonging to share pages.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.findCategory
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.search.ClipSearchItem
import com.torsano.domain.settings.entities.ActionType

internal class AnalyticsUseCase(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon
) : AnalyticsTracker(interactionService, userService, interactionsDaemonController), SearchAnalyticsPort {

    fun trackOpenedSearch(
        story: Story?, position: Int?, page: Page?, pageCount: Int?, searchState: ClipSearchItem?,
        playbackMode: PlaybackMode, searchFrom: SearchFrom, categories: List<String>?,
        isStoryInCategory: Boolean?, metadata: Map<String, Any?>?,
    ) = track(
        searchEvent(StorytellerUserActivity.EventType.OPENED_SEARCH, story, position, page, pageCount,
            searchState, playbackMode, searchFrom, null, categories, isStoryInCategory, metadata)
    )

    fun trackDismissedSearch(
        story: Story?, position: Int?, page: Page?, pageCount: Int?, searchState: ClipSearchItem?,
        playbackMode: PlaybackMode, searchFrom: SearchFrom, dismissReason: ClosedReason,
        categories: List<String>?, isStoryInCategory: Boolean?, metadata: Map<String, Any?>?,
    ) = track(
        searchEvent(StorytellerUserActivity.EventType.DISMISSED_SEARCH, story, position, page, pageCount,
            searchState, playbackMode, searchFrom, dismissReason, categories, isStoryInCategory, metadata)
    )

    // The story, page and clip fields are filled the way SearchAnalyticsTracker fills them.
    private fun searchEvent(
        type: StorytellerUserActivity.EventType, story: Story?, position: Int?, page: Page?,
        pageCount: Int?, searchItem: ClipSearchItem?, playbackMode: PlaybackMode, searchFrom: SearchFrom,
        dismissReason: ClosedReason?, categories: List<String>?, isStoryInCategory: Boolean?,
        metadata: Map<String, Any?>?,
    ) = StorytellerUserActivity(
        eventType = type,
        storyId = story?.id,
        storyInternalTitle = story?.titles?.internal,
        storyDisplayTitle = story?.titles?.longDisplay,
        storyPageCount = story?.pageCount,
        storyIndex = position,
        storyReadStatus = isStoryInCategory?.let { if (it) ReadStatus.READ.value else ReadStatus.UNREAD.value },
        clipID = searchItem?.clipId,
        clipTitle = searchItem?.clipTitle,
        clipIndex = searchItem?.clipIndex,
        clipThumbnailUrl = searchItem?.thumbnailUrl,
        clipVideoHidden = searchItem?.isHidden,
        clipShareUrl = searchItem?.shareUrl,
        sourceUrl = searchItem?.sourceUrl,
        pageId = page?.id,
        pageType = page?.type?.value,
        pageIndex = pageCount,
        pageTitle = page?.title,
        hasCTA = page?.hasAction,
        ctaText = page?.action?.text,
        ctaUrl = clearIfShare(page?.action?.url, page),
        actionId = page?.action?.actionId,
        showPlaybackMode = playbackMode.mode,
        searchFrom = searchFrom.serializedValue,
        dismissedReason = dismissReason?.serializedValue,
        isSponsored = searchItem?.isSponsored ?: false,
        categoryNames = story?.categoryNames ?: searchItem?.categories?.map { it.name },
        collection = searchItem?.collectionId,
        category = story?.findCategory(categories),
        categoryIds = (story?.categories ?: searchItem?.categories)?.mapNotNull { it.externalId },
        metadata = metadata,
    )

    /**
     * The URL is kept unless it is null or the page's action type is SHARE. A null page keeps the
     * URL, because its action type then reads as null, which is not SHARE.
     */
    companion object {
        // Share actions carry no URL worth reporting
        internal fun clearIfShare(action: String?,page: Page?): String?
        = if(action != null && page?.action?.actionType != ActionType.SHARE) action else null
    }

}
