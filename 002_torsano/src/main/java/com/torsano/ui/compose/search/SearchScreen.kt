/*
 * Builds the search screen as a Material3 Scaffold, with a top bar fed by the view model and UI
 * state and a body column whose children are picked only from SearchUiState flags. User actions
 * leave through searchEventCallback, and that includes a tap anywhere on the root. Each flag is
 * tested on its own rather than in an else chain, so more than one body block can render in the
 * same pass, for example the error view together with the spinner.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package com.torsano.ui.compose.search

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.search.results.SearchErrorView
import com.torsano.ui.compose.search.results.SearchNoResultsView
import com.torsano.ui.compose.search.results.StorytellerSearchResults
import com.torsano.ui.compose.search.suggestion.SuggestionsList
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchViewModel

val searchToolbarHeight = 48.dp
val searchStoryHeight = 226.dp
val searchTextPaddingTop = 16.dp

@Composable
internal fun SearchScreen(
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    searchEventCallback: (SearchAction) -> Unit,
    searchUiState: SearchUiState,
    searchViewModel: SearchViewModel,
    storiesDelegate: StorytellerListViewDelegate,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDelegate: StorytellerListViewDelegate,
    clipsDataModel: StorytellerClipsDataModel
) {
    // Every side left unset also defaults to zero, so the Scaffold passes no system bar insets to
    // its content and paddingValues reflects only the top bar's height.
    val insets = WindowInsets(
        left = 0.dp
    )
    val backgroundColor = Color(searchTheme.backgroundColor)
    // Remembered so the same interaction source lives across recompositions; with indication set
    // to null below, the root tap gives no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The root click catches taps that no child consumes and reports them as
    // SearchAction.RootClick.
    Scaffold(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { searchEventCallback(SearchAction.RootClick) })
            .semantics {
                // Turns test tags in this subtree into resource ids, so automation tools that look
                // up views by id can find them.
                this.testTagsAsResourceId = true
            },
        topBar = {
            SearchTopBar(
                modifier = Modifier,
                theme = theme,
                searchTheme = searchTheme,
                searchViewModel = searchViewModel,
                searchUiState = searchUiState,
                searchEventCallback = searchEventCallback,
            )
        },
        containerColor = backgroundColor,
        contentWindowInsets = insets
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(top = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The error view does not depend on any other flag and can appear alongside the blocks
            // that follow.
            if (searchUiState.searchError) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    SearchErrorView(theme)
                }
            }
            // No-results appears only while the suggestion container is open, so a no-results flag
            // on its own shows nothing here.
            if (searchUiState.isShowNoResults && searchUiState.searchSuggestionContainer) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    SearchNoResultsView(theme, searchTheme)
                }
            }
            // Suggestions stay hidden while the suggestion spinner flag is on, even when the
            // container is open.
            if (searchUiState.searchSuggestionContainer && !searchUiState.searchSuggestionSpinner) {
                SuggestionsList(searchUiState, theme, searchTheme, searchEventCallback)
            }
            if (searchUiState.isLoading) {
                // The spinner color is picked to contrast with the theme: white primary on dark
                // themes, black primary on light ones.
                val progressColor = if (theme.isDark()) {
                    Color(theme.colors.white.primary)
                } else {
                    Color(theme.colors.black.primary)
                }
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.wrapContentSize(),
                        color = progressColor
                    )
                }

            }
            // Results need non-null input and a closed suggestion container. With input "cat" and
            // the container closed, results render; with the same input and the container open,
            // the suggestions block above shows instead.
            if ((searchUiState.searchInput != null) && !searchUiState.searchSuggestionContainer) {
                StorytellerSearchResults(
                    theme = theme,
                    searchTheme = searchTheme,
                    searchUiState = searchUiState,
                    storiesDelegate = storiesDelegate,
                    storiesDataModel = storiesDataModel,
                    clipsDelegate = clipsDelegate,
                    clipsDataModel = clipsDataModel
                )
            }
        }
    }
}
