/*
 * Coroutine block that sends one Unit signal on the view model's dismiss events; the scope is
 * unused.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope

internal class EmitUnitSuspendLambda(
    private val viewModel: StoryPagerActivityViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dismissEvents.emit(Unit)
    }
}
