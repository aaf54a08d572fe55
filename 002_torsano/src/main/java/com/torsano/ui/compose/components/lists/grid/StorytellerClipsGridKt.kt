package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

/**
 * A Compose-based grid view that displays clips.
 *
 * @param modifier A Compose modifier to style and layout the grid; the grid always fills the maximum width.
 * @param state The current state of the grid.
 * @param dataModel The container for the data used by the grid.
 * @param delegate Handles events from the grid.
 * @param input Default is null.
 *
 * @see StorytellerGridState
 */
@Composable
fun StorytellerClipsGrid(
    modifier: Modifier = Modifier,
    state: StorytellerGridState = rememberStorytellerGridState(),
    dataModel: StorytellerClipsDataModel,
    audible: Boolean,
    delegate: StorytellerListViewDelegate,
    input: SearchInput? = null,
    grid : Boolean = true,
    search: Boolean = true,
) = StorytellerEntryPoint(
    state = state,
    dataModel = dataModel,
    isGrid = true,
    isTileClickEnabled = grid,
    delegate = delegate,
    modifier = modifier.fillMaxWidth(),
    showForeground = search,
    isScrollableGrid = audible,
    topOffset = 0f,
    searchInput = input
)
