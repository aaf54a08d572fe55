/*
 * Wraps a MutableIntState so that every read of intValue first runs a callback and then returns
 * the wrapped value, while writes and the other accessors pass straight through.
 */
package com.torsano.ui.compose.components.lists.animation

import androidx.compose.runtime.MutableIntState

/**
 * [MutableIntState] wrapper that calls [onRemoveLastKnownFirstItemKey] before every read of [intValue].
 */
internal class IntStateScrollAnimation(
    private val state: MutableIntState,
    private val onRemoveLastKnownFirstItemKey: () -> Unit
) : MutableIntState {

    /**
     * Only this getter runs the callback; reading value or destructuring with component1 returns
     * the wrapped value without it.
     */
    override var intValue: Int
        get() {
            onRemoveLastKnownFirstItemKey
                .invoke()
            return state
                .intValue
        }
        set(value) {
            state
                .intValue = value
        }

    override var value: Int
        get() = state
            .value
        set(value) {
            state
                .value = value
        }

    override fun component1(): Int {
        return state
            .component1()
    }

    override fun component2(): (Int) -> Unit {
        return state
            .component2()
    }

    companion object {

        const val ANIMATION_DURATION = 200
    }
}
