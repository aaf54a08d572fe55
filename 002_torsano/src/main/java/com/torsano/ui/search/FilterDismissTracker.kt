/*
 * Builds and sends one dismissed-filters analytics event for the search screen. Each call reads
 * the fragment's analytics tracker and view model, takes the current paging, query and filter
 * values, and joins them with the tracker's selection and search state into a
 * StorytellerUserActivity. That event goes to trackActivity. Nothing is kept between calls, so
 * every event reflects the state at the moment of the call.
 */
package com.torsano.ui.search

import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.domain.usecases.analytics.SearchAnalyticsTracker
import com.torsano.remote.dtos.ReadStatus

/**
 * Holds only the fragment and reads all of its state fresh on each invoke.
 */
internal class FilterDismissTracker(private val fragment: SearchFragment) {

    suspend operator fun invoke() {
        // Both values are cast directly, so any other runtime type throws ClassCastException.
        val analyticsTracker = fragment.analyticsTracker
        val viewModel = fragment.viewModel
        // These values are read before the event is built and go into it unchanged.
        val isLoadingNextPage = viewModel.isLoadingPage.value
        val filterQuery = viewModel.pageQuery.value
        val searchQuery = viewModel.buildSearchInput().searchQuery
        // The applied filter fills sortFilter and tabFilter, with tabFilter in the form
        // "contentType=<type>&datePosted=<value>".
        val appliedFilter = viewModel.filterFlow.value

        // Story and page fields come from selection and clip fields from searchState; a null
        // source leaves its fields null, except isSponsored, which falls back to false. Category
        // names and categories use the story's values first and the search state's second.
        val storytellerEvent = StorytellerUserActivity(
            event = StorytellerUserActivity.EventType.DISMISSED_FILTERS,
            storyId = analyticsTracker.selection?.story?.id,
            storyPosition = analyticsTracker.selection?.pageIndex,
            internalStoryName = analyticsTracker.selection?.story?.titles?.internal,
            externalStoryName = analyticsTracker.selection?.story?.titles?.longDisplay,
            storyReadStatus =
                analyticsTracker.selection?.isSelected?.let {
                    // When there is no selection or isSelected is null, storyReadStatus stays null.
                    if (it) ReadStatus.READ.value else ReadStatus.UNREAD.value
                },
            totalPages = analyticsTracker.selection?.story?.pageCount,
            clipID = analyticsTracker.searchState?.clipId,
            clipTitle = analyticsTracker.searchState?.clipTitle,
            clipIndex = analyticsTracker.searchState?.clipIndex,
            clipThumbnailUrl = analyticsTracker.searchState?.thumbnailUrl,
            clipVideoHidden = analyticsTracker.searchState?.isHidden,
            clipShareUrl = analyticsTracker.searchState?.shareUrl,
            sourceUrl = analyticsTracker.searchState?.sourceUrl,
            pageId = analyticsTracker.selection?.page?.id,
            pageType = analyticsTracker.selection?.page?.type?.value,
            pageIndex = analyticsTracker.selection?.pageIndex,
            pageTitle = analyticsTracker.selection?.page?.title,
            pageHasAction = analyticsTracker.selection?.page?.hasAction,
            pageActionText =
                analyticsTracker.selection?.page?.action?.text,
            pageActionUrl = AnalyticsUseCase.clearIfShare(
                analyticsTracker.selection?.page?.action?.url,
                analyticsTracker.selection?.page
            ),
            pageActionId =
                analyticsTracker.selection?.page?.action?.actionId,
            searchFrom = analyticsTracker.searchFrom.serializedValue,
            searchQuery = searchQuery,
            sortFilter = appliedFilter.sortOrder.serializedValue,
            tabFilter =
                "contentType=${appliedFilter.contentType.serializedValue}&datePosted=" +
                    appliedFilter.datePosted.value,
            filterQuery = filterQuery,
            isLoadingNextPage = isLoadingNextPage,
            playbackMode = PlaybackMode.LIST.mode,
            isSponsored = analyticsTracker.searchState?.isSponsored ?: false,
            taggedCategoryNames =
                (analyticsTracker.selection?.story?.categoryNames
                    ?: analyticsTracker.searchState?.categories?.map { it.name }),
            collectionId = analyticsTracker.searchState?.collectionId,
            selectedCategory =
                analyticsTracker.selection?.story?.let {
                    // This runs only when the selection has a story, and the categories it passes
                    // may be null.
                    StoryCategoryLookup.findCategory(it, analyticsTracker.selection?.categories)
                },
            categoryDetails = analyticsTracker.selection?.story?.categories
                ?: analyticsTracker.searchState?.categories,
            metadata = analyticsTracker.metadata
        )

        (analyticsTracker.analytics as AnalyticsUseCase).track(storytellerEvent)
    }
}
