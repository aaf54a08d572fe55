/*
 * Updates the stories feed load state from a loading flag and an item count.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class LoadingStateToggler(private val viewModel: FollowableCategoryViewModel2) : (Boolean, Int) -> Unit {
    override fun invoke(isLoading: Boolean, count: Int) {
        viewModel.mutableState.update { state ->
            val updatedState = if (!isLoading && state.storiesFeedState.isLoaded) {
                state.storiesFeedState
            } else {
                // The feed shows loading only when there are items. For example, isLoading true
                // with count 0 gives isLoading false.
                FeedLoadState(isLoading = isLoading && count > 0)
            }
            state.copy(storiesFeedState = updatedState)
        }
    }
}
