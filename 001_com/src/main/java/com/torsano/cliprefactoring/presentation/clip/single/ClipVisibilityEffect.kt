/*
 * Coroutine effect run when a clip's viewed status changes. A viewed clip's id is added through
 * _addLikedUseCase and a view is tracked; otherwise the id is removed through _removeLikedUseCase
 * and a not-viewed event is tracked. Both analytics calls send the same context taken from the
 * view model, so a new field must be added to both.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import kotlinx.coroutines.CoroutineScope

internal class ClipVisibilityEffect(
    private val viewModel: SingleClipViewModel,
    private val isViewed: Boolean
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The id is read once from the current ui state value when the effect starts.
        val clipId = viewModel.uiState.value.clip.id
        if (isViewed) {
            viewModel._addLikedUseCase._add(setOf(clipId))
            viewModel.analytics.trackClipViewed(
                clip = viewModel.clip,
                currentPosition = viewModel.clip.currentPosition,
                collection = viewModel.clipKey.collection,
                searchQuery = viewModel.searchInput,
                layout = viewModel.clipKey.type,
                index = viewModel.index,
                captionViewed = viewModel.clip.captionEnabled,
                shownInFeed = viewModel.isInFeed(),
                extras = viewModel.extras
            )
        } else {
            viewModel._removeLikedUseCase._remove(clipId)
            viewModel.analytics.trackClipNotViewed(
                clip = viewModel.clip,
                currentPosition = viewModel.clip.currentPosition,
                collection = viewModel.clipKey.collection,
                searchQuery = viewModel.searchInput,
                layout = viewModel.clipKey.type,
                index = viewModel.index,
                captionViewed = viewModel.clip.captionEnabled,
                shownInFeed = viewModel.isInFeed(),
                extras = viewModel.extras
            )
        }
    }
}
