/*
 * Search variant of the clips grid. It forwards to StorytellerEntryPoint with clips set to true,
 * audible fixed to false and the width filled, and passes the caller's search list state and
 * height through instead of null and zero.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

/**
 * The state defaults to a remembered StorytellerGridState. The unnamed true is bound by its
 * position among StorytellerEntryPoint's parameters, so reordering those parameters changes what
 * it sets.
 */
@Composable
internal fun StorytellerClipsGridForSearch(
    modifier: Modifier = Modifier,
    state: StorytellerGridState = rememberStorytellerGridState(),
    dataModel: StorytellerClipsDataModel,
    delegate: StorytellerListViewDelegate,
    grid: Boolean = true,
    input: SearchInput?,
    searchLazyListState: LazyListState,
    searchListHeight: Float,
    search: Boolean = true,
) = StorytellerEntryPoint(
    state = state,
    dataModel = dataModel,
    isGrid = true,
    isTileClickEnabled = grid,
    delegate = delegate,
    modifier = modifier.fillMaxWidth(),
    showForeground = search,
    isFullScreen = true,
    isScrollableGrid = false,
    searchInput = input,
    topOffset = searchListHeight,
    listState = searchLazyListState
)
