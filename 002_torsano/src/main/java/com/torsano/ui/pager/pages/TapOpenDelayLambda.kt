/*
 * Coroutine body that opens the next page with the tap reason after a wait.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.OpenedReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits 500 ms, then opens the next page with reason TAP.
internal class TapOpenDelayLambda(val fragment: VideoPageFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so the open is never tracked if the coroutine is cancelled within
        // 500 ms.
        delay(500L)
        fragment.adViewModel.storyViewModel.storyPagerViewModel.preloader.value.goNext(OpenedReason.TAP)
    }
}
