/*
 * Composable entry points that attach a scroll animation to a list or grid state and hand the same
 * state back, so a call can wrap a state in place.
 */
package com.torsano.ui.compose.components.lists.animation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Adds simple scrolling animation.
 *
 * @param listState [LazyListState] instance that should be observed.
 *
 * @return [LazyListState] same [listState] instance.
 */
@Composable
internal fun rememberLazyListStateScrollAnimation(listState: LazyListState): LazyListState {
    // Keyed on listState, so the reflective swap runs once per state instance and runs again only
    // when a new instance arrives.
    remember(listState) {
        LazyListStateScrollAnimation(listState)
    }
    return listState
}

/**
 * Adds simple scrolling animation.
 *
 * @param gridState [LazyGridState] instance that should be observed.
 *
 * @return [LazyGridState] same [gridState] instance.
 */
@Composable
internal fun rememberLazyGridStateScrollAnimation(gridState: LazyGridState): LazyGridState {
    remember(gridState) {
        LazyGridStateScrollAnimation(gridState)
    }
    // The same object that was passed in is returned, never a copy.
    return gridState
}
