/*
 * Cancels the view model's coroutine scope, which stops every job launched in it, then sets
 * isMuted to true.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.cancel

/**
 * Cancels the view model's coroutine scope and sets its isMuted flag.
 */
internal class ScopeCancelLambda(
    private val viewModel: StoryPagerActivityViewModel
) {
    suspend operator fun invoke(value: Unit) {
        viewModel.coroutineScope.cancel()
        viewModel.isMuted.value = true
    }
}
