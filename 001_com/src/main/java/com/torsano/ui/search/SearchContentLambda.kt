/*
 * Builds the search screen's Compose content from the hosting fragment. Each call resolves the
 * theme, turns the fragment's and view model's flows into Compose state, and packs those values
 * into one SearchUiState. That state goes to SearchScreen together with the action handler,
 * callbacks, arguments and data models. Every collected value is read inside this composable, so
 * an emission on any of those flows recomposes the screen with a fresh SearchUiState. The view
 * model, theme holder, arguments and data models are read directly without null checks, so the
 * fragment must have them ready before this runs.
 */
package com.torsano.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.ui.compose.search.SearchScreen
import com.torsano.ui.compose.search.SearchUiState

/**
 * Holds the ComposeView and the fragment so the content can be installed as a plain callable. It
 * keeps no state of its own.
 */
internal class SearchContentLambda(
    private val composeView: ComposeView,
    private val fragment: SearchFragment
) {
    @Composable
    operator fun invoke() {
        // The composition is disposed when the lifecycle owner of the view tree is destroyed, not
        // when the view is detached from its window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val uiTheme = fragment.themeHolder.resolveTheme(fragment.requireContext())
        val defaultTheme = fragment.viewModel.settingsTheme
        // The mapped theme is cached and recomputed only when the resolved theme or the view
        // model's settings theme changes.
        val theme = androidx.compose.runtime.remember(uiTheme, defaultTheme) {
            com.torsano.ui.search.SearchThemeMapper.map(uiTheme, defaultTheme)
        }
        val query = fragment.viewModel.queryFlow.collectAsStateWithLifecycle()
        // Flows collected with an initial value of false show false until their first emission.
        // Collection pauses while the lifecycle is below STARTED.
        val readyState = fragment.viewModel.readyState.collectAsStateWithLifecycle(
            initialValue = false
        )
        val readyState2 = fragment.viewModel.suggestionsResultFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val readyState3 = fragment.viewModel.readyFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val readyState4 = fragment.viewModel.combinedStateFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val showSuggestions = fragment.viewModel.isSuggestionsLoading.collectAsStateWithLifecycle()
        val listen = fragment.viewModel.suggestionsFlow.collectAsStateWithLifecycle()
        val readyState5 = fragment.viewModel.errorDisplay.collectAsStateWithLifecycle(
            initialValue = false
        )
        val isFilterDirty = fragment.viewModel.isFilterDirtyFlow.collectAsStateWithLifecycle()
        val hasResults = fragment.viewModel.hasResultsFlow.collectAsStateWithLifecycle()
        val onClearResult = fragment.viewModel.querySuggestionsFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val evaluator = fragment.viewModel.suggestedResultsFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val readyState6 = fragment.viewModel.resultsFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val searchInput = fragment.searchInputFlow.collectAsStateWithLifecycle()
        val readyState7 = fragment.viewModel.isEmptyStateFlow.collectAsStateWithLifecycle()
        val isLoading = fragment.viewModel.isPendingFlow.collectAsStateWithLifecycle()
        val readyState8 = fragment.viewModel.filteredFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val readyState9 = fragment.viewModel.debouncedFilteredFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val readyState10 = fragment.viewModel.uiStateFlow.collectAsStateWithLifecycle(
            initialValue = false
        )
        val onClickClear = SearchActionHandler(fragment)
        // Arguments are positional, so their order must match SearchUiState's constructor. The
        // query is passed in its string form.
        val state = SearchUiState(
            readyState.value,
            readyState2.value,
            readyState3.value,
            readyState4.value,
            readyState7.value,
            showSuggestions.value,
            listen.value,
            query.value.toString(),
            readyState5.value,
            isFilterDirty.value,
            hasResults.value,
            onClearResult.value,
            evaluator.value,
            readyState6.value,
            isLoading.value,
            searchInput.value,
            readyState8.value,
            readyState9.value,
            readyState10.value
        )
        val storiesDataModel = fragment.storiesDataModelFlow.value
        SearchScreen(
            uiTheme,
            theme,
            onClickClear,
            state,
            fragment.viewModel,
            fragment.searchCallbacks,
            storiesDataModel,
            fragment.searchArgs,
            fragment.clipsDataModelFlow.value
        )
    }
}
