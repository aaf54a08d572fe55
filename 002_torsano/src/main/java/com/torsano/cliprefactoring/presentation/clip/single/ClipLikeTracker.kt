/*
 * Applies a like or unlike to the current clip: it takes the clip id from the UI state, saves or
 * removes the like through the matching use case, then sends the same analytics fields as a liked
 * or unliked event.
 */
package com.torsano.cliprefactoring.presentation.clip.single

internal suspend fun clipLikeTracker(viewModel: SingleClipViewModel, isLiked: Boolean) {
    // The id comes from uiState rather than viewModel.clip, which the analytics calls below use.
    val clipId = viewModel.uiState.value.clip.id
    if (isLiked) {
        viewModel.clipAddLikedUseCase.saveViewedClipIds(setOf(clipId))
        with(viewModel) {
            clipAnalyticsManager.trackClipLiked(
                clip,
                clip.currentPosition,
                clipKey.collection,
                searchInput,
                clipKey.type,
                clipIndex,
                clip.captionEnabled,
                canPlayAudio(),
                eventProperties?.mapValues { it.value.toString() }
            )
        }

    } else {
        viewModel.clipRemoveLikedUseCase.removeFromCache(clipId)
        with(viewModel) {
            clipAnalyticsManager.trackClipUnliked(
                clip,
                clip.currentPosition,
                clipKey.collection,
                searchInput,
                clipKey.type,
                clipIndex,
                clip.captionEnabled,
                canPlayAudio(),
                eventProperties?.mapValues { it.value.toString() }
            )
        }
    }
}
