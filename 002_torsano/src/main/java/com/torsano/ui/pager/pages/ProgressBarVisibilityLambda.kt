/*
 * Shows or hides the video fragment's content progress bar; 0 is View.VISIBLE and 8 is View.GONE.
 */
package com.torsano.ui.pager.pages

// Shows the content progress bar while the flag is set.
internal class ProgressBarVisibilityLambda(val fragment: VideoPageFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(visible: Boolean) {
        // The !! throws if the binding is null, so this may run only while the view exists.
        val binding = fragment.binding!!
        val progressBar = binding.storytellerContentProgressBar
        progressBar.visibility = if (visible) 0 else 8
    }
}
