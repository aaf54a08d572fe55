/*
 * Puts the limits holder passed at construction into the view model's mutableUiState.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import kotlinx.coroutines.flow.update

internal class SetFollowableCategoriesLimitsHolder(
    private val viewModel: FollowableCategoryViewModel,
    private val followableCategoriesLimitsHolder: FollowableCategoriesLimitsHolder
) {
    operator fun invoke() {
        // update applies the copy atomically, and copy changes only
        // followableCategoriesLimitsHolder, so every other field of the state stays as it was.
        viewModel.mutableUiState.update { state ->
            state.copy(
                followableCategoriesLimitsHolder = followableCategoriesLimitsHolder
            )
        }
    }
}
