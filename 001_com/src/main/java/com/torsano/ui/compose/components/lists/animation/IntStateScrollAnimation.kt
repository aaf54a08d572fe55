/*
 * Wraps a MutableIntState and forwards every read and write to it, except that each read of
 * intValue first runs the supplied callback. Reading value or using destructuring goes straight to
 * the wrapped state and never triggers the callback.
 */
package com.torsano.ui.compose.components.lists.animation

import androidx.compose.runtime.MutableIntState

/**
 * Disables the scroll behaviour caused by the reordering, insertion, and deletion of items within a LazyColumn or LazyGrid.
 */
internal class IntStateScrollAnimation(
    private val state: MutableIntState,
    private val onRemoveLastKnownFirstItemKey: () -> Unit
) : MutableIntState {
    companion object {
        const val ANIMATION_DURATION = 200
    }

    override var value: Int
        get() = state.value
        set(value) { state.value = value }

    override var intValue: Int
        get() {
            // Runs on every read, before the value is returned, including repeated reads of an
            // unchanged value.
            onRemoveLastKnownFirstItemKey()
            return state.intValue
        }
        set(value) { state.intValue = value }

    override fun component1(): Int = state.component1()
    override fun component2(): (Int) -> Unit = state.component2()
}
