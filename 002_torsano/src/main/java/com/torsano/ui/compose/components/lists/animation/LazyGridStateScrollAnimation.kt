/*
 * Reaches into a LazyGridState by reflection and swaps the index delegate inside its
 * scrollPosition object for an IntStateScrollAnimation. From then on, each read of that index
 * first sets the object's lastKnownFirstItemKey field to null. The swap happens once per instance
 * of this class.
 */
package com.torsano.ui.compose.components.lists.animation

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableIntStateOf

internal class LazyGridStateScrollAnimation(
    gridState: LazyGridState
) {

    private val scrollPositionField = gridState::class.java.getDeclaredField("scrollPosition").also {
        it.isAccessible = true
    }
    /**
     * Read once and kept, so the init block and every later clear act on the same scrollPosition
     * object; it must be declared above init, because initializers run in declaration order.
     */
    private val scrollPositionValue = scrollPositionField.get(gridState)

    init {
        scrollPositionField.type
            .getDeclaredField("index\$delegate")
            .also {
                it.isAccessible = true
            }
            .set(
                scrollPositionValue,
                IntStateScrollAnimation(
                    state = mutableIntStateOf(gridState.firstVisibleItemIndex),
                    onRemoveLastKnownFirstItemKey = { clearLastKnownFirstItemKey() }
                )
            )
    }

    private fun clearLastKnownFirstItemKey() {
        scrollPositionField.type
            .getDeclaredField("lastKnownFirstItemKey")
            .also {
                it.isAccessible = true
            }
            .set(scrollPositionValue, null)
    }
}
