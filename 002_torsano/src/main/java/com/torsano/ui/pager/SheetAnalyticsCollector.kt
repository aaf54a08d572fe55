/*
 * Turns bottom sheet state changes from the story pager into analytics events. collect picks the
 * event by state type: a closed state that still has a sheet model gives a dismissed-sheet event,
 * a sheet opened by the player gives an opened-sheet event, and a sheet opened by a delegate gives
 * nothing. Both tracking methods read the current story and page from the owner's page state when
 * they run, so each event describes the page showing at that moment. They then add index,
 * category, search and sheet fields and pass one StorytellerUserActivity to the analytics tracker.
 */
package com.torsano.ui.pager

import com.torsano.domain.bottomsheet.entities.BottomSheetModel
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.ui.search.toQueryString

internal class SheetAnalyticsCollector(private val owner: StoryPagerViewModel) {
    /**
     * Suspends only because callers collect it from a flow; no branch here suspends.
     */
    suspend fun collect(state: BottomSheetState) {
        when (state) {
            is ClosedState -> {
                // A closed state with no sheet model has no sheet to report, so it returns without
                // tracking anything.
                val sheetModel =
                    state.storytellerSheetModel
                        ?: return
                trackDismissedSheet(sheetModel)
            }
            is OpenByStorytellerState -> {
                // Sheets opened by the pager always report PAGE_ACTION_BUTTON as the reason, since
                // this is the only caller of trackOpenedSheet.
                trackOpenedSheet(
                    sheetModel = state.model,
                    openedReason = OpenedReason.PAGE_ACTION_BUTTON,
                )
            }
            is OpenByDelegateState -> {
                // NOOP
            }
        }
    }

    /**
     * Builds the same payload as trackOpenedSheet, but with the DISMISSED_SHEET type and no
     * openedReason field.
     */
    private fun trackDismissedSheet(sheetModel: BottomSheetModel) {
        val analytics = owner.analyticsUseCase
        val story = owner.storyEntry.story
        val page = owner.storyEntry.activePage.value
        // Placeholder story or page: nothing to report
        if (story == Story.EMPTY || page == Page.EMPTY) return
        // Story and page positions come from the shared story list, not from the pager's own
        // state.
        val storyIndex = analytics.storyList.getStoryIndex(story)
        val pageIndex = analytics.storyList.getPageIndex(page)
        // Copies the categories into a list so that findCategory works on a fixed list.
        val listCategories = analytics.dataSource.categories.toList()
        // May be null when no search is active; the search term, sort order and filters are then
        // all sent as null.
        val searchInput = analytics.getSearchInput()
        // Metadata comes from the page and falls back to the story's only when the page has none.
        // sheetSize is sent as a percentage from toPercent.
        analytics.analytics.track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.DISMISSED_SHEET,
                storyId = story.id,
                storyIndex = storyIndex,
                storyTitle = story.titles.internal,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageIndex,
                pageTitle = page.title,
                pageActionType = page.action?.actionType?.serializedValue,
                pageHasAction = page.hasAction,
                pageActionText = page.action?.text,
                pageActionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                pageDuration = page.duration,
                actionText = page.action?.text,
                storyInternalTitle = story.titles.internal,
                searchTerm = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                filters = searchInput?.filterSettings?.toQueryString(),
                isLive = story.isLive,
                categories = story.categoryNames,
                currentCategory = StoryCategoryLookup.findCategory(story, listCategories),
                categoryDetails = story.categories,
                metadata = page.metadata ?: story.metadata,
                sheetTitle = sheetModel.title,
                sheetSize = sheetModel.sheetHeight.toPercent().toString(),
                sheetUrl = sheetModel.url,
                eyebrow = story.eyebrow,
            ),
        )
    }

    /**
     * Runs the same checks and lookups as trackDismissedSheet, so a change to the payload must be
     * made in both methods.
     */
    private fun trackOpenedSheet(
        sheetModel: BottomSheetModel,
        openedReason: OpenedReason,
    ) {
        val analytics = owner.analyticsUseCase
        val story = owner.storyEntry.story
        val page = owner.storyEntry.activePage.value
        // Placeholder story or page: nothing to report
        if (story == Story.EMPTY || page == Page.EMPTY) return
        val storyIndex = analytics.storyList.getStoryIndex(story)
        val pageIndex = analytics.storyList.getPageIndex(page)
        val listCategories = analytics.dataSource.categories.toList()
        // The search context is read when the event is built, so it reflects the search state at
        // that moment.
        val searchInput = analytics.getSearchInput()
        analytics.analytics.track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.OPENED_SHEET,
                storyId = story.id,
                storyIndex = storyIndex,
                storyTitle = story.titles.internal,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageIndex,
                pageTitle = page.title,
                pageActionType = page.action?.actionType?.serializedValue,
                pageHasAction = page.hasAction,
                pageActionText = page.action?.text,
                pageActionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                pageDuration = page.duration,
                actionText = page.action?.text,
                storyInternalTitle = story.titles.internal,
                searchTerm = searchInput?.searchQuery,
                sortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                filters = searchInput?.filterSettings?.toQueryString(),
                openedReason = openedReason.serializedValue,
                isLive = story.isLive,
                categories = story.categoryNames,
                currentCategory = StoryCategoryLookup.findCategory(story, listCategories),
                categoryDetails = story.categories,
                metadata = page.metadata ?: story.metadata,
                sheetTitle = sheetModel.title,
                sheetSize = sheetModel.sheetHeight.toPercent().toString(),
                sheetUrl = sheetModel.url,
                eyebrow = story.eyebrow,
            ),
        )
    }
}
