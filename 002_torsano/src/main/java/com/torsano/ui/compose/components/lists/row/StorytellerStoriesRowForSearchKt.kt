/*
 * Renders a row of story tiles for the search dialog by passing its arguments to the shared entry
 * point with fixed search settings.
 */
@file:JvmName("StorytellerStoriesRowForSearchKt")

package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

/**
 * A single row of Storyteller story tiles for use within the search dialog.
 *
 * @param modifier - Modifier to be applied to the layout corresponding to the stories row.
 * @param state - state holder for this StorytellerStoriesRowForSearch instance.
 * @param dataModel - type of stories to show according to [StorytellerStoriesDataModel]
 * @param delegate - listener to receive story tile events.
 * @param showTitle - Flag to indicate whether to show a title above the list of icons.
 *
 */
@Composable
fun StorytellerStoriesRowForSearch(
    modifier: Modifier = Modifier,
    state: StorytellerRowState = rememberStorytellerRowState(),
    dataModel: StorytellerStoriesDataModel,
    delegate: StorytellerListViewDelegate,
    input: SearchInput? = null,
    showTitle: Boolean = true,
    showDivider: Boolean = true,
) {
    // Every call here passes isGrid as false and isFullScreen as true. The caller's
    // modifier comes first, and full width and a fixed 105 dp height are chained after it. state
    // defaults to a row state remembered at this call site. input, showTitle and showDivider pass
    // through unchanged, and input is null unless the caller sets it.
    StorytellerEntryPoint(
        state = state,
        dataModel = dataModel,
        isGrid = false,
        isTileClickEnabled = showTitle,
        delegate = delegate,
        modifier = modifier
            .fillMaxWidth()
            .height(105.dp),
        showForeground = showDivider,
        isFullScreen = true,
        searchInput = input
    )
}
