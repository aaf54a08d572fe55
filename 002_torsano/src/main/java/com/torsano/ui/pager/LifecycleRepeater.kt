/*
 * Restarts player-state collection each time the owner reaches the given lifecycle state, and
 * cancels it when the owner falls below that state.
 */
package com.torsano.ui.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class LifecycleRepeater(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val fragment: StoryFragment
) {
    /**
     * Suspends until the owner is destroyed.
     */
    suspend fun repeatCollect() {
        owner.repeatOnLifecycle(state) {
            PlayerStateCollector(this, fragment).collect()
        }
    }
}
