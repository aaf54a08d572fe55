/*
 * Bridges the search fragment's state into the Compose search screen. Content() takes the theme
 * and view model from the fragment and turns each view model flow into Compose state tied to the
 * view lifecycle. It packs those values into one SearchUiState and hands it, with the event
 * dispatcher, handlers and data models, to SearchScreen. Any emission from a collected flow
 * recomposes Content and rebuilds the state object. The fragment must be attached when Content
 * runs, because requireContext throws otherwise.
 */
package com.torsano.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.torsano.ui.compose.search.SearchScreen
import com.torsano.ui.compose.search.SearchUiState

internal class SearchViewContent(
    private val composeView: ComposeView,
    private val searchFragment: SearchFragment
) {

    @Composable
    fun Content() {
        // Ties disposal of the composition to destruction of the view tree's lifecycle owner
        // rather than to the view being detached from its window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val ctx = searchFragment.requireContext()
        val theme = searchFragment.themeResolver().resolveTheme(ctx)
        val settingsTheme = searchFragment.viewModel.settingsTheme
        // The mapping is redone only when the resolved theme or the settings theme changes;
        // otherwise the remembered result is reused across recompositions.
        val searchTheme = remember(theme, settingsTheme) { theme.toSearchTheme(settingsTheme) }

        // Collect ViewModel state for composition
        val viewModel = searchFragment.viewModel
        // Calls without an argument need a StateFlow to supply the starting value, while calls
        // passing false start from false until the first emission. Collection pauses while the
        // lifecycle is below STARTED.
        val renderedText by viewModel.queryFlow.collectAsStateWithLifecycle()
        val searchSuggestionContainer by viewModel.readinessState.collectAsStateWithLifecycle(false)
        val searchSuggestionSpinner by viewModel.combinedFilters.collectAsStateWithLifecycle(false)
        val searchVisible by viewModel.resultsFlow.collectAsStateWithLifecycle(false)
        val noSearchResults by viewModel.activeFlows.collectAsStateWithLifecycle(false)
        val isSearching by viewModel.isSearching.collectAsStateWithLifecycle()
        val categories by viewModel.categories.collectAsStateWithLifecycle()

        // Suggestion states
        val hasSearchResultsContainer by viewModel.suggestionState.collectAsStateWithLifecycle(false)
        val storiesFound by viewModel.storiesFound.collectAsStateWithLifecycle()
        val clipsFound by viewModel.clipsFound.collectAsStateWithLifecycle()
        val clearButtonVisible by viewModel.queryState.collectAsStateWithLifecycle(false)
        val searchButtonVisible by viewModel.stableSuggestionFlow.collectAsStateWithLifecycle(false)
        val suggestionSync by viewModel.suggestionSync.collectAsStateWithLifecycle(false)
        val searchInput by searchFragment.currentSearchInput.collectAsStateWithLifecycle()
        val hasSearchError by viewModel.hasSearchError.collectAsStateWithLifecycle()
        val noSuggestionResults by viewModel.noSuggestionResults.collectAsStateWithLifecycle()
        val isLoading by viewModel.filterChanges.collectAsStateWithLifecycle(false)
        val isKeyboardActionLoading by viewModel.debouncedChanges.collectAsStateWithLifecycle(false)
        val showNoResults by viewModel.combinedState.collectAsStateWithLifecycle(false)

        // Keyed on the fragment, so recompositions reuse one handler instead of
        // creating a new one each time.
        val actionEventDispatcher = remember(searchFragment) { SearchActionHandler(searchFragment) }

        // Arguments are positional, so their order must match the constructor's parameter order;
        // since most are Booleans, a swap still compiles and silently mixes flags. The query goes
        // through toString, so the state holds a String whatever type queryFlow emits.
        val uiState = SearchUiState(
            searchSuggestionContainer,
            searchSuggestionSpinner,
            searchVisible,
            noSearchResults,
            hasSearchError,
            isSearching,
            categories,
            renderedText.toString(),
            hasSearchResultsContainer,
            storiesFound,
            clipsFound,
            clearButtonVisible,
            searchButtonVisible,
            suggestionSync,
            noSuggestionResults,
            searchInput,
            isLoading,
            isKeyboardActionLoading,
            showNoResults
        )

        // These data models are read through value at composition time instead of being collected
        // like the flows above.
        val storiesDataModel = searchFragment.storiesDataModel
        val clipsDataModel = searchFragment.clipsDataModel

        SearchScreen(
            theme,
            searchTheme,
            actionEventDispatcher,
            uiState,
            viewModel,
            searchFragment.storiesDelegate,
            storiesDataModel,
            searchFragment.clipsDelegate,
            clipsDataModel
        )
    }
}
