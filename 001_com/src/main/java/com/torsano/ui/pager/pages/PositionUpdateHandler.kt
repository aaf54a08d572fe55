/*
 * Player position callback that stores progress on the owner and publishes a PageProgress to the
 * pager.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.pager.PageProgress
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class PositionUpdateHandler(
    @JvmField val owner: PlayerPageViewModel
) : Lambda<Boolean>(2), Function2<Float, Long, Boolean> {
    override operator fun invoke(p1: Float, elapsed: Long): Boolean {
        val safeReporter = owner.reporter
        val logger = owner.loggingService

        // Returns false without storing or emitting anything while the player is not fully
        // visible.
        if (!owner.isFullyVisible.value) {
            logger.logW("position should be updated only if player is fully visible in pager")

            return false
        }

        // A value of 1 or more is not stored locally but is still emitted.
        if (p1 < 1f) {
            owner.updateProgress(p1)
        }

        val pagerViewModel = owner.pagerViewModel
        // The reporter's duration is used when present; otherwise the current page's duration is
        // used. tryEmit returns false when the flow cannot take the value without suspending.
        val duration = safeReporter.currentDuration()?.toFloat()

        return pagerViewModel.pageProgressFlow.tryEmit(
            PageProgress(p1, duration ?: pagerViewModel.pagerState.currentPage.value.duration, owner.pageId, elapsed)
        )
    }
}
