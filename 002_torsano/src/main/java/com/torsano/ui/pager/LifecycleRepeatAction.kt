/*
 * Runs observeState whenever the fragment's lifecycle is at least the given state, and cancels it
 * below that state.
 */
package com.torsano.ui.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class LifecycleRepeatAction(
    private val owner: StoryFragment,
    private val state: Lifecycle.State,
    private val flow: StoryFragment,
) {
    suspend fun run() {
        owner.repeatOnLifecycle(state) {
            flow.observeState()
        }
    }
}
