/*
 * Feeds a video page's playback source into its fragment: a source loads that page, and no source
 * shows the play card.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackSourceCollector<T>(private val f: VideoPageFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        when (value as String?) {
            null -> {
                // Resetting the saved position to zero before binding means a later load starts
                // from the beginning.
                f.savedPosition = 0
                f.bindPlayCard()
            }
            else -> f.loadStoryPage(value)
        }
    }
}
