/*
 * Whenever it is invoked, it clears the owner's resumed flag and the view model's page-finished
 * flag.
 */
package com.torsano.ui.pager

internal class LoadingFlagResetAction(private val owner: StoryFragment) {

    operator suspend fun invoke(value: Boolean) {
        // Reset the resumed flag and the page-finished state
        owner.isResumed = false
        owner.viewModel.value.pageFinished = false
    }
}
