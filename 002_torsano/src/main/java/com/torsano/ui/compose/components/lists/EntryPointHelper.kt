/*
 * Feeds the indices of currently laid-out items of a row or grid list into the entry-point view
 * model. Each list kind observes its own lazy layout state in a snapshot flow, so the view model
 * gets a new set whenever visibility changes, and other data states are ignored.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow

import com.torsano.data.StorytellerDataModel
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel

@Composable
internal fun TrackVisibleItems(
    state: StorytellerDataState,
    entryPointViewModel: StorytellerEntryPointViewModel<out StorytellerDataModel>
) {
    when (state) {
        is StorytellerRowState -> {
            // The effect is keyed on the state object, so passing a different row state restarts
            // the collection.
            LaunchedEffect(state) {
                snapshotFlow {
                    // Items 3 to 5 on screen give {3, 4, 5}, and equal consecutive sets are not
                    // emitted again.
                    state.lazyListState.layoutInfo.visibleItemsInfo
                        .map { it.index }
                        .toSet()
                }.collect { visibleIndices ->
                    entryPointViewModel.updateLayoutVisibleItems(visibleIndices)
                }
            }
        }
        is StorytellerGridState -> {
            LaunchedEffect(state) {
                snapshotFlow {
                    state.lazyGridState.layoutInfo.visibleItemsInfo
                        .map { it.index }
                        .toSet()
                }.collect { visibleIndices ->
                    entryPointViewModel.updateLayoutVisibleItems(visibleIndices)
                }
            }
        }
        else -> {}
    }
}
