/*
 * Reports which item indices are currently laid out on screen to the entry-point view model, for
 * either a row list or a grid state. A snapshot flow re-reads the lazy layout info whenever it
 * changes and emits the set of visible indices, which a composition-scoped coroutine forwards.
 */
package com.torsano.ui.compose.components.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import kotlinx.coroutines.flow.Flow

@Composable
internal fun TrackVisibleItems(
    state: StorytellerDataState,
    entryPointViewModel: StorytellerEntryPointViewModel<*>,
) {
    // Any other state type returns before an effect is launched, so nothing is tracked for it.
    val flow: Flow<Set<Int>> =
        when (state) {
            is StorytellerRowState ->
                snapshotFlow {
                    state.lazyListState.layoutInfo.visibleItemsInfo
                        .map { it.index }
                        .toSet()
                }
            is StorytellerGridState ->
                snapshotFlow {
                    state.lazyGridState.layoutInfo.visibleItemsInfo
                        .map { it.index }
                        .toSet()
                }
            else -> return
        }
    // Keyed on state, so a new state cancels the old collector; snapshotFlow skips a set equal to
    // the previous one.
    LaunchedEffect(state) {
        flow.collect { visibleIndices ->
            entryPointViewModel.updateLayoutVisibleItems(visibleIndices)
        }
    }
}
