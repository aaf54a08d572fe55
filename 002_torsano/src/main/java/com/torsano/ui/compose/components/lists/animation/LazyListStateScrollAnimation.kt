/*
 * Does the same reflective swap for a LazyListState. It replaces the index delegate of the state's
 * scrollPosition object with an IntStateScrollAnimation, whose every index read first nulls that
 * object's lastKnownFirstItemKey.
 */
package com.torsano.ui.compose.components.lists.animation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf

internal class LazyListStateScrollAnimation(
    listState: LazyListState
) {

    private val scrollPositionField = listState::class.java.getDeclaredField("scrollPosition").also {
        it.isAccessible = true
    }
    /**
     * Held as one object shared by the init block and clearLastKnownFirstItemKey; it must come
     * before init so it is already set there.
     */
    private val scrollPositionValue = scrollPositionField.get(listState)

    init {
        scrollPositionField.type
            .getDeclaredField("index\$delegate")
            .also {
                it.isAccessible = true
            }
            .set(
                scrollPositionValue,
                IntStateScrollAnimation(
                    state = mutableIntStateOf(listState.firstVisibleItemIndex),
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
