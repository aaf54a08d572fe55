/*
 * Builds and sends search-related user-activity events from the story, page and clip context
 * currently set on the tracker. Callers assign searchFrom, and optionally selection and
 * searchState, before calling trackSearch or trackSuggestionUsed. Each call reads those fields at
 * that moment and copies them into one StorytellerUserActivity. Both events use the same story,
 * clip, page and category mapping and differ only in event type. A performed search also reports
 * the term, submit flag, sort order and filters. Missing context leaves the matching fields null.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.stories.findCategory
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.search.ClipSearchItem
import com.torsano.ui.search.SearchFilter
import com.torsano.ui.search.StoryPageSelection

/**
 * Every track call casts the analytics port to AnalyticsUseCase, so the instance passed here must
 * be one or the call throws ClassCastException; metadata is attached unchanged to every event.
 */
internal class SearchAnalyticsTracker(
    val analytics: SearchAnalyticsPort,
    val metadata: Map<String,Any?>?
) {

    /**
     * Must be assigned before either track method runs, since both read its serializedValue and an
     * unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var searchFrom: SearchFrom
    /**
     * When null, every story and page field of the event is null, and storyReadStatus is null
     * rather than UNREAD.
     */
    var selection: StoryPageSelection? = null
    /**
     * Supplies the clip fields and is the fallback for category names and ids when no story is
     * selected; when null, isSponsored is reported as false.
     */
    var searchState: ClipSearchItem? = null

    /**
     * The filter is flattened into one query-like string of the form
     * contentType=<type>&datePosted=<value>, while the sort order goes into its own field.
     */
    fun trackSearch(
        isSearchSubmitted: Boolean,
        initialInput: String,
        searchTerm: String,
        searchFilter: SearchFilter
    ) {
        // Read status maps isSelected true to READ and false to UNREAD; categoryNames takes the
        // story's names first, then the search item's category names, and is null when neither is
        // present.
        val story = selection?.story
        val selectedStoryIndex = selection?.pageIndex
        val page = selection?.page
        val indexInPage = selection?.pageCount
        val action = page?.action
        val searchItem = searchState
        // Playback mode is fixed to LIST for every search event, whatever the selection holds.
        val playbackMode = PlaybackMode.LIST

        (analytics as AnalyticsUseCase).track(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.PERFORMED_SEARCH,
                storyId = story?.id ,
                storyInternalTitle = story?.titles?.internal ,
                storyDisplayTitle = story?.titles?.longDisplay ,
                storyPageCount = story?.pageCount ,
                storyIndex = selectedStoryIndex ,
                storyReadStatus = selection?.isSelected?.let { if (it) ReadStatus.READ.value else ReadStatus.UNREAD.value },
                // Clip
                clipID = searchItem?.clipId,
                clipTitle = searchItem?.clipTitle,
                clipIndex = searchItem?.clipIndex,
                clipThumbnailUrl = searchItem?.thumbnailUrl,
                clipVideoHidden = searchItem?.isHidden,
                clipShareUrl = searchItem?.shareUrl,
                sourceUrl = searchItem?.sourceUrl,
                // Page
                pageId = page?.id ,
                pageType = page?.type?.value ,
                pageIndex = indexInPage,
                pageTitle = page?.title,
                hasCTA = page?.hasAction,
                ctaText = action?.text,
                ctaUrl = AnalyticsUseCase.clearIfShare(action?.url, page),
                actionId = action?.actionId,
                // Misc
                showPlaybackMode = playbackMode.mode,
                searchFrom = searchFrom.serializedValue,
                searchTerm = searchTerm,
                initialInput = initialInput,
                isSearchSubmitted = isSearchSubmitted,
                // Search
                searchSortOrder = searchFilter.sortOrder.serializedValue,
                searchFilters = "contentType=${searchFilter.contentType.serializedValue}&datePosted=${searchFilter.datePosted.value}",
                isSponsored = searchItem?.isSponsored ?: false,
                categoryNames = story?.categoryNames ?: searchItem?.categories?.map { it.name },
                collection = searchItem?.collectionId,
                category = story?.findCategory(selection?.categories),
                categoryIds = (story?.categories ?: searchItem?.categories)?.mapNotNull { it.externalId },
                metadata = metadata
            )
        )
    }

    /**
     * Reports USED_SUGGESTION with the same context fields as trackSearch, but without a search
     * term, submit flag, sort order or filters.
     */
    fun trackSuggestionUsed(initialInput: String) {
        val story = selection?.story
        val selectedStoryIndex = selection?.pageIndex
        val page = selection?.page
        val indexInPage = selection?.pageCount
        val action = page?.action
        val searchItem = searchState
        val playbackMode = PlaybackMode.LIST

        (analytics as AnalyticsUseCase).track(
            StorytellerUserActivity(
                eventType = StorytellerUserActivity.EventType.USED_SUGGESTION,
                storyId = story?.id ,
                storyInternalTitle = story?.titles?.internal ,
                storyDisplayTitle = story?.titles?.longDisplay ,
                storyPageCount = story?.pageCount ,
                storyIndex = selectedStoryIndex ,
                storyReadStatus = selection?.isSelected?.let { if (it) ReadStatus.READ.value else ReadStatus.UNREAD.value },
                // Clip
                clipID = searchItem?.clipId,
                clipTitle = searchItem?.clipTitle,
                clipIndex = searchItem?.clipIndex,
                clipThumbnailUrl = searchItem?.thumbnailUrl,
                clipVideoHidden = searchItem?.isHidden,
                clipShareUrl = searchItem?.shareUrl,
                sourceUrl = searchItem?.sourceUrl,
                // Page
                pageId = page?.id ,
                pageType = page?.type?.value ,
                pageIndex = indexInPage,
                pageTitle = page?.title,
                hasCTA = page?.hasAction,
                ctaText = action?.text,
                ctaUrl = AnalyticsUseCase.clearIfShare(action?.url, page),
                actionId = action?.actionId,
                // Misc
                showPlaybackMode = playbackMode.mode,
                searchFrom = searchFrom.serializedValue,
                initialInput = initialInput,
                // Search Suggestion
                isSponsored = searchItem?.isSponsored ?: false,
                categoryNames = story?.categoryNames ?: searchItem?.categories?.map { it.name },
                collection = searchItem?.collectionId,
                category = story?.findCategory(selection?.categories),
                categoryIds = (story?.categories ?: searchItem?.categories)?.mapNotNull { it.externalId },
                metadata = metadata
            )
        )
    }

}
