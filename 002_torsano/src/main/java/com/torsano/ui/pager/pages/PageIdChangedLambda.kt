/*
 * Handles a changed id on PageFragment: null resets the playback position to zero and loads the
 * play card background, while any other value goes to playVideo.
 */
package com.torsano.ui.pager.pages

internal class PageIdChangedLambda(private val timerController: PageFragment) :
    suspend (String?) -> Unit {
    override suspend fun invoke(value: String?) {
        if (value == null) {
            timerController.playbackPosition = 0L
            timerController.loadPlayCardBackground()
        } else {
            timerController.playVideo(value)
        }
    }
}
