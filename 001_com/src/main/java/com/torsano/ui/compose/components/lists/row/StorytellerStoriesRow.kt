/*
 * Renders a stories row by passing its row state, data model, delegate, search input and
 * entry-point flag on to StorytellerEntryPoint, with scrolling turned off. When the data model
 * sets no positive visible-tile count, the caller's modifier gets a minimum height so the row
 * still takes up space.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.ui.common.conditional
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

/**
 * Displays the stories row.
 *
 * @param modifier [Modifier] that should be applied to the container.
 */
@Composable
fun StorytellerStoriesRow(
    modifier: Modifier = Modifier,
    rowState: StorytellerRowState? = rememberStorytellerRowState(),
    dataModel: StorytellerStoriesDataModel,
    delegate: StorytellerListViewDelegate,
    searchInput: SearchInput? = null,
    showEntryPoint: Boolean = true
) {
    // For example, a visibleTiles of null or 0f makes isEnabled false, so the 105.dp minimum
    // height is added, while 2.5f leaves the caller's modifier unchanged.
    StorytellerEntryPoint(
        rowState = rowState,
        dataModel = dataModel,
        scrollable = false,
        showEntryPoint = showEntryPoint,
        delegate = delegate,
        modifier = modifier.conditional(VisibleTiles(dataModel.visibleTiles).isEnabled.not()) {
            // Assign minHeight when no positive count of visible tiles is set.
            defaultMinSize(minHeight = 105.dp)
        },
        true,
        searchInput = searchInput
    )
}
