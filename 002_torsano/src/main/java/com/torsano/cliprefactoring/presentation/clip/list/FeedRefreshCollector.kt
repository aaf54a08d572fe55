/*
 * Handles refresh events for the default feed. The first call only marks the feed as loaded. Later
 * calls derive a target state from visibility, following status, activity and the pending refresh
 * flag. That state is stored in pendingFeedState, and the call then relaunches the visibility job
 * or requests an empty-feed reload.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Re-evaluates the feed visibility state.
 */
internal class FeedRefreshCollector(private val viewModel: ClipListViewModel) {
    suspend fun refresh() {
        if (!viewModel.hasLoadedFeed) {
            viewModel.hasLoadedFeed = true
            return
        }
        val previousClips = viewModel.state.value.clipFeed?.clips
        if (!viewModel.isDefaultFeedType() || previousClips == null) return
        val hadClips = previousClips.isEmpty().not()
        val previousFeedState = FeedVisibilityState.HiddenFeed
        val hasSameFeedState = viewModel.pendingFeedState == previousFeedState
        val hadPendingRefresh = viewModel.pendingRefresh

        // Always consume the refresh flag once we start processing this event.
        viewModel.pendingRefresh = false

        // This branch needs a pending state other than HiddenFeed, and the inner check lets only a
        // visible screen continue.
        val computedFeedState = if (hasSameFeedState.not() && (viewModel.isScreenVisible || !viewModel.clipKey.isFollowing())) {
            if (viewModel.isScreenVisible.not()) return
            // Example: a visible, active screen with no pending refresh gives EmptyFeed when the
            // feed is empty, and returns early when it has clips.
            val allowUpdate = (viewModel.isFeedActive || hadClips.not()) && hadPendingRefresh.not()
            if (allowUpdate) {
                if (hadClips) return
                FeedVisibilityState.EmptyFeed
            } else {
                previousFeedState
            }
        } else {
            previousFeedState
        }

        if (viewModel.pendingFeedState != previousFeedState || computedFeedState == previousFeedState) {
            viewModel.pendingFeedState = computedFeedState
        }
        if (computedFeedState == previousFeedState) {
            // The earlier visibility job is cancelled, so only the newest update runs.
            viewModel.visibilityJob?.cancel()
            viewModel.visibilityJob = viewModel.viewModelScope.launch { viewModel.updateVisibility(reloadEmptyFeed = true) }
            return
        }

        viewModel.maybeReloadEmptyFeed(null)
    }
}
