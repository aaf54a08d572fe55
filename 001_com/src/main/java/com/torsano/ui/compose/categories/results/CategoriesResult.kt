/*
 * Renders search results as one scrolling column: a stories header and horizontal stories row,
 * then a clips header and a clips grid, all placed in a single lazy item. Visibility comes from
 * CategoriesUiState flags, which are passed to alphaIf and, in some cases, to zero-size modifiers,
 * so both lists stay composed whatever the flags say. The pixel heights of everything above the
 * grid are added into preGridHeight. That sum goes to the clips grid together with the
 * LazyListState that also drives the outer column. Theme values supply the text colour, font
 * family, text size and line height.
 */
package com.torsano.ui.compose.categories.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.common.alphaIf
import com.torsano.ui.compose.categories.CategoriesUiState
import com.torsano.ui.compose.categories.util.applyTitleCaseFromTheme
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import com.torsano.ui.compose.search.searchStoryHeight
import com.torsano.ui.compose.search.searchTextPaddingTop
import com.torsano.ui.compose.search.searchToolbarHeight
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.util.LocalNestedScrollConnection

/**
 * The caller's modifier is applied only to the LazyColumn, not to the outer Box. The stories row
 * and clips grid each get their own delegate and the current search input.
 */
@Composable
fun CategoryResults(
    modifier: Modifier = Modifier,
    categoriesUiState: CategoriesUiState,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDataModel: StorytellerClipsDataModel
){
    val theme = categoriesUiState.theme

    // Uses the primary white on dark themes and the primary black otherwise; the raw value is
    // wrapped in Color at each header Text.
    val textColor = if (theme.isDark()) {
        theme.colors.white.primary
    } else {
        theme.colors.black.primary
    }

    // Resolves the font named by the theme's list title settings against the current context, so
    // both headers share one family.
    val fontFamily = getComposeFontFamily(
        fontName = theme.lists.title.font,
        context = LocalContext.current
    )

    // One state object drives the LazyColumn and is also handed to the clips grid, so the grid
    // sees the outer column's scroll position rather than a scroll of its own.
    val gridState = rememberLazyListState()

    val density = LocalDensity.current
    // The theme spacing number is treated as dp and converted to pixels at the current density, so
    // the sum below is entirely in pixels.
    val storiesTileSpacing = with(density) { Dp(theme.lists.grid.tileSpacing).toPx() }
    // With stories hidden, every story-related gap becomes zero. With stories shown, a line height
    // of 20 at density 2 gives 40 px here, which is counted twice in the total below.
    val storiesTextGap =
        if (categoriesUiState.storiesVisible) {
            with(density) { Dp(theme.lists.title.lineHeight).toPx() }
        } else {
            0f
        }
    // This gap depends on clipsVisible, so it is counted whenever the clips header is shown.
    val clipsTextGap =
        if (categoriesUiState.clipsVisible) with(density) { searchTextPaddingTop.toPx() } else 0f

    val storiesTileHeight =
        if (categoriesUiState.storiesVisible) with(density) { searchStoryHeight.toPx() } else 0f

    val searchBarBottomGap = with(density) {
        searchToolbarHeight.toPx()
    }

    // Worked example with stories hidden, 8 dp tile spacing and density 2: the text gaps and tile
    // height are 0, so the total is 16 px plus the toolbar height in pixels.
    val preGridHeight =
        storiesTextGap * 2 + storiesTileSpacing + clipsTextGap + storiesTileHeight + searchBarBottomGap

    // The Box's alpha follows hasSearchResults, so the whole result area changes with that one
    // flag.
    Box(
        modifier = Modifier.alphaIf(categoriesUiState.hasSearchResults),
        contentAlignment = Alignment.TopStart
    ) {

        LazyColumn(
            modifier = modifier.fillMaxSize(),
            state = gridState
        ) {

            // All four pieces sit in one item, so the column treats them as a single block. The
            // clips grid inside therefore needs the explicit height cap set further down.
            item {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .then(if (!categoriesUiState.storiesVisible && categoriesUiState.clipsVisible) {
                            Modifier.size(0.dp)
                        } else {
                            Modifier
                        }),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The top padding uses searchTextPaddingTop, the same constant the clips gap
                    // above is built from.
                    Text(
                        text = stringResource(R.string.storyteller_search_stories_header)
                            .applyTitleCaseFromTheme(theme = theme),
                        modifier = Modifier
                            .padding(
                                top = searchTextPaddingTop,
                                bottom = 16.dp
                            )
                            .wrapContentWidth()
                            .alphaIf(
                                categoriesUiState.storiesVisible
                            ),
                        color = Color(textColor),
                        fontSize = theme.lists.title.textSize.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                        lineHeight = theme.lists.title.lineHeight.sp
                    )

                    // The row has a fixed 226 dp height. It forwards nested scrolling to the
                    // connection taken from LocalNestedScrollConnection.
                    StorytellerStoriesRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(226.dp)
                            .alphaIf(categoriesUiState.storiesVisible)
                            .nestedScroll(LocalNestedScrollConnection.current),
                        dataModel = storiesDataModel,
                        listViewDelegate = object : StorytellerListViewDelegate {
                            // Every callback in this delegate is empty, so load starts, results,
                            // errors, counts, dismissals and taps from the row change nothing on
                            // this screen.
                            override fun onDataLoadStarted() {
                                // no op
                            }

                            override fun onDataLoadComplete(
                                success: Boolean,
                                error: StorytellerError?,
                                dataCount: Int
                            ) {
                                // no op
                            }

                            override fun onPlayerDismissed() {
                                // no op
                            }

                            override fun onTileTapped(tileType: StorytellerTileType) {
                                // no op
                            }
                        },
                        searchText = categoriesUiState.searchInput
                    )
                }

                // The clips header uses the same styling as the stories header. It is only passed
                // to alphaIf and is never shrunk to zero size.
                Text(
                    text = stringResource(R.string.storyteller_search_clips_header)
                        .applyTitleCaseFromTheme(theme = theme),
                    modifier = Modifier
                        .padding(
                            top = searchTextPaddingTop,
                            bottom = 16.dp
                        )
                        .wrapContentWidth()
                        .alphaIf(
                            categoriesUiState.clipsVisible
                        ),
                    color = Color(textColor),
                    fontSize = theme.lists.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    lineHeight = theme.lists.title.lineHeight.sp
                )

                // When clips are shown, the height cap multiplies heightPixels read as a dp count,
                // so a 2400 px tall display gives a 4800 dp maximum.
                StorytellerClipsGridForSearch(
                    modifier = Modifier
                        .fillMaxSize()
                        .alphaIf(categoriesUiState.clipsVisible)
                        .then(if (!categoriesUiState.clipsVisible) {
                            // A hidden grid is forced to 0 dp, so it adds no height to the column.
                            Modifier.size(0.dp)
                        } else {
                            // Cap the grid at twice the screen height in pixels
                            Modifier.heightIn(
                                max = LocalContext.current.resources.displayMetrics.heightPixels.dp * 2
                            )
                        }),
                    dataModel = clipsDataModel,
                    listViewDelegate = object : StorytellerListViewDelegate {
                        // As with the stories row, every grid callback is empty, and loading or
                        // tapping clips has no effect here.
                        override fun onDataLoadStarted() {
                            // no op
                        }

                        override fun onDataLoadComplete(
                            success: Boolean,
                            error: StorytellerError?,
                            dataCount: Int
                        ) {
                            // no op
                        }

                        override fun onPlayerDismissed() {
                            // no op
                        }

                        override fun onTileTapped(tileType: StorytellerTileType) {
                            // no op
                        }
                    },
                    searchText = categoriesUiState.searchInput,
                    gridState = gridState,
                    preGridHeight = preGridHeight
                )
            }
        }
    }
}
