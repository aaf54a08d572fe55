/*
 * Renders the search results area. If a search has finished with nothing found, it shows the
 * no-results view. Otherwise it shows one LazyColumn item that stacks an optional stories header,
 * the stories row, an optional clips header and the clips grid. Theme and layout dp values are
 * turned into pixels on each composition and added together as the grid's extraSpace, and the grid
 * also receives the outer column's scroll state. When a section is hidden and loading has
 * finished, a one-shot effect calls reloadData on that section's state. A Modifier extension hides
 * content by drawing it at zero alpha.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.alphaIf
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.grid.rememberStorytellerGridState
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
 * The caller's modifier is applied only to the LazyColumn, not to the outer Box, so it has no
 * effect on the no-results view.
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
    // Resolved once and shared by both section headers, so the stories and clips titles always use
    // the same font.
    val headerFont =
        getFontFamily(
            searchResultHeadingFont(theme),
            ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.REGULAR
        )

    // Owned here and also passed to the clips grid, so the grid can see how far the surrounding
    // column has scrolled.
    val lazyListState = rememberLazyListState()
    val density: Density = LocalDensity.current
    // Two title line heights in pixels, counted only while stories are shown. For example, a
    // lineHeight of 20 at density 2 gives 20.dp.toPx() = 40, and doubling it gives 80. With
    // stories hidden the value is 0.
    val extraSpace = 2 * with(density) {
        if (searchUiState.storiesVisible) {
            theme.lists.title.lineHeight.dp.toPx()
        } else {
            0f
        }
    }

    // Tile spacing is always counted, whatever is visible.
    val horizontalSpacing = with(density) {
        theme.lists.grid.tileSpacing.dp.toPx()
    }
    // Counted only while stories are shown, even though the clips header uses the same top
    // padding.
    val textPaddingTop = with(density) {
        if (searchUiState.storiesVisible) {
            searchTextPaddingTop.toPx()
        } else {
            0f
        }
    }

    val storyHeight = with(density) {
        if (searchUiState.storiesVisible) {
            searchStoryHeight.toPx()
        } else {
            0f
        }
    }

    // The toolbar height is always part of the grid's extraSpace.
    val toolbarHeight = with(density) {
        searchToolbarHeight.toPx()
    }

    // Both states are held here so the LaunchedEffect blocks below can call reloadData on them.
    val rowState = rememberStorytellerRowState()
    val gridState = rememberStorytellerGridState()

    // The Box carries a fixed test tag, which gives UI tests a stable handle whichever branch is
    // showing.
    Box(
        modifier = Modifier
            .testTag("storyteller_search_results"),
        contentAlignment = Alignment.TopStart
    ) {
        // The no-results view needs both conditions. While isLoading is true, the else branch runs
        // even if noSearchResults is already set.
        when {
            // Search finished without any results
            !searchUiState.isLoading && searchUiState.noSearchResults -> {
                SearchNoResultsView(
                    theme,
                    searchTheme,
                )
            }

            else -> {
                // We render content in both loading and success states

                LazyColumn(
                    modifier = modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp)
                        .alphaIf(searchUiState.hasSearchResultsContainer),
                    state = lazyListState,
                ) {
                    // A single item holds the whole stack, so the row and grid scroll together
                    // inside this column.
                    item {
                        // Display results if available

                        Column {
                            if (searchUiState.storiesVisible) {
                                val rawStories =
                                    stringResource(R.string.storyteller_search_stories_header)
                                // The header text comes from a string resource and is then cased
                                // according to the theme.
                                val stories = rawStories.applyTitleCaseFromTheme(theme)

                                Text(
                                    stories,
                                    modifier = Modifier
                                        .padding(
                                            top = searchTextPaddingTop,
                                            bottom = 16.dp
                                        )
                                        .wrapContentWidth(),
                                    color = Color(theme.lists.title.textColor),
                                    fontSize = with(density) { theme.lists.title.textSize.sp },
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = headerFont,
                                    lineHeight = with(density) {
                                        theme.lists.title.lineHeight.sp
                                    },
                                )
                            }

                            // Always composed, even when stories are hidden. The row gets
                            // storiesVisible and decides for itself what to show.
                            StorytellerStoriesRowForSearch(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(searchStoryHeight),
                                state = rowState,
                                model = storiesDataModel,
                                delegate = storiesDelegate,
                                searchInput = searchUiState.searchInput,
                                searchVisible = searchUiState.searchVisible,
                                storiesVisible = searchUiState.storiesVisible
                            )
                        }

                        // The branch is entered only when stories are hidden and loading has
                        // finished.
                        if (searchUiState.storiesVisible.not() && !searchUiState.isLoading) {
                            // Keyed on Unit, so it runs once when this branch enters composition
                            // and does not rerun on later recompositions. If the condition turns
                            // false and then true again, the effect is launched again.
                            LaunchedEffect(key1 = Unit) {
                                rowState.reloadData()
                            }
                        }

                        // The clips header is added only when clips are visible. It uses the same
                        // padding and styling as the stories header.
                        if (searchUiState.clipsVisible) {
                            val rawClips = stringResource(R.string.storyteller_search_clips_header)
                            val clips = rawClips.applyTitleCaseFromTheme(theme)
                            Text(
                                clips,
                                modifier = Modifier
                                    .padding(top = searchTextPaddingTop, bottom = 16.dp)
                                    .wrapContentWidth(),
                                color = Color(theme.lists.title.textColor),
                                fontSize = with(density) { theme.lists.title.textSize.sp },
                                fontWeight = FontWeight.Bold,
                                fontFamily = headerFont,
                                lineHeight = with(density) {
                                    theme.lists.title.lineHeight.sp
                                },
                            )
                        }

                        // Always composed, like the stories row, and it receives clipsVisible. Its
                        // extraSpace adds up the pixel values above. With stories hidden, only
                        // horizontalSpacing + toolbarHeight remain. For example, at density 2 a
                        // tileSpacing of 4 gives 8 px plus the toolbar's pixel height.
                        StorytellerClipsGridForSearch(
                            modifier = Modifier
                                .fillMaxSize(),
                            state = gridState,
                            model = clipsDataModel,
                            delegate = clipsDelegate,
                            searchVisible = searchUiState.searchVisible,
                            searchInput = searchUiState.searchInput,
                            lazyListState = lazyListState,
                            extraSpace = extraSpace + horizontalSpacing + textPaddingTop + storyHeight + toolbarHeight,
                            clipsVisible = searchUiState.clipsVisible
                        )

                        // This mirrors the stories case: once loading ends with clips hidden, the
                        // grid state reloads once for as long as this branch stays composed.
                        if (searchUiState.clipsVisible.not() && !searchUiState.isLoading) {
                            LaunchedEffect(key1 = Unit) {
                                gridState.reloadData()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * When visible is true, the receiver is returned unchanged, because then with an empty Modifier
 * adds nothing. When false, only the drawing changes: the element is still measured and placed, so
 * it keeps its space in the layout.
 */
fun Modifier.visible(visible: Boolean): Modifier =
    this.then(if (visible) {
        Modifier
    } else {
        Modifier.alpha(0f)
    })
