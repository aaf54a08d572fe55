/*
 * Runs a new StoryStateCollector on the fragment each time the owner reaches minState;
 * repeatOnLifecycle cancels it when the lifecycle falls below that state.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal class RepeatOnLifecycleBlock(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val pageViewModel: VideoPageFragment,
) {
    suspend fun run() {
        owner.repeatOnLifecycle(minState) {
            StoryStateCollector(pageViewModel = pageViewModel).invoke(this)
        }
    }
}
