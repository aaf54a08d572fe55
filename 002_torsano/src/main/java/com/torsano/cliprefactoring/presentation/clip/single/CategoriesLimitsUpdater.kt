/*
 * Replaces the followable categories limits holder in the view model state with the given one,
 * whatever was there before.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder

import kotlinx.coroutines.flow.update

internal suspend fun categoriesLimitsUpdater(
    viewModel: SingleClipViewModel,
    categoriesLimits: FollowableCategoriesLimitsHolder
) {
    viewModel._state.update {
        it.copy(followableCategoriesLimitsHolder = categoriesLimits)
    }
}
