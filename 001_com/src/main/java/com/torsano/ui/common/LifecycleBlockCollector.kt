/*
 * Runs the block on the pager activity each time its lifecycle reaches the given state, and
 * cancels it when the lifecycle drops below that state.
 */
package com.torsano.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CoroutineScope

class LifecycleBlockCollector(
    private val activity: StoryPagerActivity,
    private val lifecycleState: Lifecycle.State,
    private val block: suspend CoroutineScope.() -> Unit
) {
    suspend fun collect() {
        // This call suspends until the activity is destroyed.
        activity.repeatOnLifecycle(lifecycleState, block)
    }
}
