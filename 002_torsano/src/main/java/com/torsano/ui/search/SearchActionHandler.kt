/*
 * Routes each search-screen UI action to state changes on the fragment's view model, analytics
 * events, and fragment or keyboard operations. Every branch runs inside with(receiver), so
 * viewModel, analyticsTracker, insetsController, childFragmentManager, scope and closedReason all
 * resolve against the held SearchFragment. Most branches only write flags and text on the view
 * model. Searching and suggestion loading are left to the view-model calls selectSuggestion
 * and loadSuggestions. Some flags are shared across actions: isLoadingPage,
 * set when a suggestion is selected, is later reported as suggestionUsed when the filters are
 * opened.
 */
package com.torsano.ui.search

import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.common.withArguments
import com.torsano.ui.compose.search.SearchAction
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Being a (SearchAction) -> Unit, an instance can be passed directly wherever an action callback
 * of that type is expected, and it holds the fragment for as long as the callback is kept.
 */
internal class SearchActionHandler(private val receiver: SearchFragment) : (SearchAction) -> Unit {
    override fun invoke(action: SearchAction) {
        with(receiver) {
            when (action) {

                SearchAction.BackButton -> {
                    // Set before the back press so the reason is already in place when back
                    // handling runs.
                    closedReason = ClosedReason.BACK_BUTTON_TAPPED
                    requireActivity().onBackPressed()
                }

                is SearchAction.FillInSuggestion -> {
                    // Tracks action.searchText, the text the user typed, not the suggestion that
                    // replaces it.
                    analyticsTracker.trackSuggestionUsed(action.searchText)
                    val model = viewModel
                    // pageQuery must be captured before the query is overwritten. For typed "cat"
                    // and suggestion "cats", pageQuery becomes "cat" and the query becomes
                    // "cats"; swapping the two lines would store "cats" in both.
                    model.pageQuery.value = model.queryFlow.value.toString()
                    model.queryFlow.value = action.suggestion
                    model.focusEvents.tryEmit(action.suggestion)
                }

                SearchAction.ClearClick -> {
                    viewModel.clipsFound.value = false
                    viewModel.noSuggestionResults.value = false
                    val model = viewModel
                    model.clipsFound.value = false
                    // The lambda ignores the old value, so the text is always cleared to empty.
                    model.queryFlow.update { "" }
                    // Null is a third state here, distinct from true and false.
                    model.selectedSuggestion.value = null
                    // The pending suggestion load is cancelled before the empty query is emitted,
                    // so an older request's results cannot arrive after the clear.
                    model.searchJob?.cancel()
                    model.focusEvents.tryEmit("")
                }

                is SearchAction.OnFocusChanged -> {
                    val model = viewModel
                    val focused = action.focused
                    if (focused) {
                        val text = model.queryFlow.value
                        val job = model.viewModelScope.launch {
                            // The text is read before launch, so suggestions load for the text as
                            // it was when focus arrived.
                            model.loadSuggestions(text)
                        }
                        // Only the latest suggestions request is kept running
                        model.searchJob?.cancel()
                        model.searchJob = job
                    }
                    // clipsFound is set by the clips list (SearchClipsListDelegate) and
                    // reset by each new search input (SearchInputUpdater), not by focus.
                    model.isSearchFocused.value = focused
                }

                SearchAction.RootClick -> {
                    // Hides the soft keyboard.
                    insetsController?.hide(WindowInsetsCompat.Type.ime())
                }

                SearchAction.OnSearchFiltersClick -> {
                    // A tag lookup prevents stacking a second filters dialog, for example on a
                    // double tap. return@with ends the whole action, because the with block is the
                    // only statement in invoke.
                    if (childFragmentManager.findFragmentByTag("filters") != null) return@with
                    val tracker = analyticsTracker
                    // isLoadingPage is only set true by SuggestionSelected here, so it serves as
                    // the suggestion-used flag.
                    val suggestionUsed = viewModel.isLoadingPage.value
                    val initialInput = viewModel.pageQuery.value
                    val searchTerm = viewModel.buildSearchInput().searchQuery
                    val searchFilter = viewModel.filterFlow.value
                    val story = tracker.selection?.story
                    val storyIndex = tracker.selection?.pageIndex
                    val page = tracker.selection?.page
                    val pageIndex = tracker.selection?.pageCount
                    val source = tracker.searchState
                    val playbackMode = PlaybackMode.LIST
                    val searchFrom = tracker.searchFrom
                    val contextCategories = tracker.selection?.categories
                    val isRead = tracker.selection?.isSelected
                    val properties = tracker.metadata
                    // Without a current item in the tracker, every story and page field is null. A
                    // read state of true or false maps to the serialized READ or UNREAD value and
                    // stays null when unknown. Filters form a query-style string such as
                    // contentType=X&datePosted=Y. The story's categories are preferred over the
                    // source's.
                    (tracker.analytics as AnalyticsUseCase).track(
                        StorytellerUserActivity(
                            eventType = StorytellerUserActivity.EventType.OPENED_FILTERS,
                            storyId = story?.id,
                            storyIndex = storyIndex,
                            storyTitle = story?.titles?.internal,
                            storyDisplayTitle = story?.titles?.longDisplay,
                            storyReadStatus = isRead?.let {
                                (if (it) ReadStatus.READ else ReadStatus.UNREAD).value
                            },
                            storyPageCount = story?.pageCount,
                            clipID = source?.clipId,
                            clipTitle = source?.clipTitle,
                            clipIndex = source?.clipIndex,
                            clipThumbnailUrl = source?.thumbnailUrl,
                            clipVideoHidden = source?.isHidden,
                            clipShareUrl = source?.shareUrl,
                            sourceUrl = source?.sourceUrl,
                            pageId = page?.id,
                            pageType = page?.type?.value,
                            pageIndex = pageIndex,
                            pageTitle = page?.title,
                            pageHasAction = page?.hasAction,
                            pageActionText = page?.action?.text,
                            pageActionUrl = AnalyticsUseCase.clearIfShare(page?.action?.url, page),
                            pageActionType = page?.action?.type?.serializedValue,
                            searchFrom = searchFrom.serializedValue,
                            searchTerm = searchTerm,
                            sortOrder = searchFilter.sortOrder.serializedValue,
                            filters = "contentType=" + searchFilter.contentType.serializedValue +
                                "&datePosted=" + searchFilter.datePosted.value,
                            initialInput = initialInput,
                            suggestionUsed = suggestionUsed,
                            playbackMode = playbackMode.mode,
                            isSponsored = source?.isSponsored ?: false,
                            categories = story?.categoryNames ?: source?.categories?.map { it.name },
                            currentCategory = source?.selectedCategory,
                            storyCategory = story?.let { StoryCategoryLookup.primaryCategory(it, contextCategories) },
                            categoryDetails = story?.categories ?: source?.categories,
                            properties = properties,
                        )
                    )
                    viewModel.noSuggestionResults.value = false
                    // The "filters" tag used here is the one checked by the guard above.
                    SearchFiltersFragment()
                        .withArguments(
                            "ARG_SCOPE_ID" to scope,
                        ).show(childFragmentManager, "filters")
                }

                is SearchAction.OnSearchTriggered -> {
                    val noSuggestions = action.noSuggestions
                    // These three flags are reset even when the query is empty. Everything after
                    // this only runs when buildSearchInput yields a non-empty query.
                    viewModel.clipsFound.value = false
                    viewModel.storiesLoaded.value = false
                    viewModel.hasSearchError.value = false
                    if (viewModel.buildSearchInput().searchQuery.isNotEmpty()) {
                        viewModel.pageQuery.value = viewModel.buildSearchInput().searchQuery
                        // With noSuggestions, noSuggestionResults is set and isRefreshing and
                        // storiesFound are cleared. Otherwise noSuggestionResults and the
                        // suggestion-driven page loading are cleared.
                        if (noSuggestions) {
                            viewModel.noSuggestionResults.value = true
                            viewModel.isRefreshing.value = false
                            viewModel.storiesFound.value = false
                        } else {
                            viewModel.noSuggestionResults.value = false
                            viewModel.isLoadingPage.value = false
                        }
                        val model = viewModel
                        // Search again only when the text changed since the last search
                        if (model.queryFlow.value.isNotBlank() && model.suggestion != model.queryFlow.value) {
                            model.selectSuggestion(model.queryFlow.value)
                        } else {
                            model.isSearching.value = false
                            model.selectedSuggestion.value = true
                            model.isSearchFocused.value = false
                            model.resetEvents.tryEmit(Unit)
                        }
                        // Runs after both branches, but only for a non-empty query.
                        reportSearchAndReset()
                    }
                }

                is SearchAction.SearchTextChanged -> {
                    // Editing text clears noSuggestionResults.
                    viewModel.noSuggestionResults.value = false
                    viewModel.queryFlow.update { action.text }
                }

                is SearchAction.SuggestionSelected -> {
                    // Reselecting the current suggestion skips analytics and reloading, and only
                    // re-shows results the same way the search branch does.
                    if (viewModel.suggestion == action.suggestion) {
                        val model = viewModel
                        model.isSearching.value = false
                        model.selectedSuggestion.value = true
                        model.isSearchFocused.value = false
                        model.resetEvents.tryEmit(Unit)
                    } else {
                        // pageQuery receives the typed text before tracking, so
                        // trackSuggestionUsed reports what was typed. The isLoadingPage flag set
                        // next is what the filters event later reads as suggestionUsed.
                        viewModel.pageQuery.value = viewModel.queryFlow.value.toString()
                        viewModel.isLoadingPage.value = true
                        analyticsTracker.trackSuggestionUsed(viewModel.pageQuery.value)
                        analyticsTracker.trackSearch(
                            isSearchSubmitted = true,
                            initialInput = action.searchText,
                            searchTerm = action.suggestion,
                            searchFilter = viewModel.filterFlow.value
                        )
                        // Hands the chosen suggestion to the view model, which takes over the rest
                        // of the search.
                        viewModel.selectSuggestion(action.suggestion)
                    }
                }
            }
        }
    }
}
