/*
 * Holds the search screen's state as mutable state flows that the fragment, the list delegate and
 * this class write, and derives read-only flows from them. Suggestion loading, errors and
 * searching feed a busy flag, and its inverse feeds a 200 ms debounced readiness flag that becomes
 * a SearchInput, or null. The init block starts collectors in viewModelScope that keep
 * lastQueryFlow, hasFiltersFlow and isPendingFlow in step with their sources. Filter values always
 * pass through applyFilterPreferences, so options the theme turns off keep their defaults.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torsano.data.settings.theme.FilterSettings
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.remote.search.SuggestionSource

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@OptIn(FlowPreview::class)
class SearchViewModel(
  val suggestionSource: SuggestionSource,
  settingsThemeGetUseCase: ThemeSettingsProvider
) : ViewModel() {

  /**
   * Read once at construction, so later theme changes do not reach filterToggles or the default
   * filter.
   */
  val settingsTheme: SettingsTheme? = settingsThemeGetUseCase.getTheme()

  // Filter options left unset by the theme stay enabled
  val filterToggles: FilterToggles =
    settingsTheme?.let { theme ->
      FilterSettings(
        theme.behavior?.search?.filters?.sortEnabled,
        theme.behavior?.search?.filters?.datePostedEnabled,
        theme.behavior?.search?.filters?.contentTypeEnabled
      )
    }.let { filterSettings ->
      FilterToggles(
        filterSettings?.sortEnabled ?: true,
        filterSettings?.datePostedEnabled ?: true,
        filterSettings?.contentTypeEnabled ?: true
      )
    }

  val queryFlow = MutableStateFlow<CharSequence>("")
  val searchingFlow = MutableStateFlow(false)
  val suggestionsFlow = MutableStateFlow<List<CharSequence>>(emptyList())
  val isSuggestionsLoading = MutableStateFlow(false)
  val errorFlow = MutableStateFlow<StorytellerError?>(null)
  val hasResultsFlow = MutableStateFlow(false)
  val isDataLoadedFlow = MutableStateFlow(false)
  val isDropdownOpenFlow = MutableStateFlow(false)
  val isSearchEnabledFlow = MutableStateFlow(false)
  val isFilterOpenFlow = MutableStateFlow(false)
  val isEmptyStateFlow = MutableStateFlow(false)

  /**
   * True only when data has loaded and search is enabled; the init block mirrors its inverse into
   * isPendingFlow.
   */
  private val readyFlow =
    combine(
      isDataLoadedFlow,
      isSearchEnabledFlow
    ) { isDataLoaded, isSearchEnabled -> isDataLoaded && isSearchEnabled }

  val hasFiltersFlow = MutableStateFlow(false)
  val lastQueryFlow = MutableStateFlow("")
  val isPendingFlow = MutableStateFlow(false)
  var selectedSuggestion: CharSequence = ""

  /**
   * With replay 1, a collector that subscribes late still gets the latest SearchInput. DROP_OLDEST
   * means tryEmit never fails.
   */
  val searchInputEvents =
    MutableSharedFlow<SearchInput>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  val queryTextFlow = queryFlow.map { it.toString() }

  val isSuggestionsEnabledFlow = MutableStateFlow(false)

  val hasErrorFlow = errorFlow.map { it != null }

  /**
   * Example: not loading, not searching, but an error is set, so busy is true and isReadyFlow is
   * false.
   */
  val isBusyFlow =
    combine(
      isSuggestionsLoading,
      errorFlow,
      searchingFlow
    ) { isLoading, error, isSearching -> isLoading || isSearching || error != null }

  val isReadyFlow = isBusyFlow.map { isBusy -> !isBusy }

  /**
   * Turning suggestions off only hides them here; suggestionsFlow keeps its list.
   */
  val visibleSuggestionsFlow =
    combine(
      isSuggestionsEnabledFlow,
      suggestionsFlow
    ) { enabled, suggestions -> if (enabled) suggestions else emptyList() }

  /**
   * The list holds the ten values in argument order, so reordering the arguments changes what each
   * position means.
   */
  val combinedStateFlow: Flow<List<Any>> =
    combine<Any, List<Any>>(
      readyFlow,
      suggestionsFlow,
      isSuggestionsEnabledFlow,
      isReadyFlow,
      queryFlow,
      isDropdownOpenFlow,
      hasResultsFlow,
      isSuggestionsLoading,
      isFilterOpenFlow,
      searchingFlow
    ) { states -> states.toList() }

  /**
   * True only when there is no error, no search is running, the filter is closed and nothing is
   * busy. A value passes only after it holds for 200 ms without change.
   */
  val debouncedStateFlow: Flow<Boolean> =
    combine(
      errorFlow,
      searchingFlow,
      isFilterOpenFlow,
      isReadyFlow
    ) { error, searching, filterOpen, isReady ->
      error == null && !searching && !filterOpen && isReady
    }.let { source ->
      val debounced = source.debounce { 200L }
      flow { emitAll(debounced) }
    }

  /**
   * The input is built from the query and filter current when the debounced true arrives.
   */
  val resultsFlow = debouncedStateFlow.map { ready -> if (ready) buildSearchInput() else null }

  /**
   * True when suggestions are not loading and at least one visible suggestion exists.
   */
  val filteredFlow =
    isSuggestionsLoading.combine(visibleSuggestionsFlow) { loading, suggestions ->
      !loading && suggestions.isNotEmpty()
    }

  val debouncedFilteredFlow = filteredFlow.debounce(100L)

  // Single UI state flow combining all states
  val uiStateFlow =
    combine(
      combinedStateFlow,
      isReadyFlow,
      resultsFlow
    ) { combinedState, isReady, searchInput -> Triple(combinedState, isReady, searchInput) }

  // Events
  val clearEvents =
    MutableSharedFlow<Unit>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

  /**
   * Like the other event flows, this one has no replay and one slot that drops the oldest, so
   * tryEmit succeeds but an event emitted with no collector is lost.
   */
  val selectEvents =
    MutableSharedFlow<Unit>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

  val submitEvents =
    MutableSharedFlow<Unit>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

  /**
   * applyFilterPreferences reads filterToggles, so filterToggles must stay declared above this
   * line.
   */
  val filterState = MutableStateFlow(applyFilterPreferences(SearchFilter()))
  val filterStateFlow: StateFlow<SearchFilter> = filterState
  val dismissEvents =
    MutableSharedFlow<Unit>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

  val retryEvents =
    MutableSharedFlow<Unit>(
      replay = 0,
      extraBufferCapacity = 1,
      onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

  /**
   * Cancelled in selectSuggestion before a new search input is emitted.
   */
  var searchJob: Job? = null

  /**
   * Each collector runs until the view model is cleared. Example: typing "a" then "ab" within 500
   * ms sets lastQueryFlow only to "ab".
   */
  init {
    // Query processing, debounced at 500ms
    queryFlow.debounce(500L).onEach { query -> lastQueryFlow.value = query.toString() }.launchIn(viewModelScope)

    // Monitor filter state changes
    filterState
      .onEach { filter -> hasFiltersFlow.value = filter != applyFilterPreferences(SearchFilter()) }
      .launchIn(viewModelScope)

    // Monitor ready state changes
    readyFlow
      .onEach { isReady -> isPendingFlow.value = !isReady }
      .launchIn(viewModelScope)
  }

  /**
   * Apply the theme's filter toggles by resetting disabled filter options to defaults.
   */
  fun applyFilterPreferences(filter: SearchFilter): SearchFilter {
    // Example: with sort turned off, DATE or any other order falls back to RELEVANCE.
    val adjustedSortOrder = if (filterToggles.sortEnabled) filter.sortOrder else SortOrder.RELEVANCE

    val adjustedDatePosted =
      if (filterToggles.datePostedEnabled) filter.datePosted else SearchDatePosted.ALL

    val adjustedContentType =
      if (filterToggles.contentTypeEnabled) filter.contentType else ContentType.All

    return filter.copy(
      sortOrder = adjustedSortOrder,
      datePosted = adjustedDatePosted,
      contentType = adjustedContentType
    )
  }

  fun buildSearchInput(): SearchInput {
    // A snapshot of the current query and filter; later changes do not update the returned input.
    return SearchInput(queryFlow.value.toString(), filterStateFlow.value, false)
  }

  /**
   * The query is set first so that buildSearchInput picks up the suggestion. Clearing the error
   * and setting loading makes isBusyFlow report busy until loading is reset.
   */
  fun selectSuggestion(suggestion: CharSequence) {
    queryFlow.value = suggestion
    searchJob?.cancel()
    selectEvents.tryEmit(Unit)
    errorFlow.value = null
    isSuggestionsLoading.value = true
    selectedSuggestion = suggestion
    val input = buildSearchInput()
    searchInputEvents.tryEmit(input)
  }

  companion object
}
