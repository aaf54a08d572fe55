/*
 * Waits 500 ms and then opens the next page with the TAP reason; if the coroutine is cancelled
 * during the delay, nothing is opened.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.delay

internal class DelayedTapAnalytics(private val host: ImagePageFragment) {
    suspend fun run() {
        delay(500)
        host.pageViewModel.storyViewModel.storyPagerViewModel.preloader.value.goNext(OpenedReason.TAP)
    }
}
