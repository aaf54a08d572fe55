/*
 * Shows search results as either a no-results view or one lazy column holding a stories row above
 * a clips grid. The composable turns theme values and fixed search dimensions into pixel offsets,
 * most of them zero unless stories are visible. It passes those offsets, the remembered row and
 * grid states and the column's list state to buildResultsList. That function emits all content as
 * a single lazy item, and the clips grid receives both the outer list state and the summed offset.
 * Whenever stories or clips are hidden and loading is over, the matching state is reloaded once.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.alphaWhen
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import com.torsano.ui.compose.components.lists.grid.rememberStorytellerGridState
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRowForSearch
import com.torsano.ui.compose.components.lists.row.rememberStorytellerRowState
import com.torsano.ui.compose.search.SearchUiState
import com.torsano.ui.compose.search.applyTitleCaseFromTheme
import com.torsano.ui.compose.search.searchResultHeadingFont
import com.torsano.ui.compose.search.searchStoryHeight
import com.torsano.ui.compose.search.searchTextPaddingTop
import com.torsano.ui.compose.search.searchToolbarHeight
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * The caller's modifier is applied to the LazyColumn, not to the outer Box, so it has no effect
 * while the no-results view is shown.
 */
@Composable
fun StorytellerSearchResults(
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    searchUiState: SearchUiState,
    storiesDelegate: StorytellerListViewDelegate,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDelegate: StorytellerListViewDelegate,
    clipsDataModel: StorytellerClipsDataModel,
) {

    // The family is resolved at the regular weight, but both headings that use it still request
    // FontWeight.Bold.
    val fontFamily = theme.searchResultHeadingFont().getFontFamily(
        ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR
    )

    val lazyListState = rememberLazyListState()
    val density = LocalDensity.current

    // Despite the name, the result is in pixels: the title line height is read as dp and then
    // converted. For example, a line height of 24 at density 2.0 gives 48f, and the value is 0f
    // when stories are hidden.
    val dpSearchHeader = if (searchUiState.storiesVisible) with(density) {
        theme.lists.title.lineHeight.dp.toPx()
    } else {
        0f
    }

    // The header height is doubled, so the 48f example becomes 96f.
    val searchStoriesDoublePadding = dpSearchHeader * 2

    // The grid tile spacing is always counted, whatever the visibility of stories or clips.
    val searchGridPadding = with(density) {
        theme.lists.grid.tileSpacing.dp.toPx()
    }

    // This is the top padding of the stories heading, and it counts only when that heading is
    // drawn.
    val searchBarHeaderPadding = if (searchUiState.storiesVisible) with(density) {
        searchTextPaddingTop.toPx()
    } else {
        0f
    }

    // The row's fixed height contributes only when stories are visible, even though the row is
    // always composed.
    val searchBarHeight = if (searchUiState.storiesVisible) with(density) {
        searchStoryHeight.toPx()
    } else {
        0f
    }
    // The toolbar height is always part of the offset, so the offset never drops below spacing
    // plus toolbar.
    val searchBarVerticalPadding = with(density) {
        searchToolbarHeight.toPx()
    }


    // Both states are remembered here, outside the lazy item, so the reload effects and the
    // children share the same instances across recompositions.
    val rowState = rememberStorytellerRowState()
    val gridState = rememberStorytellerGridState()

    Box(
        modifier = Modifier.testTag("storyteller_search_results"),
        contentAlignment = Alignment.TopStart
    ) {

        // The empty view replaces the list only after loading ends, so a search still in flight
        // keeps the list composed.
        if (!searchUiState.isLoading && searchUiState.noSearchResults) {
            SearchNoResultsView(
                theme = theme,
                searchTheme = searchTheme,
            )
        } else {
            LazyColumn(
                modifier = modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .alphaWhen(searchUiState.hasSearchResultsContainer),
                state = lazyListState
            ) {

                buildResultsList(
                    searchUiState = searchUiState,
                    rowState = rowState,
                    theme = theme,
                    fontFamily = fontFamily,
                    searchInputAndTabHeight = searchStoriesDoublePadding,
                    searchGridHeight = searchGridPadding,
                    searchBarPadding = searchBarHeaderPadding,
                    searchBarHeight = searchBarHeight,
                    searchBarVerticalPadding = searchBarVerticalPadding,
                    gridState = gridState,
                    clipsDataModel = clipsDataModel,
                    clipsDelegate = clipsDelegate,
                    lazyListState = lazyListState,
                    storiesDataModel = storiesDataModel,
                    storiesDelegate = storiesDelegate,
                )
            }
        }
    }


}

/**
 * When visible is false the content keeps its layout space but is drawn fully transparent. When it
 * is true, the receiver is returned unchanged.
 */
fun Modifier.visible(visible: Boolean): Modifier = then(if (visible) Modifier else Modifier.alpha(0f))


/**
 * Everything goes into one item, so the LazyColumn has a single child holding both the row and the
 * grid. The grid gets the outer list state plus an offset built from the five height arguments.
 */
fun LazyListScope.buildResultsList(
    searchUiState: SearchUiState,
    rowState: StorytellerRowState,
    theme: UiTheme.Theme,
    fontFamily: FontFamily?,
    searchInputAndTabHeight: Float,
    searchGridHeight: Float,
    searchBarPadding: Float,
    searchBarHeight: Float,
    searchBarVerticalPadding: Float,
    gridState: StorytellerGridState,
    clipsDataModel: StorytellerClipsDataModel,
    clipsDelegate: StorytellerListViewDelegate,
    lazyListState: LazyListState,
    storiesDataModel: StorytellerStoriesDataModel,
    storiesDelegate: StorytellerListViewDelegate
) = item {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The heading is conditional, but the row below is always composed with a fixed height and
        // is told whether stories are visible.
        if (searchUiState.storiesVisible) {
            Text(
                text = stringResource(R.string.storyteller_search_stories_header).applyTitleCaseFromTheme(
                    theme
                ),
                modifier = Modifier
                    .padding(top = searchTextPaddingTop, bottom = 16.dp)
                    .wrapContentWidth(),
                color = Color(theme.lists.title.textColor),
                fontSize = theme.lists.title.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = theme.lists.title.lineHeight.sp,
            )
        }

        StorytellerStoriesRowForSearch(
            modifier = Modifier
                .fillMaxWidth()
                .height(searchStoryHeight),
            state = rowState,
            dataModel = storiesDataModel,
            delegate = storiesDelegate,
            input = searchUiState.searchInput,
            showTitle = searchUiState.searchVisible,
            showDivider = searchUiState.storiesVisible,
        )
    }

    // LaunchedEffect(Unit) runs when this branch enters composition, so the row reloads each time
    // stories turn hidden after loading, not on every recomposition.
    if (!searchUiState.storiesVisible && !searchUiState.isLoading) {
        LaunchedEffect(Unit) {
            rowState.reloadData()
        }
    }

    // The clips heading follows the same rule as the stories heading, keyed on clipsVisible.
    if (searchUiState.clipsVisible) {
        Text(
            text = stringResource(R.string.storyteller_search_clips_header).applyTitleCaseFromTheme(
                theme
            ),
            modifier = Modifier
                .padding(top = searchTextPaddingTop, bottom = 16.dp)
                .wrapContentWidth(),
            color = Color(theme.lists.title.textColor),
            fontSize = theme.lists.title.textSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            lineHeight = theme.lists.title.lineHeight.sp,
        )
    }

    // With stories hidden, the offset reduces to grid spacing plus toolbar height. With stories
    // visible, it also adds the doubled header (for example 96f), the heading padding and the row
    // height.
    StorytellerClipsGridForSearch(
        modifier = Modifier
            .fillMaxSize(),
        state = gridState,
        dataModel = clipsDataModel,
        delegate = clipsDelegate,
        grid = searchUiState.searchVisible,
        input = searchUiState.searchInput,
        searchLazyListState = lazyListState,
        // Total height in pixels taken above the clips grid
        searchListHeight = searchInputAndTabHeight + searchGridHeight + searchBarPadding + searchBarHeight + searchBarVerticalPadding,
        search = searchUiState.clipsVisible
    )

    // This mirrors the stories reload: the grid state reloads once each time clips become hidden
    // while not loading.
    if (!searchUiState.clipsVisible && !searchUiState.isLoading) {
        LaunchedEffect(Unit) {
            gridState.reloadData()
        }
    }
}
