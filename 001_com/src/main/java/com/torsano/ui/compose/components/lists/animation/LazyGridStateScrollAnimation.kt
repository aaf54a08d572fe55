/*
 * Uses reflection on a LazyGridState to swap the index delegate of its internal scrollPosition
 * object for an IntStateScrollAnimation. After the swap, every read of that index clears the
 * scroll position's lastKnownFirstItemKey field.
 */
package com.torsano.ui.compose.components.lists.animation

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableIntStateOf
import java.lang.reflect.Field

internal class LazyGridStateScrollAnimation(gridState: LazyGridState) {
    val scrollPositionField: Field = gridState.javaClass.getDeclaredField("scrollPosition").apply { isAccessible = true }
    val scrollPosition: Any = scrollPositionField[gridState]

    // disabled scroll animation when moving items in a LazyGrid.
    init {
        val indexBackingField = scrollPositionField.type.getDeclaredField("index\$delegate").apply { isAccessible = true }
        // The swap happens once, at construction. The new state starts at the first visible index
        // that the grid reports at that moment.
        indexBackingField[scrollPosition] = IntStateScrollAnimation(mutableIntStateOf(gridState.firstVisibleItemIndex)) {
            // The field is looked up again by reflection on every index read.
            scrollPositionField.type.getDeclaredField("lastKnownFirstItemKey").apply { isAccessible = true }[scrollPosition] = null
        }
    }
}
