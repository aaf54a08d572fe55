/*
 * Coroutine block that marks the story state as ready; nothing here sets it back to false.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope

internal class MarkReadyLambda(private val viewModel: StoryPagerActivityViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.storyState.ready.value = true
    }
}
