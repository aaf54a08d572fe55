/*
 * Keeps the search screen's state in MutableStateFlows and derives boolean readiness flows from
 * them with combine, map and debounce, which end in combinedState. Query text, debounced for 500
 * ms, starts a suggestion lookup whose result fills categories. selectSuggestion cancels that
 * lookup, emits a reset event and pushes a SearchInput built from the current query and filters.
 * Filters pass through the theme's section visibility, so hidden sections keep their defaults.
 * While a search is active, every filterState change re-emits a SearchInput. One-shot UI events go
 * through shared flows with a one-slot buffer that drops the oldest value.
 */
package com.torsano.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.data.settings.theme.SearchFiltersVisibility
import com.torsano.domain.settings.theme.ThemeSettingsProvider
import com.torsano.remote.search.SearchDataSource
import com.torsano.ui.common.debounced
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for managing the state of the search UI.
 *
 * This ViewModel handles various aspects of the search experience, including:
 *
 * - Updating and exposing the current search query.
 * - Fetching and debouncing search suggestions.
 * - Managing the visibility of the filter panel.
 * - Applying and updating search filters based on user interaction.
 * - Exposing multiple `StateFlow` properties to observe the current search state,
 *   such as loading states, errors, filter selections, and suggestion status.
 *
 *
 * @property suggestionSource The [SearchDataSource] providing search suggestions.
 */
internal class SearchViewModel(
    internal val suggestionSource: SearchDataSource,
    settingsThemeGetUseCase: ThemeSettingsProvider
) : ViewModel() {

    /**
     * Read once at construction. When it is null, the visibility settings below fall back to all
     * sections shown.
     */
    val settingsTheme: SettingsTheme? = settingsThemeGetUseCase.getTheme()

    // Filter sections the theme does not configure stay visible.
    internal val filterSettings = run {
        // filterSettings must stay declared above filterState, because filterState's initializer
        // calls applyFilterSettings, which reads this value during construction.
        val visibility = settingsTheme?.let { theme ->
            val behavior = theme.behavior
            SearchFiltersVisibility(
                behavior?.search?.filters?.sortEnabled,
                behavior?.search?.filters?.dateEnabled,
                behavior?.search?.filters?.contentTypeEnabled
            )
        }
        // Example: a theme whose filters set only sortOrder to false gives (false, true, true), so
        // applyFilterSettings then forces SortOrder.RELEVANCE. A null theme or behavior gives
        // (true, true, true).
        SearchFilterSectionVisibility(
            visibility?.sortEnabled ?: true,
            visibility?.dateEnabled ?: true,
            visibility?.contentTypeEnabled ?: true
        )
    }

    /**
     * The current search query string.
     * This [StateFlow] holds the text entered by the user in the search bar.
     */
    internal val queryFlow = MutableStateFlow<CharSequence>("")

    /**
     * Flag indicating whether the filter panel is currently visible.
     * Controls the visibility of UI elements allowing users to apply search filters.
     */
    private val showFilters = MutableStateFlow(false)

    /**
     * List of categories used for filtering search results.
     * Populated based on available categories from the data source.
     */
    internal val categories = MutableStateFlow<List<String>>(emptyList())


    /**
     * Indicates whether a search is currently being executed.
     */
    internal val isSearching = MutableStateFlow(false)

    /**
     * Nullable suggestion state, cleared whenever a suggestion is selected.
     */
    internal val selectedSuggestion = MutableStateFlow<Boolean?>(null)

    /**
     * Flag indicating whether the clips list found clips for the current input.
     */
    internal val clipsFound = MutableStateFlow(false)

    /**
     * Flag indicating whether the search input field is currently focused.
     */
    val isSearchFocused = MutableStateFlow(false)

    /**
     * Flag indicating whether the stories list found stories for the current input.
     */
    internal val storiesFound = MutableStateFlow(false)

    /**
     * Flag indicating whether the stories list has finished loading the current input.
     */
    internal val storiesLoaded = MutableStateFlow(false)

    /**
     * Starts false, and suggestionSharedFlow can only emit true after this becomes true.
     */
    internal val filtersApplied = MutableStateFlow(false)
    val hasSearchError = MutableStateFlow(false)

    /**
     * True only while the search field is focused and the stories loaded. Every change of either
     * input re-evaluates it, and init turns each true into a focus event.
     */
    private val bothFlags = combine(
        isSearchFocused,
        storiesLoaded
    ) { focused, loaded ->
        focused && loaded
    }

    val isLoadingPage = MutableStateFlow(false)

    val pageQuery = MutableStateFlow("")

    /**
     * Flag indicating that the suggestion lookup found nothing for the current text.
     */
    val noSuggestionResults = MutableStateFlow(false)

    /**
     * Tracks the currently selected suggestion for search execution.
     */
    internal var suggestion: CharSequence = ""

    /**
     * replay = 1 gives a late collector the most recent SearchInput. With no extra buffer and
     * DROP_OLDEST, tryEmit always succeeds and replaces the replayed value.
     */
    internal val searchInputEvents = MutableSharedFlow<SearchInput>(
        replay = 1,
        extraBufferCapacity = 0, BufferOverflow.DROP_OLDEST
    )

    /**
     * Emits whether the current search query is not empty.
     */
    val queryState: Flow<Boolean> =
        queryFlow.map { it.isNotEmpty() }


    /**
     * Together with a non-empty categories list, this gates combinedFilters and, through it,
     * filterChanges.
     */
    val isRefreshing = MutableStateFlow(value = false)

    /**
     * selectSuggestion sets selectedSuggestion to null, so this reads true after every selection.
     */
    val suggestionState: Flow<Boolean> =
        selectedSuggestion.map { it == null }

    /**
     * Example: after selectSuggestion, isSearching is true and selectedSuggestion is null, so this
     * is true unless the filter panel is shown.
     */
    val resultsFlow: Flow<Boolean> = combine(
        isSearching,
        selectedSuggestion,
        showFilters
    ) { searching, suggestion, filtersShown ->
        searching && suggestion == null && !filtersShown
    }

    /**
     * The negation of resultsFlow: true while no search is shown. It is the shared readiness input
     * of activeFlows and suggestionSharedFlow.
     */
    val readinessState = resultsFlow.map { !it }

    val combinedFilters: Flow<Boolean> = combine(
        isRefreshing,
        categories
    ) { refreshing, items -> refreshing && items.isNotEmpty() }

    /**
     * combine over ten flows hands the values over as an array in argument order. The index casts in
     * SearchStateFlowLambda depend on that order, so reordering the arguments means reordering the indices. The
     * first emission comes once every source has a value, which StateFlows supply at once.
     */
    val activeFlows: Flow<Boolean> = combineTransform<Any?, Boolean>(
        bothFlags,
        categories,
        isRefreshing,
        readinessState,
        queryFlow,
        storiesFound,
        clipsFound,
        hasSearchError,
        filtersApplied,
        showFilters,
        transform = SearchStateFlowLambda(this)
    )

    /**
     * True only when no suggestion is pending, the filter panel is hidden, filters have just been
     * applied and the search is ready.
     */
    private val suggestionSharedFlow = combine(
        selectedSuggestion,
        showFilters,
        filtersApplied,
        readinessState
    ) { suggestion, filtersShown, applied, ready ->
        suggestion == null && !filtersShown && applied && ready
    }

    @Suppress("UNCHECKED_CAST")
    val stableSuggestionFlow = suggestionSharedFlow.debounced(200L) as Flow<Boolean>

    /**
     * The filters button: shown once a search was made ([suggestion] is its text) while the search
     * button ([stableSuggestionFlow]) is not. suggestion is a plain var, so changing it alone emits
     * nothing. The new value is picked up on the next upstream emission.
     */
    val suggestionSync = stableSuggestionFlow.map { ready -> !ready && suggestion.isNotEmpty() }


    /**
     * True while a search runs and combinedFilters holds, meaning the state is refreshing and
     * categories is non-empty.
     */
    val filterChanges = isSearching.combine(combinedFilters) { searching, hasFilters ->
        searching && hasFilters
    }

    /**
     * Passes only the latest value after 100 ms without a change, so quick toggles collapse into
     * their final value.
     */
    val debouncedChanges = filterChanges.debounce(100)

    /**
     * Combined search state built from the active flags, the selected suggestion and the suggestion sync.
     */

    val combinedState: Flow<Boolean> = combine(
        activeFlows,
        selectedSuggestion,
        suggestionSync,
        LoadingStateCombiner()
    )


    /**
     * One-time submit events.
     */
    val submitEvents = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    /**
     * Emits a one-time event when a suggestion is selected.
     */
    val resetEvents = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )


    /**
     * Fed from init whenever bothFlags becomes true. With no subscriber the event is dropped, and
     * with one slot plus DROP_OLDEST, tryEmit never fails.
     */
    val focusEvents = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Internal state flow holding the currently selected filters.
     * It starts from the default filters adjusted by [applyFilterSettings].
     */
    val filterState = MutableStateFlow(value = applyFilterSettings(SearchFilter()))

    /**
     * Public StateFlow exposing the currently selected search filters.
     */
    val filterFlow: StateFlow<SearchFilter> = filterState

    /**
     * One-time navigation events.
     */
    val navigateEvents = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val retryEvents = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Holds only the latest suggestion lookup. It is replaced on each debounced query and
     * cancelled by selectSuggestion.
     */
    internal var searchJob: Job? = null

    init {
        // Example: typing "c", "ca", "cat" within 500 ms triggers one lookup, for "cat". The
        // initial empty query also triggers a lookup 500 ms after init. The previous job is
        // cancelled first, so an older, slower lookup cannot overwrite categories after a newer
        // one.
        queryFlow.debounce(500L)
            .onEach { query ->
                searchJob?.cancel()
                // Launched as a separate job so that it can be cancelled on its own. The onEach
                // does not wait for it.
                searchJob = viewModelScope.launch {
                    loadSuggestions(query)
                }
            }
            .launchIn(viewModelScope)
        // The current filterState value also arrives when collection starts, but isSearching
        // starts false, so nothing is emitted until a search begins.
        filterState
            .onEach { if (isSearching.value) searchInputEvents.tryEmit(buildSearchInput()) }
            .launchIn(viewModelScope)
        // Turns every true from bothFlags into one focus event.
        bothFlags
            .onEach { if (it) focusEvents.tryEmit(queryFlow.value.toString()) }
            .launchIn(viewModelScope)
    }

    /**
     * Handles user selection of a search suggestion.
     * Injects the selected value into the input field and initiates a new search request.
     *
     * @param suggestion The selected suggestion string.
     */
    fun selectSuggestion(suggestion: CharSequence) {
        // Set first so that buildSearchInput sees the chosen text. This also schedules a new
        // debounced lookup 500 ms later, which the cancel below does not stop.
        queryFlow.value = suggestion
        searchJob?.cancel()
        // Emitted before the state changes, so subscribers can reset before the new search starts.
        resetEvents.tryEmit(Unit)
        // A null selectedSuggestion lets resultsFlow turn true while the filter panel is hidden.
        selectedSuggestion.value = null
        // Also lets later filter changes re-emit search input through init's filterState
        // collector.
        isSearching.value = true
        // Kept for suggestionSync, which requires a non-empty value.
        this.suggestion = suggestion
        // With replay = 1 and DROP_OLDEST, this replaces any earlier SearchInput that was not yet
        // collected.
        searchInputEvents.tryEmit(buildSearchInput())
    }

    /**
     * Looks up the suggestions for [query] and publishes them as categories.
     */
    suspend fun loadSuggestions(query: CharSequence) {
        categories.value = suggestionSource.searchApiService.searchSuggestions(query.toString()) ?: emptyList()
    }

    /**
     * Builds a [SearchInput] object from the current query and filter state.
     *
     * @return The constructed [SearchInput] containing the query and filters.
     */
    internal fun buildSearchInput() = SearchInput(
        searchQuery = queryFlow.value.toString(),
        filterSettings = filterFlow.value,
        isCategoryDetails = false
    )

    /**
     * Applies user-configured visibility settings to filter values.
     * Any filter section that is hidden in the UI will be reset to its default state.
     *
     * @param filter The raw [SearchFilter] selected by the user.
     * @return A new [SearchFilter] adjusted for the current visibility settings.
     */
    fun applyFilterSettings(filter: SearchFilter): SearchFilter =
        filter.copy(
            sortOrder = if (filterSettings.sortVisible) filter.sortOrder else SortOrder.RELEVANCE,
            datePosted = if (filterSettings.datePostedVisible) filter.datePosted else DatePosted.ALL,
            contentType = if (filterSettings.contentTypeVisible) filter.contentType else ContentType.All
        )

    companion object
}
