/*
 * Sets the progress bar to the update's fraction; nothing happens when there is no binding.
 */
package com.torsano.ui.pager

internal class ProgressBarUpdater(private val fragment: StoryFragment) {

    suspend fun invoke(update : PageProgressUpdate) {
        fragment.binding?.storytellerStoryFragmentIndicator?.progress = update.fraction
    }
}
