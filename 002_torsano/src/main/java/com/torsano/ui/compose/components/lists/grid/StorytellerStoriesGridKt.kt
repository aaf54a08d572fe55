/*
 * Public entry point for a compact stories grid, which hands all rendering to
 * StorytellerEntryPoint.
 */
package com.torsano.ui.compose.components.lists.grid

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 *
 * [StorytellerStoriesGrid] is a Composable that can be placed anywhere in the underlying
 * application.
 *
 * @param modifier Modifier for styling.
 * @param state State object that allows communication between the Story Grid and
 * other Compose elements.
 * @param dataModel the [StorytellerStoriesDataModel] that describes the stories shown in the grid.
 * @param interactive whether the tiles are interactive.
 * @param delegate delegate that receives the list's events.
 * @param showTitles whether the header is shown.
 */
@Composable
fun StorytellerStoriesGrid(
    modifier: Modifier = Modifier,
    state: StorytellerGridState = rememberStorytellerGridState(),
    dataModel: StorytellerStoriesDataModel,
    interactive: Boolean,
    delegate: StorytellerListViewDelegate,
    showTitles: Boolean = true,
) {
    // fillMaxWidth is appended after the caller's modifier, so the grid takes the full width
    // that the caller's modifier leaves.
    return StorytellerEntryPoint(
        state = state,
        dataModel = dataModel,
        isGrid = true,
        isTileClickEnabled = showTitles,
        delegate = delegate,
        modifier = modifier.fillMaxWidth(),
        showForeground = true,
        isScrollableGrid = interactive,
    )
}
