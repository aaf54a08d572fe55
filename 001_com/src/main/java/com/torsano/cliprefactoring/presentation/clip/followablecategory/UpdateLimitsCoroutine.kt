/*
 * Stores a new follow-status map in the view model's UI state. The compare-and-set loop rereads
 * the state and retries until no other writer changed it in between, so concurrent updates to
 * other fields are kept.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder

internal class UpdateLimitsCoroutine(
    private val viewModel: FollowableCategoryViewModel,
    private val limitsHolder: FollowableCategoriesLimitsHolder
) {
    suspend operator fun invoke() {
        val uiState = viewModel.mutableUiState
        do {
            val value = uiState.value
            val it = value
        } while (
            !uiState.compareAndSet(
                value,
                it.copy(limitsHolder = limitsHolder)
            )
        )
    }
}
