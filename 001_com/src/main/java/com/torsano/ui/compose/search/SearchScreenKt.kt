/*
 * Draws the search screen as a Compose Scaffold whose top bar and body follow a single
 * SearchUiState snapshot, with user actions sent back as SearchAction values through
 * searchEventCallback. The body is a column of separate conditional blocks: error, no results,
 * suggestions, loading spinner and results. Each block is gated by flags on the state. Because
 * these are independent ifs rather than an else chain, several blocks can show at once when their
 * flags overlap. Taps that reach the scaffold itself are sent out as a root click.
 */
package com.torsano.ui.compose.search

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
import androidx.compose.ui.semantics.setTestTagsAsResourceId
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
fun SearchScreen(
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
    // Zero content insets mean the Scaffold adds no system bar space, so innerPadding below covers
    // only the top bar.
    val toolbarContentPadding = WindowInsets(left = 0.dp)
    val background = Color(searchTheme.backgroundColor)
    // Remembered so the same source survives recomposition; it is paired with a null indication so
    // root taps draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Clicking anywhere outside the content reports a root click
    val rootClick = remember(searchEventCallback) {
        {
            searchEventCallback(SearchAction.RootClick)
        }
    }
    // The clickable sits on the Scaffold modifier, so it only gets taps that no child clickable
    // has consumed.
    Scaffold(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = rootClick
            )
            .semantics {
                // Exposes test tags of this subtree as resource ids so view-based UI test tools
                // can find them.
                setTestTagsAsResourceId(true)
            },
        topBar = {
            SearchTopBar(Modifier, theme, searchTheme, searchViewModel, searchUiState, searchEventCallback)
        },
        containerColor = background,
        contentWindowInsets = toolbarContentPadding,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(top = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The error view fills the column, but later blocks can still add content below it if
            // their flags are also set.
            if (searchUiState.searchError) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    SearchErrorView(theme)
                }
            }
            // No results is shown only while the suggestion container flag is on, so it can appear
            // alongside the suggestions list.
            if (searchUiState.isShowNoResults && searchUiState.searchSuggestionContainer) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    SearchNoResultsView(theme, searchTheme)
                }
            }
            // The suggestions list stays hidden while the suggestion spinner flag is set, even if
            // the container flag is on.
            if (searchUiState.searchSuggestionContainer && !searchUiState.searchSuggestionSpinner) {
                SuggestionsList(
                    searchUiState,
                    theme,
                    searchTheme,
                    searchEventCallback
                )
            }
            if (searchUiState.isLoading) {
                // White primary on dark themes and black primary otherwise, so the spinner
                // contrasts with the background.
                val spinnerColor = Color(
                    if (theme.isDark) {
                        theme.colors.white.primary
                    } else {
                        theme.colors.black.primary
                    }
                )
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.wrapContentSize(), color = spinnerColor)
                }
            }
            // Results require the suggestion container flag to be off, while suggestions require
            // it on, so these two blocks never render together.
            if (searchUiState.searchInput != null && !searchUiState.searchSuggestionContainer) {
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
