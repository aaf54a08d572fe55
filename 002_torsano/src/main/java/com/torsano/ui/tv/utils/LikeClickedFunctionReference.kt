/*
 * Toggles the like state of the clip held by a ClipLikeViewModel when invoked as a click handler.
 * With likes disabled it only flips the local state. Otherwise it calls the add or remove use
 * case, reports a liked or unliked event for the pager's current clip through the tracker, and
 * then flips the state.
 */
package com.torsano.ui.tv.utils

import com.torsano.Storyteller
import com.torsano.domain.entities.DisabledFeatureChecks
import com.torsano.ui.tv.analytics.ClipTvAnalyticsServiceImpl
import kotlinx.coroutines.flow.update

internal class LikeClickedFunctionReference(
    private val receiver: ClipLikeViewModel
) : Function0<Unit> {

    override fun invoke() {
        val isLiked = receiver.mutableState.value.isLiked
        val newValue = !isLiked
        // When likes are disabled, no use case runs and no event is sent, yet the shown state
        // still flips.
        if( DisabledFeatureChecks.isClipLikesDisabled(Storyteller) ) {
            receiver.mutableState.update {
                ClipLikeState(newValue)
            }
            return
        }
        if (!isLiked) {
            receiver.addLikedUseCase.saveViewedClipIds(setOf(receiver.clipId))
            // The tracker must be a ClipTvAnalyticsServiceImpl, or this cast throws.
            val tracker = receiver.tracker as ClipTvAnalyticsServiceImpl
            // No event is sent when there is no current clip. Otherwise index is page plus one, so
            // page 2 reports 3.
            tracker.getCurrentPageAndClip()?.let { (page, clip) ->
                tracker.clipAnalyticsManager.trackClipLiked(
                    clip,
                    page + 1,
                    tracker.collection,
                    null,
                    tracker.clipKey.type,
                    tracker.getPageCount(),
                    false,
                    false,
                    tracker.extras?.mapValues { it.value.toString() }
                )
            }
        } else {
            receiver.removeLikedUseCase.removeFromCache(receiver.clipId)
            val tracker = receiver.tracker as ClipTvAnalyticsServiceImpl
            tracker.getCurrentPageAndClip()?.let { (page, clip) ->
                tracker.clipAnalyticsManager.trackClipUnliked(
                    clip,
                    page + 1,
                    tracker.collection,
                    null,
                    tracker.clipKey.type,
                    tracker.getPageCount(),
                    false,
                    false,
                    tracker.extras?.mapValues { it.value.toString() }
                )
            }
        }
        // The state flips only after the use case and event calls have returned.
        receiver.mutableState.update {
            ClipLikeState(newValue)
        }
    }
}
