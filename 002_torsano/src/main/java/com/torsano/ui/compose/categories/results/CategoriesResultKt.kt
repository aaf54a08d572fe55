/*
 * Draws the search results screen as one LazyColumn item holding a stories header and row followed
 * by a clips header and grid, styled from the theme in the UI state. Before layout it converts
 * theme and search dimensions from dp to pixels, zeroing the story-related ones when
 * storiesVisible is false. Their sum is passed to the clips grid as an offset, together with the
 * same LazyListState that drives the outer column. The visibility flags and the search input in
 * CategoriesUiState decide what is shown and what both lists query.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.common.alphaWhen
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.compose.categories.CategoriesUiState
import com.torsano.ui.compose.categories.util.applyTitleCaseFromTheme
import com.torsano.ui.compose.categories.util.getComposeFontFamily
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGridForSearch
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import com.torsano.ui.compose.search.searchStoryHeight
import com.torsano.ui.compose.search.searchTextPaddingTop
import com.torsano.ui.compose.search.searchToolbarHeight
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.util.localNestedScrollConnection

/**
 * Builds the search results (stories and clips) from the given state.
 */
@Composable
internal fun CategoryResults(
    modifier: Modifier = Modifier,
    categoriesUiState: CategoriesUiState,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDataModel: StorytellerClipsDataModel,
) {

    // The theme supplies the colour, font, text size, line height and tile spacing used below.
    val theme = categoriesUiState.theme

    // Dark themes get the primary white, light themes the primary black; both headers use this
    // value.
    val explicitColor =
        if (theme.isDark()) {
            theme.colors.white.primary
        } else {
            theme.colors.black.primary
        }
    // Resolved once and shared by the stories and clips headers.
    val titleFontFamily = getComposeFontFamily(
        font = theme.lists.title.font,
        context = LocalContext.current
    )

    // The clips grid receives this same state, so it works with the scroll position of the outer
    // LazyColumn rather than keeping its own.
    var listState = rememberLazyListState()

    val density = LocalDensity.current

    // This is the title line height in pixels, for example 24 at density 2 gives 48f, or 0f when
    // stories are hidden.
    val storiesHeaderHeight = with(density){
        if(categoriesUiState.storiesVisible){
            theme.lists.title.lineHeight.dp.toPx()
        } else {
            0f
        }
    }

    // Twice the header height, so 48f becomes 96f; it is also 0f when stories are hidden.
    val storiesHeaderBottomPaddingHeight = storiesHeaderHeight * 2

    // Grid tile spacing in pixels; unlike the story values it does not depend on visibility.
    val clipsHeaderHeight = with(density){
        theme.lists.grid.tileSpacing.dp.toPx()
    }

    // Counts the clips header's top padding whenever that header is shown.
    val clipsHeaderTopPaddingHeight = with(density){
        if(categoriesUiState.clipsVisible){
            searchTextPaddingTop.toPx()
        } else {
            0f
        }
    }

    // Height of the stories strip in pixels, or 0f when stories are hidden.
    val storiesHeight = with(density){
        if(categoriesUiState.storiesVisible){
            searchStoryHeight.toPx()
        } else {
            0f
        }
    }

    // Toolbar height in pixels, always part of the offset.
    val topMargin = with(density){
        searchToolbarHeight.toPx()
    }

    // The outer Box passes hasSearchResults to alphaWhen, while each header and list below passes
    // its own visibility flag.
    Box(
        modifier = Modifier.alphaWhen(categoriesUiState.hasSearchResults),
        contentAlignment = Alignment.TopStart
    ){
        // The column has a single item, so the whole results layout, grid included, scrolls as one
        // unit.
        LazyColumn(
            modifier = modifier
                .fillMaxSize(),
            state = listState
        ){
            // Stories header and row, followed by the clips header and grid
            item{
                // When stories are hidden but clips are visible, the column shrinks to 0.dp so the
                // clips header moves to the top. When both are hidden it keeps its normal size.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .then(
                            if(!categoriesUiState.storiesVisible && categoriesUiState.clipsVisible){
                                Modifier.size(0.dp)
                            } else {
                                Modifier
                            }
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Stories header, title-cased by the theme, with searchTextPaddingTop above it
                    // and 16.dp below.
                    Text(
                        text = stringResource(id = R.string.storyteller_search_stories_header)
                            .applyTitleCaseFromTheme(theme),
                        modifier = Modifier
                            .padding(top = searchTextPaddingTop, bottom = 16.dp)
                            .wrapContentWidth()
                            .alphaWhen(categoriesUiState.storiesVisible),
                        color = Color(explicitColor),
                        fontSize = theme.lists.title.textSize.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = titleFontFamily,
                        lineHeight = theme.lists.title.lineHeight.sp
                    )

                    // The row has a fixed 226.dp height and joins the shared nested scroll
                    // connection, and it runs the current search input as its query.
                    StorytellerStoriesRow(
                        modifier =  Modifier
                            .fillMaxWidth()
                            .height(226.dp)
                            .alphaWhen(categoriesUiState.storiesVisible)
                            .nestedScroll(localNestedScrollConnection.current),
                        dataModel = storiesDataModel,
                        delegate = object : StorytellerListViewDelegate {
                            // All four delegate callbacks are empty, so load, tap and dismiss
                            // events from the stories row cause no action here.
                            override fun onDataLoadComplete(
                                success: Boolean,
                                error: StorytellerError?,
                                dataCount: Int
                            ) {

                            }

                            override fun onDataLoadStarted() {

                            }

                            override fun onTileTapped(tileType: StorytellerTileType) {

                            }

                            override fun onPlayerDismissed() {

                            }
                        },
                        input = categoriesUiState.searchInput
                    )

                }

                // This header sits outside the collapsible column, so it keeps its size and only
                // alphaWhen reacts to clipsVisible.
                Text(
                    text = stringResource(id = R.string.storyteller_search_clips_header).applyTitleCaseFromTheme(theme),
                    modifier = Modifier
                        .padding(top = searchTextPaddingTop, bottom = 16.dp)
                        .wrapContentWidth()
                        .alphaWhen(categoriesUiState.clipsVisible),
                    color = Color(explicitColor),
                    fontSize = theme.lists.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = titleFontFamily,
                    lineHeight = theme.lists.title.lineHeight.sp
                )

                // The offset is storiesHeaderBottomPaddingHeight, clipsHeaderHeight,
                // clipsHeaderTopPaddingHeight, storiesHeight and topMargin added together. With
                // stories hidden, the two story terms are 0f and tile spacing, the clips header
                // padding and toolbar height remain. The grid also gets the outer listState and
                // the search query.
                StorytellerClipsGridForSearch(
                    modifier = Modifier
                        .fillMaxSize()
                        .alphaWhen(categoriesUiState.clipsVisible)
                        .then(
                            if(!categoriesUiState.clipsVisible){
                                // Hidden clips take no space.
                                Modifier.size(0.dp)
                            } else {
                                // The grid sits inside a LazyColumn, which gives its items no
                                // maximum height, so fillMaxSize needs this cap. The cap is the
                                // display height in pixels times two, used as a dp value, so a
                                // 2000-pixel screen gives a maximum of 4000.dp.
                                Modifier.heightIn(max = (LocalContext.current.resources.displayMetrics.heightPixels * 2).dp)
                            }
                        ),
                    dataModel = clipsDataModel,
                    delegate = object : StorytellerListViewDelegate{
                        // As with the stories row, every grid callback is a no-op.
                        override fun onDataLoadComplete(
                            success: Boolean,
                            error: StorytellerError?,
                            dataCount: Int
                        ) {

                        }

                        override fun onDataLoadStarted() {

                        }

                        override fun onTileTapped(tileType: StorytellerTileType) {

                        }

                        override fun onPlayerDismissed() {

                        }
                    },
                    input = categoriesUiState.searchInput,
                    searchLazyListState = listState,
                    searchListHeight = storiesHeaderBottomPaddingHeight + clipsHeaderHeight + clipsHeaderTopPaddingHeight + storiesHeight + topMargin
                )
            }
        }
    }


}
