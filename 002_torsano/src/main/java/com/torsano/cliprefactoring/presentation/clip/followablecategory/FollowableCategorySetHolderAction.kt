/*
 * Replaces the followable category limits in the view model's state flow with the given holder;
 * update applies the copy atomically and retries if another writer changes state concurrently.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder

import kotlinx.coroutines.flow.update

internal class FollowableCategorySetHolderAction(
    private val viewModel: ClipFollowableCategoryViewModel,
    private val holder: FollowableCategoriesLimitsHolder
) {
    suspend operator fun invoke() {
        viewModel.mutableState.update { state ->
            state.copy(
                followableCategoriesLimitsHolder = holder
            )
        }
    }
}
