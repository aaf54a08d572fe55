/*
 * Runs StoryStateCollectLambda inside a new coroutineScope and waits for it only when flag is
 * false; otherwise it returns at once.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class ConditionalCoroutineLambda(
    private val flag: Boolean,
    private val host: StoryPagerHost
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!flag) {
            val activity = host as StoryPagerActivity
            coroutineScope { StoryStateCollectLambda(activity)() }
        }
    }
}
