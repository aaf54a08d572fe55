/*
 * Writes the given FollowableCategoriesLimitsHolder into the view model's state as
 * followableCategoriesLimitsHolder. MutableStateFlow.update applies the copy atomically, so other
 * fields changed at the same moment are kept.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import kotlinx.coroutines.flow.update

internal class HolderUpdateAction(
    private val viewModel: FollowableCategoryViewModel2,
    private val holder: FollowableCategoriesLimitsHolder,
) {
    suspend operator fun invoke() {
        viewModel.mutableState.update {
            it.copy(followableCategoriesLimitsHolder = holder)
        }
    }
}
