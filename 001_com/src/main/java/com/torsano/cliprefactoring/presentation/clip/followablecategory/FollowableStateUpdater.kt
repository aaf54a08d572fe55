/*
 * Sets the follow flag in the view model's UI state when invoked with a Boolean, and keeps the
 * current isHandled value.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class FollowableStateUpdater(private val viewModel: FollowableCategoryViewModel) : (Boolean) -> Unit {
    override fun invoke(isFollowed: Boolean) {
        viewModel.mutableUiState.update { state ->
            state.copy(followState = FollowState(state.followState.isHandled, isFollowed))
        }
    }
}
