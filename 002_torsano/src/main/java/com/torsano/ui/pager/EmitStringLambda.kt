/*
 * Coroutine block that emits the stored event key on the view model's navigation events; the scope
 * is unused.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope

internal class EmitStringLambda(
    private val viewModel: StoryPagerActivityViewModel,
    private val eventKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.navigationEvents.emit(eventKey)
    }
}
