/*
 * Runs update with a no-argument copy of the current state, so every field keeps its value, and
 * then calls onComplete.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class ResetStateAndInvokeLambda(
    private val viewModel: FollowableCategoryViewModel,
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.mutableState.update { currentState ->
            currentState.copy()
        }
        onComplete()
    }
}
