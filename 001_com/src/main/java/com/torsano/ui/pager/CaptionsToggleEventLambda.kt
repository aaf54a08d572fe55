/*
 * Saves the captions on/off choice and reports a matching analytics activity for the story page on
 * screen. invoke stores the preference first, then picks the enabled or disabled event type.
 * trackCaptionsEvent reads the pager's story state and analytics context and sends one
 * StorytellerUserActivity. When the story or page is the EMPTY placeholder, the preference is
 * still saved but nothing is reported.
 */
package com.torsano.ui.pager

import com.torsano.data.storage.PreferenceStorage
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.findCategory
import com.torsano.domain.usecases.analytics.UserActivityReporter
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.search.toFilterString
import kotlinx.coroutines.CoroutineScope

internal class CaptionsToggleEventLambda(
    private val viewModel: PagerViewModel,
    private val captionsEnabled: Boolean,
) {
    /**
     * Storage comes before tracking, so skipping the report for a placeholder never skips the
     * write. The second argument always equals captionsEnabled, so true is always paired with
     * ENABLED_STORY_CAPTIONS.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        (viewModel.captionsPreferenceUseCase.storage as PreferenceStorage).setCaptionsEnabled(captionsEnabled)

        if (captionsEnabled) {
            trackCaptionsEvent(StorytellerUserActivity.EventType.ENABLED_STORY_CAPTIONS, true)
        } else {
            trackCaptionsEvent(StorytellerUserActivity.EventType.DISABLED_STORY_CAPTIONS, false)
        }
    }

    private fun trackCaptionsEvent(eventType: StorytellerUserActivity.EventType, captionsOn: Boolean) {
        val analytics = viewModel.storyAnalytics
        val storyState = viewModel.storyState
        val story: Story = storyState.story
        // currentPage.value must hold a Page; any other value throws ClassCastException before
        // anything is reported.
        val page: Page = storyState.currentPage.value as Page

        // Placeholder story or page: nothing to report
        if (story == Story.EMPTY || page == Page.EMPTY) {
            return
        }

        val reporter = analytics.activityReporter as UserActivityReporter
        // Both indices come from the same positionProvider that also answers isRead below.
        val storyIndex = analytics.positionProvider.indexOf(story)
        val pageIndex = analytics.positionProvider.indexOf(page)
        // toList takes a snapshot of the feed's categories, used only to pick currentCategory.
        val categories = analytics.feedState.categories.toList()
        val searchInput = analytics.currentSearchInput()
        val isLive = analytics.isLive
        val duration = page.duration
        val openedReason = analytics.openedReason
        val playbackMode = analytics.playbackMode
        val isRead = analytics.positionProvider.isRead(story)
        val extraProperties = analytics.extraProperties

        reporter.report(
            StorytellerUserActivity(
                type = eventType,
                storyId = story.id,
                storyIndex = storyIndex,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                pageId = page.id,
                pageType = page.type.rawValue,
                pageIndex = pageIndex,
                pageTitle = page.title,
                pageActionType = page.action?.type?.serializedValue,
                pageHasAction = page.hasAction,
                pageActionText = page.action?.text,
                pageActionUrl = UserActivityReporter.resolveActionUrl(page.action?.url, page),
                pageDuration = duration,
                pageActionTargetId = page.action?.targetId,
                storyPageCount = story.pageCount,
                categories = story.categoryNames,
                categoryDetails = story.categories,
                currentCategory = story.findCategory(categories),
                searchQuery = searchInput?.searchQuery,
                searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilter = searchInput?.filterSettings?.toFilterString(),
                eyebrow = story.eyebrow,
                metadata = page.metadata ?: story.metadata,
                openedReason = openedReason.serializedValue,
                playbackMode = playbackMode.mode,
                storyReadStatus = (if (isRead) ReadStatus.READ else ReadStatus.UNREAD).value,
                isLive = isLive,
                captionsEnabled = captionsOn,
                isAd = false,
                extraProperties = extraProperties,
            ),
        )
    }
}
