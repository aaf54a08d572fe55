/*
 * The clips counterpart of StorytellerStoriesRow: one horizontal row of clip tiles drawn by the
 * shared entry point. A tile tap reaches the delegate's onTileClicked.
 */
package com.torsano.ui.compose.components.lists.row

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.ui.common.conditional
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import com.torsano.ui.search.SearchInput

/**
 * Clips row for the given [dataModel].
 *
 * @param modifier the [Modifier] to be applied to the row
 * @param state the [StorytellerRowState] to observe
 * @param dataModel the [StorytellerClipsDataModel] that is being represented
 * @param delegate the [StorytellerListViewDelegate] to use
 * @param input the optional [SearchInput] passed on to the entry point
 * @param enabled whether a tile tap opens the clip
 */
@Composable
fun StorytellerClipsRow(
    modifier: Modifier = Modifier,
    state: StorytellerRowState = rememberStorytellerRowState(),
    dataModel: StorytellerClipsDataModel,
    delegate: StorytellerListViewDelegate,
    input: SearchInput? = null,
    enabled: Boolean = true,
) {
    val visibleTiles = VisibleTiles(dataModel.visibleTiles)

    StorytellerEntryPoint(
        state = state,
        dataModel = dataModel,
        isGrid = false,
        isTileClickEnabled = enabled,
        delegate = delegate,
        modifier = modifier.conditional(!visibleTiles.isEnabled) {
            defaultMinSize(minHeight = 105.dp)
        },
        showForeground = true,
        searchInput = input,
    )
}
