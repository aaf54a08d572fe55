/*
 * Loads the current page's media into the playcard view and waits for the load job to finish; a
 * failure is logged rather than thrown.
 */
package com.torsano.ui.pager

internal class PlaycardImageLoader(private val activity: StoryPagerActivity) {
        suspend fun load() {
            try {
                val page = activity.viewModel.value.currentPage
                activity.loadingManager.loadImage(
                    activity.binding.imageView,
                    if (page != null) activity.getPageMediaUri(page) else null
                ).job.join()
            } catch (e: Exception) {
                activity.loggingService.logE("Failed to load playcard image", e)
            } finally {
                // Runs on success and on failure, so the postponed enter transition is never left
                // waiting.
                activity.supportStartPostponedEnterTransition()
            }
        }
}
