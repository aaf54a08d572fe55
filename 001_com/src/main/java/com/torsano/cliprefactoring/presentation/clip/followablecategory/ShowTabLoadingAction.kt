/*
 * Resets the stories feed to a new default FeedLoadState, unless that feed is already loading.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class ShowTabLoadingAction(private val viewModel: FollowableCategoryViewModel2) : () -> Unit {
    override fun invoke() {
        viewModel.mutableState.update { state ->
            if (!state.storiesFeedState.isLoading) {
                // When a load is in progress, the state is returned unchanged, so the running load
                // keeps its state.
                state.copy(storiesFeedState = FeedLoadState())
            } else {
                state
            }
        }
    }
}
