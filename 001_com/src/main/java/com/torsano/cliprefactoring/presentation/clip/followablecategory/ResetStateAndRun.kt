/*
 * Returns a lambda that, when invoked, clears storiesFeedState in the view model's state and then
 * calls onComplete.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal fun ResetStateAndRun(
    viewModel: FollowableCategoryViewModel2,
    onComplete: () -> Unit
) = {
    viewModel.mutableState.update { it.copy(storiesFeedState = null) }
    onComplete()
}
