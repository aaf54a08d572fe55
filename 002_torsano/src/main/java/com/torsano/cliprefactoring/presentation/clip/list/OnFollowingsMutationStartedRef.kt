/*
 * Callback that drops a pending refresh when a followings mutation starts while the feed is on
 * screen.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal class OnFollowingsMutationStartedRef(private val viewModel: ClipListViewModel) : () -> Unit {
    override fun invoke() {
        // Both flags must be true. If the screen is hidden or the feed is inactive, pendingRefresh
        // keeps its current value.
        if (viewModel.isScreenVisible && viewModel.isFeedActive) {
            viewModel.pendingRefresh = false
        }
    }
}
