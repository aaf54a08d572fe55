/*
 * Waits 500 ms and then tracks a TAP open; if the coroutine is cancelled during the delay, nothing
 * is tracked.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.delay

internal class DelayedTapAnalytics(private val host: ImagePageFragment) {
    suspend fun run() {
        delay(500)
        host.pageViewModel.value.tracker.track(OpenedReason.TAP)
    }
}
