/*
 * Applies the same reflective index swap to a LazyListState, and also provides composable helpers
 * for both lists and grids. Each helper remembers one instance keyed on its state object, so the
 * swap runs once per state rather than on every recomposition. Each helper returns the state
 * itself, so it can be passed straight to the list or grid.
 */
package com.torsano.ui.compose.components.lists.animation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import java.lang.reflect.Field

internal class LazyListStateScrollAnimation(listState: LazyListState) {
    val scrollPositionField: Field = listState.javaClass.getDeclaredField("scrollPosition").apply { isAccessible = true }
    val scrollPosition: Any = scrollPositionField[listState]

    // disable scroll animation when moving items in a LazyColumn.
    init {
        val indexBackingField = scrollPositionField.type.getDeclaredField("index\$delegate").apply { isAccessible = true }
        // Seeded from the list's current first visible index, so the wrapper starts at the
        // position the list reports now.
        indexBackingField[scrollPosition] = IntStateScrollAnimation(mutableIntStateOf(listState.firstVisibleItemIndex)) {
            // Clears lastKnownFirstItemKey on every index read, using a fresh reflective lookup
            // each time.
            scrollPositionField.type.getDeclaredField("lastKnownFirstItemKey").apply { isAccessible = true }[scrollPosition] = null
        }
    }
}

/**
 * The remembered object is only kept for its side effect. Because apply returns the receiver,
 * callers get the LazyListState back.
 */
@Composable
internal fun rememberLazyListStateScrollAnimation(listState: LazyListState) = listState.apply { remember(listState) { LazyListStateScrollAnimation(this) } }
/**
 * This works the same way for grids: if a new gridState instance is passed, a new swap is
 * installed on it.
 */
@Composable
internal fun rememberLazyGridStateScrollAnimation(gridState: LazyGridState) = gridState.apply { remember(gridState) { LazyGridStateScrollAnimation(this) } }
