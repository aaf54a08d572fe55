/*
 * Sets the first flag of the UI state's flags to the given value and keeps the second. The
 * compare-and-set is retried until it lands on a state no other writer changed.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class UpdateFirstFlagAction(private val viewModel: FollowableCategoryViewModel) : Function1<Boolean, Unit> {
    override operator fun invoke(p1: Boolean) {
        val uiState = viewModel.mutableUiState
        do {
            val value = uiState.value
            val it = value
        } while (
            !uiState.compareAndSet(
                value,
                it.copy(flags = FollowableFlags(p1, it.flags.secondFlag))
            )
        )
    }
}
