/*
 * Applies a visibility flag to the image fragment's progress bar, which stays hidden while the
 * page refresh shows.
 */
package com.torsano.ui.pager.pages

// Shows the progress bar only if visible && !pageRefreshVisible.
class ProgressVisibilityLambda(
    val owner: ImagePageFragment
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(visible: Boolean) {
        // The ?. chain skips the update when binding or progressBar is null; 0 is View.VISIBLE and
        // 8 is View.GONE.
        owner.binding?.progressBar?.visibility = (if (visible && !owner.refreshVisible) 0 else 8)
    }
}
