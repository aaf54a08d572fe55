/*
 * Renders a stories row by passing the data model, delegate, search input and enabled flag to
 * StorytellerEntryPoint, and adds a minimum-height modifier when the model gives no positive
 * visible-tile count.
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
 * Stories row for the given [dataModel].
 *
 * @param modifier the [Modifier] to be applied to the row
 * @param state the [StorytellerRowState] to observe
 * @param dataModel the [StorytellerStoriesDataModel] that is being represented
 * @param delegate the [StorytellerListViewDelegate] to use
 * @param input the optional [SearchInput] passed on to the entry point
 * @param enabled passed on to the entry point as its enabled flag.
 */
@Composable
fun StorytellerStoriesRow(
    modifier: Modifier = Modifier,
    state: StorytellerRowState? = rememberStorytellerRowState(),
    dataModel: StorytellerStoriesDataModel,
    delegate: StorytellerListViewDelegate,
    input: SearchInput? = null,
    enabled: Boolean = true,
) {
    // Wraps the model's optional tile count: null, 0f or -1f leave isEnabled false, while 2.5f
    // makes it true.
    val visibleTiles = VisibleTiles(dataModel.visibleTiles)

    // The modifier goes through conditional with !visibleTiles.isEnabled, so the 105.dp block is
    // tied to a missing or non-positive tile count.
    StorytellerEntryPoint(
        state = state ?: rememberStorytellerRowState(),
        dataModel = dataModel,
        isGrid = false,
        isTileClickEnabled = enabled,
        delegate = delegate,
        modifier =
            modifier.conditional(!visibleTiles.isEnabled) {
                // Without a fixed tile count the row keeps a minimum height
                defaultMinSize(minHeight = 105.dp)
            },
        showForeground = true,
        searchInput = input,
    )
}
