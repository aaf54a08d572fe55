/*
 * Sets the first flag of the follow state to the given value and keeps its second flag. It uses
 * the same retrying compare-and-set as the other state updates.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class UpdateThirdFlagAction(private val viewModel: FollowableCategoryViewModel) : Function1<Boolean, Unit> {
    override operator fun invoke(p1: Boolean) {
        val uiState = viewModel.mutableUiState
        do {
            val value = uiState.value
            val it = value
        } while (
            !uiState.compareAndSet(
                value,
                it.copy(followState = FollowState(p1, it.followState.secondFlag))
            )
        )
    }
}
