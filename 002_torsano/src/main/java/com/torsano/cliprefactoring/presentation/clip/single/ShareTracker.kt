/*
 * Handles a share tap: it logs the tap, builds a share-success model from the clip and view model
 * context, opens sharing through the UI, then counts the share in the clip cache and raises the
 * state's share count.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipLocalDataSource
import com.torsano.cliprefactoring.domain.providers.ShareSuccessModel
import com.torsano.ui.common.orZero

private suspend fun shareTracker(viewModel: SingleClipViewModel) {
    viewModel.clip.let {
        viewModel.clipAnalyticsManager.trackShareButtonTapped(
            it,
            it.currentPosition,
            viewModel.clipKey.collection,
            viewModel.searchInput,
            viewModel.clipKey.type,
            viewModel.clipIndex,
            it.captionEnabled,
            viewModel.canPlayAudio(),
            viewModel.eventProperties
        )
        // The same model is passed to share and stored in the cache, so both see identical data.
        val statusProvider = ShareSuccessModel(
            it,
            viewModel.clipKey,
            viewModel.clipIndex,
            viewModel.searchInput,
            viewModel.canPlayAudio(),
            viewModel.eventProperties
        )
        viewModel.storytellerUI.share(statusProvider)
        // Count the share in the clip cache and keep its model there
        val dataSource = viewModel.addSharedUseCase.repository.dataSource as ClipLocalDataSource
        val cache = dataSource.cache as ClipCache
        cache.shareCounts[it.id] = cache.shareCounts[it.id].orZero() + 1
        cache.shareSuccessModel = statusProvider
        // The state counter is raised separately from the cache count.
        FlowStateUpdater.updateState(viewModel._state) { state ->
            state.copy(shareCount = state.shareCount.inc())
        }
    }
}
