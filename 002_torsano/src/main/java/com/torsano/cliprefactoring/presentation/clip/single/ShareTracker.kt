/*
 * Handles a share tap: it logs the tap, builds a share-success model from the clip and view model
 * context, keeps it in the clip cache for ShareClipResultReceiver, opens sharing through the clip sharer, then raises
 * the state's share count.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.providers.ShareSuccessModel

internal suspend fun shareTracker(viewModel: SingleClipViewModel) {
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
            viewModel.eventProperties?.mapValues { property -> property.value.toString() }
        )
        val statusProvider = ShareSuccessModel(
            it,
            viewModel.clipKey,
            viewModel.clipIndex,
            viewModel.searchInput,
            viewModel.canPlayAudio(),
            viewModel.eventProperties
        )
        viewModel.clipAddSharedUseCase(statusProvider)
        viewModel.clipSharingManager.shareClip(statusProvider)
        // Mask 0x1d keeps every action field except the shared count, which goes up by one.
        viewModel._state.updateState { actions ->
            ClipActions.copy(actions, false, actions.sharedCount + 1, false, false, false, 0x1d)
        }
    }
}
