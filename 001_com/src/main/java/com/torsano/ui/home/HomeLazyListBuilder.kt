/*
 * Fills a LazyListScope with one entry per home item and hands each entry to StorytellerItem with
 * a list state, theme, style, overrides and a removal action bound to that item. List states are
 * kept in the shared rowStates map keyed by item id. An entry that leaves the list and comes back
 * therefore reuses its stored state instead of starting fresh.
 */
package com.torsano.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.torsano.data.remote.model.home.LayoutType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.home.HomeItem
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.components.lists.grid.rememberStorytellerGridState
import com.torsano.ui.compose.components.lists.row.StorytellerDataState
import com.torsano.ui.compose.components.lists.row.rememberStorytellerRowState

internal class HomeLazyListBuilder(
    private val items: List<HomeItem>,
    private val rowStates: SnapshotStateMap<String, StorytellerDataState>,
    private val theme: UiTheme?,
    private val host: HomeViewModel,
    private val listStyle: StorytellerListViewStyle,
    private val overrides: Map<String, @JvmSuppressWildcards Any>,
    private val changedFlags: Int,
) {

    operator fun invoke(scope: LazyListScope) {
        val itemCount = items.size
        // With no ItemClickHandler.INSTANCE the key lambda is null, so the lazy list falls back to
        // positional keys.
        val itemKey = ItemClickHandler.INSTANCE?.let { IndexedItemLambda(it, items) }
        val contentType = ItemContentTypeLambda(items)

        scope.items(itemCount, itemKey, contentType) { index ->
            val homeItem = items[index]
            // Each home item keeps its list state across recompositions, keyed by the item id
            val rowState = rowStates[homeItem.id] ?: run {
                // ROW layouts get a row state, and every other layout type gets a grid state.
                val newState = when (homeItem.layoutType) {
                    LayoutType.ROW -> rememberStorytellerRowState(key = homeItem.id)
                    else -> rememberStorytellerGridState(key = homeItem.id)
                }
                // Storing the new state means later compositions for this id take the map branch
                // and skip creation.
                rowStates[homeItem.id] = newState
                newState
            }

            StorytellerItem(
                item = homeItem,
                theme = theme ?: host.themeProvider.getTheme(),
                listStyle = listStyle,
                rowState = rowState,
                position = index,
                uiParams = overrides,
                removeHomeItemAction = RemoveHomeItemAction(host, homeItem)
            )
        }
    }
}
